package app.ui;

import android.view.View;

public final class VisibilityRestoreTask implements Runnable {

	public final View view;

	@Override
	public final void run() {
		View view = this.view;
		// Only INVISIBLE (4) becomes VISIBLE (0). A GONE view stays hidden.
		if(view.getVisibility() == 4) {
			view.setVisibility(0);
		}

	}

	public VisibilityRestoreTask(View view) {
		super();
		this.view = view;
	}

}
