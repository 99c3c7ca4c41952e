package signature;

import app.ui.ic_2;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.PrivateKey;
import java.security.PublicKey;

import app.keystore.new_;

import t7.Int;
import t7.for_;
import t7.if_;
import t7.try_;

/**
 * Sign and verify handlers are the same if_ type. They differ only in which key they get, and each
 * call builds a fresh ic_2 carrying config.
 */
public final class SignatureHandlerFactory implements for_ {

  public final new_ provider;

  public final Int config;

  public final PrivateKey privateKey;

  public final PublicKey publicKey;

  public SignatureHandlerFactory(new_ provider,
      Int config, PrivateKey privateKey, PublicKey publicKey) {
    this.provider = provider;
    this.config = config;
    this.privateKey = privateKey;
    this.publicKey = publicKey;

  }

  @Override
  public final t7.new_ getSignHandler() throws CryptoException {
    ic_2 downloadTaskHandler = new ic_2(4);
    downloadTaskHandler.c = config;
    // A missing key fails here with CryptoException before any handler exists. The ic_2 built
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
    ic_2 downloadTaskHandler = new ic_2(4);
    downloadTaskHandler.c = config;
    if (publicKey == null) {
      throw new CryptoException("publicKey is invalid.");
    }

    return new if_(provider,
        publicKey,
        downloadTaskHandler);
  }
}
