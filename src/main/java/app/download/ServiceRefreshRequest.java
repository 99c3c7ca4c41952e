/*
 * An ApiRequester that expects a String response. Its handler ignores the result and the codec
 * state, and calls service.refresh only when it was built with refresh set to true.
 */
package app.download;

import app.search.CodecState;
import service.DriverService;

public final class ServiceRefreshRequest extends app.search.ApiRequester {
    public final DriverService service;
    public final boolean refresh;
    public ServiceRefreshRequest(DriverService service, boolean refresh){
        super(service, String.class);
        this.service = service;
        this.refresh = refresh;
    }

    @Override
    public final void handleResponse(Object result, CodecState codecState) {
        if(refresh) {
            service.refresh();
        }
    }
}
