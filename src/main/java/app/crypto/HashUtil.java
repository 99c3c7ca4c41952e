package app.crypto;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.util.CommonUtil;
import app.update.IoUtils;

/**
 * Stateless hashing helpers. Failures are logged and turned into an empty array or empty string
 * rather than thrown, so callers must check for empty results.
 */
public abstract class HashUtil {
    public static final String[] safeAlgorithms = {"SHA-256", "SHA-384", "SHA-512"};
    public static final String[] legalAlgorithms = {"SHA-256", "SHA-384", "SHA-512"};

    /**
     * パスワードからキーを生成する
     *
     * @param password   生成元のパスワード
     * @param salt       ソルト
     * @param length     生成するキーの長さ
     * @param sha256flag SHA-256を使用するフラグ
     * @return パスワードから生成したキー
     */
    public static byte[] pbkdf2(char[] password, byte[] salt,
                                int length, boolean sha256flag) {
        // Changing the iteration count changes every derived key, so keys derived earlier would no
        // longer match.
        final int ITERATION_COUNT = 10000;
        // PBEKeySpec takes the key length in bits, so a length of 256 yields a 32-byte key.
        int KEY_LENGTH = length;
        String algorithm = "PBKDF2WithHmacSHA1";

        // HMAC-SHA1 is the default. The same flag must be passed again to reproduce a key.
        if (sha256flag) algorithm = "PBKDF2WithHmacSHA256";

        try {
            PBEKeySpec keySpec;
            keySpec = new PBEKeySpec(password, salt, ITERATION_COUNT, KEY_LENGTH);
            SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithm);
            SecretKey secretKey = factory.generateSecret(keySpec);
            return secretKey.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            CommonUtil.log("PBKDF2", "pbkdf exception : " + e.getMessage());
        } catch (InvalidKeySpecException e) {
            CommonUtil.log("PBKDF2", "pbkdf exception : " + e.getMessage());
        }
        // On failure this returns an empty array, never null.
        return new byte[0];
    }

    /**
     * Returns the hex form of the SHA-256 digest of the UTF-8 bytes of content, or "" for null or
     * empty input.
     */
    public static String sha256(String content) {
        String algorithm = "SHA-256";
        byte[] hashResult = null;

        // Empty content gives "" rather than the digest of zero bytes.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(algorithm)) {
            CommonUtil.log("SHA", "content or algorithm is null.");
            return "";
        } else {
            byte[] hash = null;
            boolean legalAlgorithmUsed = false;
            for (String legalAlgorithm : legalAlgorithms) {
                if (legalAlgorithm.equals(algorithm)) {
                    legalAlgorithmUsed = true;
                    break;
                }
            }
            if (!legalAlgorithmUsed) {
                CommonUtil.log("SHA", "algorithm is not safe or legal");
                return "";
            }

            try {
                // The digest is defined over UTF-8 bytes. Another charset would change the hash of
                // any non-ASCII text.
                hash = content.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                hash = new byte[0];
                CommonUtil.log("SHA", "Error in generate SHA UnsupportedEncodingException");
            }

            if (hash == null || TextUtils.isEmpty(algorithm)) {
                CommonUtil.log("SHA", "content or algorithm is null.");
                hashResult = new byte[0];
            } else {
                for (String legalAlgorithm : legalAlgorithms) {
                    if (legalAlgorithm.equals(algorithm)) {
                        try {
                            MessageDigest md = MessageDigest.getInstance(algorithm);
                            md.update(hash);
                            hashResult = md.digest();
                        } catch (NoSuchAlgorithmException e) {
                            CommonUtil.log("SHA", "Error in generate SHA NoSuchAlgorithmException");
                            hashResult = new byte[0];
                        }
                        break;
                    }
                }
                // This is reached only when no listed algorithm matched. The result then falls
                // back to an empty byte array.
                if (hashResult == null) {
                    CommonUtil.log("SHA", "algorithm is not safe or legal");
                    hashResult = new byte[0];
                }
            }
            return IoUtils.toHexString(hashResult);
        }
    }

    /**
     * Checks a file against an expected hex SHA-256. Every failure path returns false, because
     * expectedSha256 is known to be non-empty past the first check.
     */
    public static boolean verifyFileSha256(File fileUri, String expectedSha256) {

        String algorithm = "SHA-256";
        String fileSha256;
        if (TextUtils.isEmpty(expectedSha256)) return false;
        if (!TextUtils.isEmpty(algorithm)) {
            MessageDigest digest;

            boolean algorithmIsSafe = false;
            for (String safeAlgorithm : safeAlgorithms) {
                if (safeAlgorithm.equals(algorithm)) {
                    algorithmIsSafe = true;
                    break;
                }
            }

            if (!algorithmIsSafe) {
                CommonUtil.log("FileSHA256", "algorithm is empty or not safe");
                // expectedSha256 is non-empty here, so this comparison yields false.
                return expectedSha256.equalsIgnoreCase("");
            }

            // Missing or zero-length files are rejected before any read, so an empty file never
            // matches.
            if (fileUri == null || !fileUri.exists() || fileUri.length() <= 0) {
                CommonUtil.log("FileSHA256", "file is not valid");
                return expectedSha256.equalsIgnoreCase("");
            }

            try {
                digest = MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException e) {
                CommonUtil.log("FileSHA256", "NoSuchAlgorithmException" + e.getMessage());
                return expectedSha256.equalsIgnoreCase("");
            }

            // Reads in 8192-byte chunks, so memory use stays fixed whatever the file size.
            byte[] byteBuffer = new byte[1024 * 8];
            boolean empty = true;
            int bytesRead;

            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(fileUri);
                while ((bytesRead = fileInputStream.read(byteBuffer)) > 0) {
                    digest.update(byteBuffer, 0, bytesRead);
                    empty = false;
                }
            } catch (IOException ex) {
                CommonUtil.log("FileSHA256", "IOException" + ex.getMessage());
                // A partially read file has no usable digest.
                return false;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        CommonUtil.log("IOUtil", "closeSecure IOException");
                    }
                }
            }

            // If nothing was read, fileSha256 is null and the final comparison returns false.
            fileSha256 = empty ? null : IoUtils.toHexString(digest.digest());
        } else {
            CommonUtil.log("FileSHA256", "algorithm is empty or not safe");
            return expectedSha256.equalsIgnoreCase("");
        }
        // The comparison ignores case, so upper- or lower-case expected hex both match.
        return expectedSha256.equalsIgnoreCase(fileSha256);
    }
}
