/*
 * Copies the characters from a CharSource into a String, then fills the source array with zeros,
 * on success and on failure alike. The builder's length is reset before the method returns or
 * rethrows.
 */
package app.metrics;

import java.util.Arrays;

import gm.CharSource;

public class SecureStrings {
    public static String readSecureChars(CharSource charSource) {
        StringBuilder sb = new StringBuilder();
        try {
            if (charSource == null) {
                // throw null raises a NullPointerException for a null source.
                throw null;
            }
            char[] chars = null;
            try {
                char[] readChars = charSource.readChars();
                chars = readChars;
                sb.append(readChars);
                // Wipe the secret characters once they have been copied
                if (chars != null) {
                    Arrays.fill(chars, '\0');
                }
                String result = sb.toString();
                // Resets the builder's length. The returned String still holds the characters.
                sb.setLength(0);
                return result;
            } catch (Throwable error) {
                // Wipes the array on failure too, then rethrows the original error.
                if (chars != null) {
                    Arrays.fill(chars, '\0');
                }
                throw error;
            }
        } catch (Throwable outerError) {
            // Any failure, including a null source, resets the builder and rethrows unchanged.
            sb.setLength(0);
            throw outerError;
        }
    }
}
