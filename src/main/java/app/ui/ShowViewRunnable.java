/*
 * Runnable that makes a LinearLayout visible only when it is INVISIBLE; a view that is VISIBLE or
 * GONE is left as it is.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

public final class ShowViewRunnable implements Runnable {
    public final LinearLayout layout;
    public final int mode;

    @Override
    public final void run() {
        View view;
        int n;
        // Mode 0 and every other mode run the same check, so the stored mode does not change the
        // outcome.
        switch (this.mode) {
            case 0: {
                view = this.layout;
                n = view.getVisibility();
                if (n != View.INVISIBLE) return;
                this.layout.setVisibility(View.VISIBLE);
                return;
            }
        }
        view = this.layout;
        n = view.getVisibility();
        if (n != View.INVISIBLE) return;
        this.layout.setVisibility(View.VISIBLE);
    }

    public ShowViewRunnable(LinearLayout linearLayout, int n) {
        this.mode = n;
        this.layout = linearLayout;
    }
}
