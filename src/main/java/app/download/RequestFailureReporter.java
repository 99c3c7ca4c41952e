/*
 * Response handler that sends a silent follow-up report when a request has failed and its target
 * still has no outcome. The constructor sets kind: 0 stores an ApkLoaderThread, 1 stores a
 * PackageChecker. handleResponse ignores the response body and calls reportResult. reportResult
 * returns early when the target already has a status or result, or when a response came back with
 * status 200. Otherwise it builds an error code and sends it through a new silent ApiRequester.
 */
package app.download;

import app.search.ApiRequester;
import app.search.CodecState;

import service.DriverService;

public final class RequestFailureReporter extends ApiRequester {
    public final int kind;
    public final DriverService service;
    public final Thread target;
    public final String tag;
    public final String name;

    public RequestFailureReporter(DriverService driverService, ApkLoaderThread apkLoaderThread, String tag, String name) {
        super(driverService, String.class);
        kind = 0;
        service = driverService;
        target = apkLoaderThread;
        this.tag = tag;
        this.name = name;
    }

    public RequestFailureReporter(DriverService driverService, PackageChecker packageChecker, String tag, String name) {
        super(driverService, String.class);
        kind = 1;
        service = driverService;
        target = packageChecker;
        this.tag = tag;
        this.name = name;
    }

    @Override
    public final void handleResponse(Object obj, CodecState codecState) {
        switch (kind) {
            case 0:
                String str = (String) obj;
                reportResult(codecState);
                return;
            default:
                str = (String) obj;
                reportResult(codecState);
                return;
        }
    }

    public final void reportResult(CodecState codecState) {
        switch (kind) {
            case 0:
                ApkLoaderThread apkLoaderThread = (ApkLoaderThread) target;
                if (apkLoaderThread.status != null) {
                    return;
                }
                // Error code: "-1" when nothing responded, "server_fault" when nothing responded
                // and serverError is set, else the HTTP status as text. Example: a 404 response
                // gives "404".
                String errorCode = "-1";
                if (!codecState.responded) {
                    if (codecState.serverError) {
                        errorCode = "server_fault";
                    }
                } else if (codecState.statusCode != 200) {
                    errorCode = String.valueOf(codecState.statusCode);
                } else {
                    return;
                }
                ApiRequester silent = new ApiRequester(service, String.class);
                silent.silent = true;
                // Kind 0 also sends the loader's fileSize, while kind 1 uses sendDate without it.
                silent.sendDate0(tag, apkLoaderThread.fileSize, name, errorCode);
                return;
            default:
                if (((PackageChecker) target).result != null) {
                    return;
                }
                String errorCode2 = "-1";
                if (!codecState.responded) {
                    if (codecState.serverError) {
                        errorCode2 = "server_fault";
                    }
                } else if (codecState.statusCode != 200) {
                    errorCode2 = String.valueOf(codecState.statusCode);
                } else {
                    return;
                }
                silent = new ApiRequester(service, String.class);
                silent.silent = true;
                silent.sendDate(tag, name, errorCode2);
                return;
        }
    }
}
