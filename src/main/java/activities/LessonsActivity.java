/*
 * A list screen of all lessons. After post-create, a LessonsAdapter is set on the list, kept in a
 * field and published weakly through App.weakC. Item clicks go to a ViewListener. Rows are redrawn
 * on every driver tick and every window-state update, and destroy drops the adapter so later ticks
 * do nothing.
 */
package activities;

import app.ui.LessonsAdapter;
import app.ui.ListBaseActivity;
import app.ui.ViewListener;

import android.os.Bundle;

import app.App;

import kotlin.jvm.internal.Intrinsics;

import app.download.DriverHolder;

import lesson.ui.Lesson;
import lesson.ui.SlideSetup;

import app.resources.StringIds;

import java.lang.ref.WeakReference;

import util.XListView;

public final class LessonsActivity extends ListBaseActivity {
    /**
     * Read once per instance from the lazily built lesson array.
     */
    public final Lesson[] lessons = SlideSetup.allLessons.getValue();
    public LessonsAdapter adapter;


    public LessonsActivity() {
        this.listResId = StringIds.Reference;
    }


    @Override public final void onDestroy() {
        super.onDestroy();
        this.adapter = null;
    }

    @Override public final void onPostCreate(Bundle state) {
        super.onPostCreate(state);

        if (!this.contentViewSet) {
            return;
        }

        final XListView lv = this.listView;
        Intrinsics.checkNotNull(lv);

        final LessonsAdapter a = new LessonsAdapter(this, this);
        // A weak reference lets other code reach the adapter without keeping it alive after the
        // screen is gone.
        App.weakC = new WeakReference<>(a);
        this.adapter = a;
        lv.setAdapter(a);
        lv.setOnItemClickListener(new ViewListener(this, 2));
    }


    @Override public final void onDriverTick(DriverHolder holder, long seconds) {
        final LessonsAdapter a = this.adapter;

        if (a != null) {
            a.notifyDataSetChanged();
        }
    }

    @Override public final void updateWindowState(int startTimer) {
        super.updateWindowState(startTimer);
        LessonsAdapter a = this.adapter;

        if (a != null) {
            a.notifyDataSetChanged();
        }
    }
}
