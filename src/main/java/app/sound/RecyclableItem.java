package app.sound;

import android.os.Bundle;

import app.model.ChatMessage;

import java.util.ArrayList;

public final class RecyclableItem {
    public int color;
    public String key;
    public Bundle extras;
    public int height;
    public int offsetX;
    public int offsetY;
    public String packageName;
    public int padding;
    public RecyclableItem parent;
    public int priority;
    public CharSequence title;
    public ChatMessage target;
    public String text;
    public String tag;
    public String url;
    public int width;
    /** What the message is (2: the device clock differs from the server's); one of a kind is queued. */
    public int kind;
    /** How prominent the message is (5: a dialog the driver has to answer). */
    public int level;
    /** How long it stays shown, in the notice's units; negative: until answered. */
    public int duration;
    public String positiveText;
    public String negativeText;

    /**
     * Creates extras lazily and hands the same Bundle to parent, replacing any extras the parent
     * held.
     */
    public final Bundle getExtras() {
        Bundle bundle = this.extras;
        if (bundle == null) {
            bundle = new Bundle();
            this.extras = bundle;
            RecyclableItem item = this.parent;
            if (item != null) {
                item.extras = bundle;
            }
        }
        return bundle;
    }

    public final void putIntExtra(int value, String key) {
        getExtras().putInt(key, value);
    }

    /**
     * Clears every field except priority, and title becomes "" rather than null. The item then
     * returns to MessagePool.pool, which holds at most 10 items and never one twice.
     */
    public final void reset() {
        this.target = null;
        this.key = null;
        this.title = "";
        this.width = 0;
        this.height = 0;
        this.extras = null;
        this.packageName = null;
        this.text = null;
        this.tag = null;
        this.parent = null;
        this.url = null;
        this.offsetX = 0;
        this.offsetY = 0;
        this.padding = 0;
        this.color = 0;
        this.kind = 0;
        this.level = 0;
        this.duration = 0;
        this.positiveText = null;
        this.negativeText = null;
        ArrayList pool = MessagePool.pool;
        if (!pool.contains(this) && pool.size() < 10) {
            pool.add(this);
        }
    }
}
