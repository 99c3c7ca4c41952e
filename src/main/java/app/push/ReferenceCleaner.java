/*
 * An ApiRequester whose response handler ignores the response. While holding the pendingMessages
 * lock, it refreshes PushNotifier and clears PushNotifier.currentRequest when that points at this
 * requester.
 */
package app.push;

import java.lang.ref.Reference;
import java.util.Objects;

import app.search.ActivityHolder;
import app.search.CodecState;
import app.search.ApiRequester;

public final class ReferenceCleaner extends ApiRequester {

    public ReferenceCleaner(ActivityHolder makeRequest, Class type) {
        super(makeRequest, type);
    }

    @Override
    public final void handleResponse(Object response, CodecState context) {
        // SendMessageContinuation locks the same list, so this cleanup cannot interleave with its
        // processing.
        synchronized (PushNotifier.pendingMessages) {
            PushNotifier.update();
            Reference reference = PushNotifier.currentRequest;
            if (reference != null) {
                ApiRequester client = (ApiRequester) reference.get();
                // forget the current request once it is this one
                if (client != null && Objects.equals(client, this)) {
                    PushNotifier.currentRequest = null;
                }
            }
        }
    }
}
