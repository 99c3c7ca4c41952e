/*
 * Requests a credential from the credential client. requestCredential packs the client, context,
 * config handler and network capability into a CipherHolder, wraps that in a CredentialRequest,
 * and runs it with the resource provider's config, the app id and the caller's package name and
 * token. All public fields must be set before the call, and traceId is refreshed after each call.
 */
package app.credential;

import app.credentialapi.CredentialRequest;
import app.ui.CipherHolder;
import app.ui.DownloadTaskHandler;
import app.ui.MapPreparer;

import android.content.Context;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;
import com.huawei.wisesecurity.ucs.credential.CredentialClient;
import com.huawei.wisesecurity.ucs.credential.outer.NetworkCapability;

public final class CredentialRequester {

    public CredentialClient credentialClient;
    public String appId;
    public String traceId;
    public Context context;
    public DownloadTaskHandler cipherConfig;
    public NetworkCapability networkCapability;
    public ResourceProvider resourceProvider;

    /**
     * The finally block records the request's trace id whether execute returns or throws, so
     * traceId can still be read after a UcsException.
     */
    public final Credential requestCredential(int tokenType, String packageName, String upToken) throws UcsException {
        CipherHolder credentialConfig = new CipherHolder(2);
        credentialConfig.setCipherAlg(this.credentialClient);
        credentialConfig.setKey(this.context);
        credentialConfig.setKeyStore(this.cipherConfig);
        credentialConfig.setParamSpec(this.networkCapability);
        CredentialRequest harestTokenReader = new CredentialRequest(credentialConfig);
        try {
            // resourceProvider must really be a MapPreparer or the cast throws ClassCastException;
            // the request object is also passed as the last argument of its own execute call.
            return harestTokenReader.execute(tokenType, ((MapPreparer) this.resourceProvider).getConfig(), this.appId, packageName,
                    upToken, harestTokenReader);
        } finally {
            traceId = harestTokenReader.getTraceId();
        }
    }
}
