package app.signature;

import com.huawei.wisesecurity.kfs.exception.KfsException;

/**
 * Signs data with one key: getSignHandler().from(data).sign().
 */
public interface Signer {
    Handler getSignHandler() throws KfsException;

    interface Handler {
        Handler from(String data) throws KfsException;

        byte[] sign() throws KfsException;
    }
}
