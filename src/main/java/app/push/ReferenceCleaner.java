package app.push;

import java.lang.ref.Reference;
import java.util.Objects;

import app.search.ActivityHolder;
import app.search.CodecState;
import app.search.HttpClient;

public final class ReferenceCleaner extends FullEntry {

    public ReferenceCleaner(ActivityHolder makeRequest, Class type) {
        super(makeRequest, type);
    }

    @Override
    public final void handleResponse(Object response, CodecState context) {
        // The update and the clearing of currentRequest happen together under the messages lock.
        synchronized (MessageStore.messages) {
            MessageStore.update();
            Reference reference = MessageStore.currentRequest;
            if (reference != null) {
                HttpClient client = (HttpClient) reference.get();
                // forget the current request once it is this one
                if (client != null && Objects.equals(client, this)) {
                    MessageStore.currentRequest = null;
                }
            }
        }
    }
}
