package app.credentialapi;

import app.ui.CipherHolder;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.credential.Credential;

import java.util.UUID;

/**
 * One application-credential request to the UCS service, with the client, context, cipher config
 * and network capability in config. Each request gets its own trace id. The UCS service is not
 * part of this build, so execute fails with error code 1020 after the arguments are checked.
 */
public final class CredentialRequest {
    public final CipherHolder config;
    private final String traceId = UUID.randomUUID().toString();

    public CredentialRequest(CipherHolder config) {
        this.config = config;
    }

    public final Credential execute(int tokenType, String serviceConfig, String appId, String packageName, String upToken,
                                    CredentialRequest request) throws UcsException {
        if (appId == null || appId.length() == 0 || packageName == null || packageName.length() == 0) {
            throw new UcsException(1001L, "appId or packageName is empty");
        }
        throw new UcsException(1020L, "credential service unavailable, trace " + request.getTraceId());
    }

    public final String getTraceId() {
        return this.traceId;
    }
}
