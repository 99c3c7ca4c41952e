/*
 * Credential event whose API name is the fixed string "credentialFromString".
 */
package app.credential;

import app.event.CredentialEvent;

public final class CredentialFromStringOp extends CredentialEvent {
    @Override
    public final String getApiName() {
        return "credentialFromString";
    }
}
