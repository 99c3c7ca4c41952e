/*
 * Wraps one static keystore accessor for the credential code. initKeyStore picks the keystore type
 * from the provider's name, ensureRootKey creates the fixed root key pair when absent, signData
 * signs text with an ECDSA signer for a given alias, and getCertificateChain reads the root key's
 * chain. Each KfsException is logged and rethrown as UcsKeyStoreException carrying its message.
 * initKeyStore has to run first, because the other methods dereference the static accessor, which
 * starts out null.
 */
package app.credential;

import android.text.TextUtils;

import app.keystore.BaseKeyStoreAccessor;
import app.keystore.KeyPairSpec;
import app.keystore.KeyStoreAccessor;
import app.keystore.KeyStoreType;
import app.maps.SecurityLog;
import app.signature.SignAlgorithm;
import app.signature.Signer;
import app.signing.SignerBuilder;

import com.huawei.wisesecurity.kfs.exception.KfsException;
import com.huawei.wisesecurity.ucs.common.exception.UcsKeyStoreException;
import com.huawei.wisesecurity.ucs.credential.entity.UcsKeyStoreProvider;

import java.security.cert.Certificate;

public final class KeyStoreManager {

    /**
     * Shared by every instance and replaced only by initKeyStore.
     */
    public static KeyStoreAccessor keyStore;
    public static final KeyStoreManager instance = new KeyStoreManager();
    /**
     * Only signData synchronizes on this lock.
     */
    public static final Object lock = new Object();

    /**
     * The name "AndroidKeyStore" maps to ANDROID_KEYSTORE and any other name to HUAWEI_KEYSTORE.
     */
    public static void initKeyStore(UcsKeyStoreProvider ucsKeyStoreProvider) {
        BaseKeyStoreAccessor base = keyStore;
        KeyStoreType huaweiKeystore = KeyStoreType.HUAWEI_KEYSTORE;
        KeyStoreType androidKeystore = KeyStoreType.ANDROID_KEYSTORE;
        // Keeps the current accessor when its type already matches, so repeated calls with the
        // same provider don't rebuild it; e.g. "AndroidKeyStore" with an existing ANDROID_KEYSTORE
        // accessor returns here.
        if (base != null && (TextUtils.equals(ucsKeyStoreProvider.getName(), "AndroidKeyStore") ? androidKeystore : huaweiKeystore) == base.keyStoreType) {
            return;
        }
        keyStore = new KeyStoreAccessor(TextUtils.equals(ucsKeyStoreProvider.getName(), "AndroidKeyStore") ? androidKeystore : huaweiKeystore);
    }

    /**
     * Checks for the alias before generating, so calling this again after the key exists only logs
     * and returns.
     */
    public final void ensureRootKey() throws UcsKeyStoreException {
        boolean containsAlias;
        try {
            containsAlias = keyStore.containsAlias("ucs_ec_alias_rootKey");
        } catch (KfsException e) {
            SecurityLog.error("KeyStoreManager","containsAlias failed, " + e.getMessage());
            throw new UcsKeyStoreException("containsAlias failed , exception " + e.getMessage());
        }
        if (containsAlias) {
            SecurityLog.info("KeyStoreManager","the alias exists");
            return;
        }
        try {
            // Generates under the same alias that getCertificateChain later reads.
            keyStore.generateKeyPair(new KeyPairSpec("ucs_ec_alias_rootKey", 256, 2, true));
        } catch (KfsException e2) {
            SecurityLog.error("KeyStoreManager","generateKeyPair failed, " + e2.getMessage());
            throw new UcsKeyStoreException("generateKeyPair failed , exception " + e2.getMessage());
        }
    }

    /**
     * Builds a new signer on every call from the current accessor's type and the given alias, and
     * returns the signature bytes for data.
     */
    public final byte[] signData(String alias, String data) throws UcsKeyStoreException {
        synchronized (lock) {
            try {
                SignerBuilder builder = new SignerBuilder(keyStore.keyStoreType, 0);
                builder.algorithm = SignAlgorithm.ECDSA;
                builder.withAlias(alias);
                return ((Signer) builder.build()).getSignHandler().from(data).sign();
            } catch (KfsException e) {
                SecurityLog.error("KeyStoreManager","doSign failed, " + e.getMessage());
                throw new UcsKeyStoreException("doSign failed , exception " + e.getMessage());
            }
        }
    }

    /**
     * Reads the chain of the fixed root alias that ensureRootKey creates.
     */
    public final Certificate[] getCertificateChain() throws UcsKeyStoreException {
        try {
            return keyStore.getCertificateChain("ucs_ec_alias_rootKey");
        } catch (KfsException e) {
            SecurityLog.error("KeyStoreManager","getCertificateChain failed, " + e.getMessage());
            throw new UcsKeyStoreException("getCertificateChain failed , exception " + e.getMessage());
        }
    }
}
