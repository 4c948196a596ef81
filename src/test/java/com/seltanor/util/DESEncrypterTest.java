/*
 * Checks that DESEncrypter's encrypt and decrypt round-trip byte arrays with one 8-byte key, and
 * that both calls report a bad key by returning null instead of throwing.
 */
package com.seltanor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DESEncrypterTest {

    @Test
    public void encryptedBytesDecryptBackWithTheSameKey() {
        byte[] key = "k3y-8byt".getBytes(StandardCharsets.US_ASCII);
        // Multi-byte UTF-8 text, so the round trip is checked on raw bytes, not characters.
        byte[] plain = "订单 20161213-0042".getBytes(StandardCharsets.UTF_8);
        byte[] secret = DESEncrypter.desEncrypt(plain, key);

        assertFalse(Arrays.equals(plain, secret));
        assertArrayEquals(plain, DESEncrypter.desDecrypt(secret, key));
        assertNull(DESEncrypter.desEncrypt(plain, new byte[0]));
        assertNull("another key cannot read it", DESEncrypter.desDecrypt(secret, "other-k!".getBytes(StandardCharsets.US_ASCII)));
    }
}
