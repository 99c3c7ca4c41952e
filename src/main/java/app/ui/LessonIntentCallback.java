/*
 * Handles an item click by reloading the lesson screen for a fixed item id. It writes the id into
 * the activity's current intent as the "item" extra and shows the lesson from that intent.
 */
package app.ui;

import activities.LessonActivity;

import android.content.Intent;

import adapters.ItemClickHandler;

public final class LessonIntentCallback implements ItemClickHandler {
    public final LessonActivity activity;
    public final int itemId;

    public LessonIntentCallback(LessonActivity activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public final void onItemClick(int index) {
        LessonActivity activity = this.activity;
        Intent intent = activity.getIntent();
        // With no intent the activity closes. The clicked index is never used.
        if(intent == null) {
            activity.finish();
        } else {
            intent.putExtra("item", this.itemId);
            activity.setIntent(intent);
            activity.showLessonFromIntent(intent);
        }
    }
}
