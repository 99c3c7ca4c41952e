/*
 * Shows the lesson whose id arrives in the "item" int extra. The id is looked up in
 * SlideSetup.allLessons; the activity sets the lesson's title and builds its slides into the
 * Lesson container. A callback for the next lesson in the array is passed along, or null for the
 * last lesson. A missing intent or unknown id finishes the screen. onNewIntent repeats the lookup
 * for the new intent.
 */
package activities;

import app.ui.LessonIntentCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import lesson.ui.Lesson;
import lesson.ui.SlideSetup;

import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class LessonActivity extends BaseActivity2 {
    @Override public final int getOrientation() {
        return this.getScreenSizeCategory();
    }


    public final void showLessonFromIntent(Intent intent) {
        if (intent != null) {
            // A missing extra gives -1, which matches only a lesson whose id is -1.
            final int id = intent.getIntExtra("item", -1);
            Lesson[] items = SlideSetup.allLessons.getValue();
            int len = items.length;
            int i;

            for (i = 0; i < len; i++) {
                Lesson item = items[i];

                if (item.id == id) {
                    final int r = item.title;
                    this.setTitleRes(r);
                    // Example: with three lessons and a match at index 2, next is 3, so there is
                    // no next lesson and no callback.
                    int next = ++i;
                    Lesson nextItem = next < len ? items[next] : null;
                    ViewGroup group = this.findViewById(ResourceIds.Lesson);
                    SlideSetup.setup(this, group, item, nextItem != null ? new LessonIntentCallback(this, nextItem.id) : null);
                    return;
                }
            }
        }

        this.finish();
    }

    @Override public final void onCreate(Bundle state) {
        super.onCreate(state);

        if (!this.isFinishing()) {
            this.setContentViewSafe(LayoutIds.lesson);
        }
    }

    @Override public final void onPostCreate(Bundle state) {
        super.onPostCreate(state);

        if (!this.contentViewSet) {
            return;
        }

        final Intent intent = this.getIntent();
        this.showLessonFromIntent(intent);
    }


    @Override public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.showLessonFromIntent(intent);
    }
}
