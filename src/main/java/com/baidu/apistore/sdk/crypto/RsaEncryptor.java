/*
 * Encrypts a string with RSA using a built-in public key and returns the ciphertext as Base64. The
 * plaintext bytes are cut into chunks, each chunk is encrypted as its own RSA block, and the
 * blocks are joined before encoding. Any failure, checked or not, is rethrown unchanged through
 * sneakyThrow.
 */
package com.baidu.apistore.sdk.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaEncryptor {
    private static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2HBgcw" +
            "2Jeaj/aR7CSwQo3WLSt6VMgwn6+7u/6OE69+FgRauGtn4W4S2Kb4NNqGMgdn9B" +
            "PI7DtXPi1S+iq5BjvCDYKECj+DRXPvHHgc/d0qlPxteirs0AYvPxiqtbynal1S" +
            "3N3YV439c5JB1EdrMZR+7GQXlw8J6uiUYfs/IA/YQIDAQAB";

    public static String encrypt(String data) {
        try {
            // Uses the platform default charset; a null data throws here and is rethrown.
            byte[] plainText = data.getBytes();
            PublicKey pubkey = getPublicKey(publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubkey);
            int len = plainText.length;
            // PKCS#1 v1.5 padding with a 1024-bit key allows at most 117 bytes per block
            final int MAX_BLOCK_LEN = 117;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Example for 250 bytes: chunks of 117, 117 and 16 start at offsets 0, 117 and 234,
            // and at i = 3 the remainder is negative so the loop stops. Empty input skips the loop
            // and encodes zero bytes. doFinal resets the cipher, so the same instance serves the
            // next chunk.
            for (int i = 0; len - i * MAX_BLOCK_LEN > 0; i++) {
                byte[] tmp;
                if (len - i * MAX_BLOCK_LEN > MAX_BLOCK_LEN) {
                    tmp = cipher.doFinal(plainText, i * MAX_BLOCK_LEN, MAX_BLOCK_LEN);
                } else {
                    tmp = cipher.doFinal(plainText, i * MAX_BLOCK_LEN, len - i * MAX_BLOCK_LEN);
                }
                output.write(tmp, 0, tmp.length);
            }
            byte[] result = output.toByteArray();
            output.close();
            // NO_WRAP keeps line breaks out of the output.
            data = Base64.encodeToString(result, Base64.NO_WRAP);
            Logger.debug(data);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        return data;
    }

    /**
     * Decodes the Base64 text as an X.509 SubjectPublicKeyInfo structure and builds an RSA key
     * from it; encrypt calls this on every invocation.
     */
    private static PublicKey getPublicKey(String key) {
        try {
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Logger.error(keyFactory.getProvider().toString());
            return keyFactory.generatePublic(keySpec);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // Declared to return RuntimeException so callers can write throw sneakyThrow(t) and
        // satisfy the compiler; it never returns, and the unchecked cast lets checked exceptions
        // pass undeclared.
        throw (T) t;
    }
}
