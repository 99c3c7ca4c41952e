/*
 * Static pool and id source for RecyclableItem. obtain reuses the last pooled item or makes a new
 * one, sets its title and stamps a fresh priority from idCounter. obtainWithId also sets the key,
 * and copy rebuilds an item from another one. Neither pool nor idCounter is guarded by any lock
 * here.
 */
package app.sound;

import android.os.Bundle;

import app.model.ChatMessage;

import java.util.ArrayList;

public abstract class MessagePool {
    public static int idCounter;
    public static final ArrayList pool = new ArrayList<>();

    public static final RecyclableItem obtain(CharSequence title) {
        RecyclableItem item;
        ArrayList items = pool;
        int size = items.size();
        if (size > 0) {
            // Taking from the end avoids shifting the list. A reused item keeps every field except
            // title and priority from its previous use, including key when obtainWithId gets null.
            item = (RecyclableItem) items.remove(size - 1);
            item.title = title;
        } else {
            item = new RecyclableItem();
            item.title = title;
        }
        // Example: an idCounter of 5 gives 6. At Integer.MAX_VALUE the increment overflows to a
        // negative number, and the check below restarts at 1, so priorities stay positive.
        int next = idCounter + 1;
        // Wrap around to 1 on overflow
        if (next <= 0) {
            next = 1;
        }
        idCounter = next;
        item.priority = next;
        return item;
    }

    public static final RecyclableItem obtainWithId(String key, CharSequence title) {
        RecyclableItem item = obtain(title);
        if (key != null) {
            item.key = key;
        }
        return item;
    }

    public static final RecyclableItem copy(RecyclableItem source) {
        RecyclableItem item = obtainWithId(source.key, source.title);
        // This overwrites the priority obtain just stamped, so the copy shares the source's
        // priority while idCounter still advances by one.
        item.priority = source.priority;
        int width = source.width;
        // Each field is copied only when it is set (non-zero or non-null). Otherwise the new item
        // keeps whatever it held, which for a reused pool item can be a value left from earlier
        // use.
        if (width != 0) {
            item.width = width;
        }
        ChatMessage chatMessage = source.target;
        if (chatMessage != null) {
            // The target, like extras below, is shared by reference and not duplicated.
            item.target = chatMessage;
        }
        int height = source.height;
        if (height != 0) {
            item.height = height;
        }
        Bundle bundle = source.extras;
        if (bundle != null) {
            item.extras = bundle;
        }
        String value = source.packageName;
        if (value != null) {
            item.packageName = value;
        }
        String text = source.text;
        if (text != null) {
            item.text = text;
        }
        String tag = source.tag;
        if (tag != null) {
            item.tag = tag;
        }
        String url = source.url;
        if (url != null) {
            item.url = url;
        }
        int offsetX = source.offsetX;
        if (offsetX != 0) {
            item.offsetX = offsetX;
        }
        int offsetY = source.offsetY;
        if (offsetY != 0) {
            item.offsetY = offsetY;
        }
        int padding = source.padding;
        if (padding != 0) {
            item.padding = padding;
        }
        int color = source.color;
        if (color != 0) {
            item.color = color;
        }
        return item;
    }
}
