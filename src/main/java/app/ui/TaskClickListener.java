/*
 * Click and confirm events both ask the ActivityHelper to finish once the NumberEntryPanel is
 * complete.
 */
package app.ui;

import android.view.View;

import app.ui4.KeyEnterListener;

public class TaskClickListener extends KeyEnterListener implements View.OnClickListener {

    public final ActivityHelper host;

    public final NumberEntryPanel target;

    public TaskClickListener(ActivityHelper host, NumberEntryPanel target) {
        super(4);
        this.host = host;
        this.target = target;
    }

    @Override
    public final void onConfirm() {
        // The confirm path, inherited from KeyEnterListener, makes the same call as a click.
        host.finishIfComplete(this.target);
    }

    @Override
    public void onClick(View view) {
        host.finishIfComplete(target);
    }
}
