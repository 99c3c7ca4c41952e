/*
 * Loads a key pair by alias from the KeyStore type named by keyStoreType and keeps the private key
 * and the certificate's public key in public fields. Each checked keystore failure is rethrown as
 * KfsException carrying the original message.
 */
package keys;

import com.huawei.wisesecurity.kfs.exception.KfsException;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import app.keystore.KeyStoreType;
import app.credential.MessageBuilder;

public abstract class KeyStoreKeyHolder {
  public final KeyStoreType keyStoreType;
  public PrivateKey privateKey;
  public PublicKey publicKey;

  public KeyStoreKeyHolder(KeyStoreType keyStoreType) {
    this.keyStoreType = keyStoreType;
  }

  public final void loadKey(String str) throws KfsException {
    try {
      KeyStore keyStore = KeyStore.getInstance(this.keyStoreType.keyStoreName);
      // load(null) initialises the store without an input stream, and getKey passes no password.
      keyStore.load(null);
      Key key = keyStore.getKey(str, null);
      // A missing alias makes getKey return null, which also fails this check.
      if (!(key instanceof PrivateKey)) {
        throw new KfsException("bad private key type");
      }
      // privateKey is set before the certificate lookup, so a failure there leaves the new private
      // key beside the old public key.
      this.privateKey = (PrivateKey) key;
      this.publicKey = keyStore.getCertificate(str).getPublicKey();
    } catch (KeyStoreException
        | CertificateException
        | NoSuchAlgorithmException
        | IOException
        | UnrecoverableKeyException e) {
      throw new KfsException(
          MessageBuilder.start("keystore get key with alias failed, ")
              .append(e.getMessage())
              .toString());
    }
  }
}
