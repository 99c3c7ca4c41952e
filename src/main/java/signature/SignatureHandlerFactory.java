package signature;

import app.ui.DownloadTaskHandler;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.PrivateKey;
import java.security.PublicKey;

import app.keystore.KeyStoreType;

import t7.Int;
import t7.for_;
import t7.if_;
import t7.try_;

/**
 * Sign and verify handlers are the same if_ type. They differ only in which key they get, and each
 * call builds a fresh DownloadTaskHandler carrying config.
 */
public final class SignatureHandlerFactory implements for_ {

  public final KeyStoreType provider;

  public final Int config;

  public final PrivateKey privateKey;

  public final PublicKey publicKey;

  public SignatureHandlerFactory(KeyStoreType provider,
      Int config, PrivateKey privateKey, PublicKey publicKey) {
    this.provider = provider;
    this.config = config;
    this.privateKey = privateKey;
    this.publicKey = publicKey;

  }

  @Override
  public final t7.new_ getSignHandler() throws CryptoException {
    DownloadTaskHandler downloadTaskHandler = new DownloadTaskHandler(4);
    downloadTaskHandler.callback = config;
    // A missing key fails here with CryptoException before any handler exists. The DownloadTaskHandler built
    // above is then discarded.
    if (privateKey == null) {
      throw new CryptoException("privateKey is invalid.");
    }

    return new if_(provider,
        privateKey,
        downloadTaskHandler);

  }

  @Override
  public final try_ getVerifyHandler() throws CryptoException {
    DownloadTaskHandler downloadTaskHandler = new DownloadTaskHandler(4);
    downloadTaskHandler.callback = config;
    if (publicKey == null) {
      throw new CryptoException("publicKey is invalid.");
    }

    return new if_(provider,
        publicKey,
        downloadTaskHandler);
  }
}
