/*
 * Adapts OkHttp's Platform to Android. At construction it builds a fixed list of TLS socket
 * adapters that report themselves supported, and each TLS call hands the socket to the first
 * adapter in that list whose matchesSocket accepts it. Certificate chain cleaning uses Android's
 * X509TrustManagerExtensions when the trust manager allows it, and cleartext checks defer to the
 * platform NetworkSecurityPolicy.
 */
package platform;

import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import kotlin.collections.CollectionsKt;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.tls.CertificateChainCleaner;

public final class AndroidPlatform extends Platform {
    public static final boolean isDalvikSdk29Plus;
    public final ArrayList availableProviders;

    static {
        Platform.Companion.getClass();
        boolean isDalvik = Intrinsics.areEqual("Dalvik", System.getProperty("java.vm.name"));
        // True only when the VM name is exactly "Dalvik" and the API level is at least 29.
        isDalvikSdk29Plus = isDalvik && Build.VERSION.SDK_INT >= 29;
    }

    public AndroidPlatform() {
        SocketAdapter[] adapters = new SocketAdapter[4];
        // This slot is null when the Android 10 adapter is unsupported; listOfNotNull below drops
        // it.
        adapters[0] = Android10SocketAdapter.Companion.isSupported() ? new Android10SocketAdapter() : null;
        DeferredSocketAdapter.Factory defaultFactory = AndroidSocketAdapter.Companion.getPlayProviderFactory();
        adapters[1] = new DeferredSocketAdapter(defaultFactory);
        // Slot 1 is the Play Services provider, slot 2 Conscrypt and slot 3 BouncyCastle; each is
        // loaded on first use.
        adapters[2] = new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory());
        adapters[3] = new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory());
        // Both filters keep the order, so the order sets priority: the Android 10 adapter, when
        // present, is tried before the deferred ones. isSupported is asked only once here, so the
        // list does not change after construction.
        List candidates = CollectionsKt.listOfNotNull(adapters);
        ArrayList arrayList = new ArrayList();
        for (Object obj : candidates) {
            if (((SocketAdapter) obj).isSupported()) {
                arrayList.add(obj);
            }
        }
        this.availableProviders = arrayList;
    }

    @Override
    public final CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager x509TrustManager) {
        Intrinsics.checkNotNullParameter(x509TrustManager, "trustManager");
        X509TrustManagerExtensions x509TrustManagerExtensions = null;
        // The extensions constructor throws IllegalArgumentException for trust managers it cannot
        // wrap. In that case the generic cleaner from the superclass is used.
        try {
            x509TrustManagerExtensions = new X509TrustManagerExtensions(x509TrustManager);
        } catch (IllegalArgumentException unused) {
        }
        if (x509TrustManagerExtensions != null) {
            return new AndroidCertificateChainCleaner(x509TrustManager, x509TrustManagerExtensions);
        }
        return super.buildCertificateChainCleaner(x509TrustManager);
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sSLSocket, String str, List list) {
        Intrinsics.checkNotNullParameter(list, "protocols");
        // Linear search for the first adapter that matches the socket. If none matches, the socket
        // is left unconfigured and no error is raised.
        Iterator it = this.availableProviders.iterator();
        SocketAdapter adapter;
        while (true) {
            if (!it.hasNext()) {
                adapter = null;
                break;
            }
            adapter = (SocketAdapter) it.next();
            if (adapter.matchesSocket(sSLSocket)) {
                break;
            }
        }
        if (adapter != null) {
            adapter.configureTlsExtensions(sSLSocket, str, list);
        }
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        SocketAdapter adapter;
        Iterator it = this.availableProviders.iterator();
        while (true) {
            if (!it.hasNext()) {
                adapter = null;
                break;
            }
            adapter = (SocketAdapter) it.next();
            if (adapter.matchesSocket(sSLSocket)) {
                break;
            }
        }
        // Null means either that no adapter matched or that the matching adapter reported no
        // protocol.
        SocketAdapter selected = adapter;
        if (selected != null) {
            return selected.getSelectedProtocol(sSLSocket);
        }
        return null;
    }

    @Override
    public final boolean isCleartextTrafficPermitted(String str) {
        Intrinsics.checkNotNullParameter(str, "hostname");
        // Answers per host from the app's network security configuration.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(str);
    }
}
