/*
 * Passes scroll changes to one of two controllers, chosen by kind. Kind 0 sends the horizontal
 * offset, with the scroll view and group widths, to ScrollHintController.updateIndicators. Any
 * other kind sends the vertical offset, with the scroll view and container heights, to
 * ScrollShadowController.updateShadows. The sizes are read fresh on each event, and the target
 * must be the type its kind expects.
 */
package app.ui;

import android.view.View;

public final class ScrollChangeListener
        implements View.OnScrollChangeListener {
    public final Object target;
    public final int kind;

    public ScrollChangeListener(Object target, int kind) {
        this.kind=kind;
        this.target=target;

    }


    @Override
    public void onScrollChange( View  view, int  scrollX, int  scrollY, int oldScrollX, int oldScrollY) {
        Object target;
        switch (kind) {
            case 0:
                 target = this.target;
                ((ScrollHintController) target).updateIndicators(scrollX, ((ScrollHintController) target).scroll.getWidth(), ((ScrollHintController) target).group.getWidth());
                break;
            default:
                target = this.target;
                ((ScrollShadowController) target).updateShadows(scrollY, ((ScrollShadowController) target).scrollView.getHeight(), ((ScrollShadowController) target).container.getHeight());
                break;

        }
    }
}
