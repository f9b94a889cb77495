package com.lormerex.issaccrypto.hash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hash of a signed request, through IssacCryptoAPI's native library (stubs/native), against the JDK's.
 * Run in the Robolectric sandbox like the app's other users of the library: a native library loads into
 * one class loader only.
 */
@RunWith(RobolectricTestRunner.class)
public class IssacCryptoHashTest {

    @Test
    public void sha256Base64MatchesTheJdk() throws Exception {
        String message = "20240105|계좌 12345678|매수 10";
        byte[] expected = MessageDigest.getInstance("SHA-256").digest(message.getBytes(StandardCharsets.UTF_8));

        IssacCryptoHash hash = new IssacCryptoHash();
        assertEquals(Base64.getEncoder().encodeToString(expected),
                hash.HdableHashBase64(IssacCryptoHash.ISSAC_CRYPTO_SHA256, message, true));
        assertArrayEquals(expected, hash.base64Decode(hash.base64Encode(expected)));
    }
}
