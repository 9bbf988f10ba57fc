/*
 * Decodes the encryptor's Base64 output to check sizes: empty gives empty, 117 bytes fit one
 * 128-byte block, and 300 bytes need three blocks (117 + 117 + 66), so 384. Equal inputs give
 * different outputs, which shows the padding is random.
 */
package com.baidu.apistore.sdk.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaEncryptorTest {
    private static int encryptedLength(int plainLength) {
        String plain = new String(new char[plainLength]).replace('\0', 'a');
        return Base64.decode(RsaEncryptor.encrypt(plain), Base64.NO_WRAP).length;
    }

    @Test
    public void encryptsIn117ByteBlocksWithRandomPadding() {
        assertEquals("", RsaEncryptor.encrypt(""));
        assertEquals(128, encryptedLength(117));
        assertEquals(384, encryptedLength(300));
        assertNotEquals(RsaEncryptor.encrypt("com.example.app"), RsaEncryptor.encrypt("com.example.app"));
    }
}
