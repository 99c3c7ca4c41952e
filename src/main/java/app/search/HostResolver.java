package app.search;

import android.net.Uri;
import app.ui4.FlagHolder;
import y8.Byte;

import java.net.InetAddress;

/**
 * Checks whether the host in the given URL resolves and reports the result through the shared
 * flag.
 */
public final class HostResolver extends e9.nul implements i9.new_ {

    public final String url;

    public final FlagHolder result;

    public HostResolver(FlagHolder flagHolder, String url, c9.new_ continuation) {
        super(2, continuation);
        this.url = url;
        this.result = flagHolder;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ continuation) {
        return new HostResolver(this.result, this.url, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((HostResolver) create((u9.com8) scope, (c9.new_) completion)).invokeSuspend(Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        x5.else_.C(value);
        try {
            // getByName either returns an address or throws. On success the flag becomes true; on
            // any failure it keeps its previous value.
            this.result.flag = InetAddress.getByName(Uri.parse(this.url).getHost()) != null;
        } catch (Throwable unused) {
        }
        return Byte.a;
    }
}
