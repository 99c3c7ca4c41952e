package app.ui;

import android.view.View;

public final class VisibilityRestoreTask implements Runnable {

	public final View view;

	@Override
	public final void run() {
		View view = this.view;
		// Only INVISIBLE becomes VISIBLE. A GONE view stays hidden.
		if(view.getVisibility() == View.INVISIBLE) {
			view.setVisibility(View.VISIBLE);
		}

	}

	public VisibilityRestoreTask(View view) {
		super();
		this.view = view;
	}

}
