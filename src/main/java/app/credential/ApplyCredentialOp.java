/*
 * Credential event whose API name is the fixed string "applyCredential".
 */
package app.credential;

import app.event.CredentialEvent;

public final class ApplyCredentialOp extends CredentialEvent {
    @Override
    public final String getApiName() {
        return "applyCredential";
    }
}
