/*
 * Checks that ConstantTimeBase64.encodeChar maps each six-bit value from 0 to 63 onto the URL-safe
 * alphabet, position by position.
 */
package base64;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConstantTimeBase64Test {

    @Test
    public void sixBitValuesMapToTheUrlSafeAlphabet() {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        for (int i = 0; i < 64; i++) {
            assertEquals("value " + i, alphabet.charAt(i), (char) ConstantTimeBase64.encodeChar(i));
        }
    }
}
