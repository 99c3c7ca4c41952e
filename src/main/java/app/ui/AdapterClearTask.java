/*
 * Runnable that sets the held AdapterView's adapter to null each time it runs.
 */
package app.ui;

import android.widget.AdapterView;

public final class AdapterClearTask implements Runnable {

	public final AdapterView adapterView;

	@Override
	public final void run() {
		this.adapterView.setAdapter(null);
	}

	public AdapterClearTask(AdapterView adapterView) {
		super();
		this.adapterView = adapterView;
	}

}
