/*
 * Exposes one static, raw-typed ConcurrentHashMap shared by all its users.
 */
package app.credential;

import java.util.concurrent.ConcurrentHashMap;

public abstract class CredentialCache {

    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();

}
