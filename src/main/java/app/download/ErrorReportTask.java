package app.download;

import service.DriverService;

/**
 * Defers one service.reportError call with the captured code and detail. invoke builds a fresh
 * copy for the given continuation and runs it immediately.
 */
public final class ErrorReportTask extends e9.nul implements i9.new_ {
    public final DriverService service;
    public final int code;
    public final String detail;
    public ErrorReportTask(DriverService service, int code, String detail, c9.new_ continuation) {
        super(2, continuation);
        this.service = service;
        this.code = code;
        this.detail = detail;
    }

    @Override
    public final c9.new_ create(Object object, c9.new_ continuation){
        return (new ErrorReportTask(service, code, detail, continuation));
    }

    @Override
    public final Object invoke(Object object, Object object2){
        return ((ErrorReportTask) (create((u9.com8)object, (c9.new_)object2))).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        int errorcode = this.code;
        String type = this.detail;
        service.reportError(errorcode, type);
        return y8.Byte.a;
    }
}
