/*
 * Camera screen that always applies the dark window-background theme before super.onCreate, so it
 * is in place when the window is built; nightMode copies App.nightMode when the instance is
 * constructed.
 */
package activities;

import android.os.Bundle;

import app.App;

import app.resources.StyleResources;

import app.camera3.BaseCameraActivity;

public final class CameraActivity extends BaseCameraActivity {
	public final boolean nightMode;

	public CameraActivity() {
		super();
		nightMode = App.nightMode;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setTheme(StyleResources.XTheme_WindowBackground_Dark);
		super.onCreate(savedInstanceState);
	}
}
