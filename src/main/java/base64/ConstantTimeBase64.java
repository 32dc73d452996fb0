/*
 * Maps 0–25 to 'A'–'Z', 26–51 to 'a'–'z' and 52–61 to '0'–'9' using only arithmetic masks. Each
 * range's select contributes either its character or 0, so inputs above 63 yield 0.
 */
package base64;

/**
 * Codifica um valor de 6 bits como caractere base64 (alfabeto com '-' e '_'), em tempo constante.
 */
public final class ConstantTimeBase64 {

    public static byte encodeChar(final int currentSegment) {
        int index = 0;
        index |= select(lessThanMask(currentSegment, 26), currentSegment + 65, 0);
        index |= select(greaterThanMask(currentSegment, 25) & lessThanMask(currentSegment, 52), currentSegment - 26 + 97, 0);
        index |= select(greaterThanMask(currentSegment, 51) & lessThanMask(currentSegment, 62), currentSegment - 52 + 48, 0);
        index |= select(equalsMask(currentSegment, 62), 45,0);
        index |= select(equalsMask(currentSegment, 63), 95,0);
        
        return (byte) index;
    }

    public static int equalsMask(int x, int y) {
        int xor = x ^ y;
        // For an int, Java reduces the shift distance 63 to 31, so this returns the sign bit,
        // which is 1 only when xor is 0.
        return (((xor - 1) & ~xor) >>> 63);
    }

    public static int greaterThanMask(int x, int y) {
        return (int) ((((long) y) - x) >>> 63);
    }

    public static int lessThanMask(int x, int y) {
        return ((int) ((((long) x) - y) >>> 63));
    }

    public static int select(int control, int ifSet, int ifUnset) {
        return (((control - 1) & (ifUnset ^ ifSet)) ^ ifSet);
    }

}
