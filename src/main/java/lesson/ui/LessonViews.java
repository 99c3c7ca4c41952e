package lesson.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.resources.ResourceIds;

/**
 * One slide of a lesson page; actionButton is its button, disabled while the slide is busy.
 * Built over a lesson screen (SlideSetup), it holds that screen's views, found by id under the
 * Lesson group: the title, the slides pager, the back (prevButton), next (actionButton) and done
 * (skipButton) buttons and the dots under the pager (the Radios group, whose first and last
 * children are not dots).
 */
public final class LessonViews {
    public View actionButton;
    public TextView title;
    public ViewPager pager;
    public View prevButton;
    public View skipButton;
    public ViewGroup dotsContainer;
    public CompoundButton[] dots = new CompoundButton[0];
    /** How the screen is laid out; 1 for a lesson page. */
    public int mode;

    public LessonViews() {
    }

    public LessonViews(ViewGroup root, int mode) {
        this.mode = mode;
        bindChildren(root);
        ViewGroup container = dotsContainer;
        if (container != null) {
            int count = container.getChildCount() - 2;
            CompoundButton[] found = new CompoundButton[Math.max(count, 0)];
            for (int i = 0; i < found.length; i++) {
                found[i] = (CompoundButton) container.getChildAt(i + 1);
            }
            dots = found;
        }
    }

    private void bindChildren(ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            int id = child.getId();
            if (id == ResourceIds.Title) {
                title = (TextView) child;
            } else if (id == ResourceIds.Pager) {
                pager = (ViewPager) child;
            } else if (id == ResourceIds.Next) {
                actionButton = child;
            } else if (id == ResourceIds.Back) {
                prevButton = child;
            } else if (id == ResourceIds.Done) {
                skipButton = child;
            } else if (id == ResourceIds.Radios) {
                dotsContainer = (ViewGroup) child;
            } else if (child instanceof ViewGroup) {
                bindChildren((ViewGroup) child);
            }
        }
    }
}
