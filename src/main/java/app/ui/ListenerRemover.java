/*
 * Callback that runs when a dialog finishes: it removes the DialogBuilder from a shared list,
 * resets it and asks the activity to schedule an update. Nothing happens while the activity is
 * paused or finishing, so the builder stays in the list.
 */
package app.ui;

import activities.BaseActivity;

import app.sound.DialogBuilder;

import java.util.ArrayList;

public final class ListenerRemover implements DialogFinishCallback {

	public final ArrayList<DialogBuilder> listeners;
	public final BaseActivity activity;
	public final int mode;

	@Override
	public final void runAndRemove(DialogBuilder receiver) {
		int mode = this.mode;
		ArrayList<DialogBuilder> listeners = this.listeners;
		BaseActivity activity = this.activity;
		switch(mode) {
			case 0:
				if(!activity.paused && !activity.isFinishing()) {
					listeners.remove(receiver);
					receiver.reset();
					activity.scheduleUpdate();
				}
				break;
			case 1:
				if(!activity.paused && !activity.isFinishing()) {
					listeners.remove(receiver);
					receiver.reset();
					activity.scheduleUpdate();
				}
				break;
			default:
				// Any mode other than 0 and 1 also frees the activity's dialog slot by clearing
				// dialogBusy and currentDialogHolder before the removal.
				if(!activity.paused && !activity.isFinishing()) {
					activity.dialogBusy = false;
					activity.currentDialogHolder = null;
					listeners.remove(receiver);
					receiver.reset();
					activity.scheduleUpdate();
				}
				break;
		}
	}

	public ListenerRemover(BaseActivity activity, ArrayList<DialogBuilder> listeners, int mode) {
		this.mode = mode;
		this.listeners = listeners;
		this.activity = activity;
	}

}
