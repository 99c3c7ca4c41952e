/*
 * Layout listener that makes the PreviewView rerun b() and then a(true) when its size changes.
 */
package camera;

import android.view.View;

import androidx.camera.view.PreviewView;

public final class PreviewLayoutListener implements View.OnLayoutChangeListener {
    public final PreviewView previewView;

    public PreviewLayoutListener(PreviewView view) {
        this.previewView = view;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        PreviewView previewView = this.previewView;
        int i9 = PreviewView.o;
        previewView.getClass();
        // Compares the new and old width and height. A pure move, such as left/right 0..1080 to
        // 100..1180, keeps the size and does nothing.
        if (i3 - i != i7 - i5 || i4 - i2 != i8 - i6) {
            previewView.b();
            previewView.a(true);
        }
    }
}
