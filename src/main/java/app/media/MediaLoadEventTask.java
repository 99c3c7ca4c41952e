/*
 * Captures one media load event (the dispatcher, listener, load info and media data) and delivers
 * it when run. eventType chooses which of three static EventDispatcher methods gets the arguments.
 * Because the class is a Runnable, the delivery can be posted and happen later than the moment the
 * event was built.
 */
package app.media;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

public final class MediaLoadEventTask implements Runnable {

    public MediaLoadEventTask(MediaSourceEventListener.EventDispatcher dispatcher, MediaSourceEventListener listener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int eventType) {
        this.eventType = eventType;
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    public final MediaSourceEventListener.EventDispatcher dispatcher;
    public final MediaSourceEventListener listener;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final int eventType;

    @Override
    public final void run() {
        // The fields are copied into locals, and the dispatcher goes first in the argument list of
        // each call.
        MediaSourceEventListener.EventDispatcher dispatcher = this.dispatcher;
        LoadEventInfo eventInfo = this.loadEventInfo;
        MediaLoadData mediaLoadData = this.mediaLoadData;
        MediaSourceEventListener listener = this.listener;
        // Type 0 goes to e, type 1 goes to c, and any other value goes to f. Every branch gets the
        // same four arguments.
        switch (eventType) {
            case 0:
                MediaSourceEventListener.EventDispatcher.e(dispatcher, listener, eventInfo, mediaLoadData);
                break;
            case 1:
                MediaSourceEventListener.EventDispatcher.c(dispatcher, listener, eventInfo, mediaLoadData);
                break;
            default:
                MediaSourceEventListener.EventDispatcher.f(dispatcher, listener, eventInfo, mediaLoadData);
        }
    }
}
