package aztec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;

public class AztecEncodingTest {

    private static BitArray bits(String text) {
        BitArray array = new BitArray();
        for (char c : text.replace(" ", "").toCharArray()) {
            array.appendBit(c == '1');
        }
        return array;
    }

    private static String text(BitArray array) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.getSize(); i++) {
            builder.append(array.get(i) ? '1' : '0');
        }
        return builder.toString();
    }

    /** Writes a state's tokens oldest first, the order in which they were added. */
    private static BitArray write(EncoderState state, byte[] text) {
        Deque<Token> tokens = new ArrayDeque<>();
        for (Token token = state.token; token != null; token = token.previous) {
            tokens.push(token);
        }
        BitArray array = new BitArray();
        for (Token token : tokens) {
            token.appendTo(array, text);
        }
        return array;
    }

    @Test
    public void stuffingBreaksWordsOfAllOnesOrAllZeros() {
        // 1111 becomes 1110 and its last bit starts the next word; bits past the end count as 1.
        assertEquals("1110" + "1000" + "0011", text(CodeUtils.stuffBits(bits("1111 0000 01"), 4)));
        // 0000 becomes 0001 the same way.
        assertEquals("0001" + "0001" + "0111", text(CodeUtils.stuffBits(bits("0000 000"), 4)));
        // Mixed words pass unchanged.
        assertEquals("0110" + "1001", text(CodeUtils.stuffBits(bits("0110 1001"), 4)));
    }

    @Test
    public void checkWordsLetAReedSolomonDecoderRepairTheMessage() throws Exception {
        int[] data = {5, 17, 63, 40};
        BitArray message = new BitArray();
        for (int word : data) {
            message.appendBits(word, 6);
        }
        BitArray layer = CodeUtils.addErrorCorrection(message, 100, 6);

        // 100 bits hold 16 six-bit words after 4 leading zero bits.
        assertEquals(100, layer.getSize());
        assertEquals("0000", text(layer).substring(0, 4));
        int[] words = new int[16];
        for (int i = 0; i < 16; i++) {
            int word = 0;
            for (int j = 0; j < 6; j++) {
                word = (word << 1) | (layer.get(4 + i * 6 + j) ? 1 : 0);
            }
            words[i] = word;
        }
        assertArrayEquals(data, java.util.Arrays.copyOf(words, 4));

        // 12 check words correct up to 6 damaged words.
        words[1] ^= 21;
        words[9] ^= 3;
        new ReedSolomonDecoder(GenericGF.AZTEC_DATA_6).decode(words, 12);
        assertArrayEquals(data, java.util.Arrays.copyOf(words, 4));
    }

    @Test
    public void aStatesBitCountIsWhatItsTokensWrite() {
        byte[] text = new byte[40];
        for (int i = 0; i < text.length; i++) {
            text[i] = (byte) ('a' + i % 26);
        }
        // Latch to digit mode (5 bits) and write the digit 7 (4 bits).
        EncoderState state = EncoderState.INITIAL_STATE.latchTo(2, 7);
        assertEquals(9, state.bitCount);
        // A byte run from digit mode latches back to upper first (4 bits).
        for (int i = 0; i < text.length; i++) {
            state = state.addCharacter(i);
        }
        state = state.endBinaryShift(text.length);
        assertEquals(0, state.binaryShiftLength);

        BitArray written = write(state, text);
        assertEquals(state.bitCount, written.getSize());
        String bits = text(written);
        // D/L, digit 7, U/L, then the run: B/S and 31 bytes, then B/S and the 9 that are left.
        assertEquals("11110" + "0111" + "1110" + "11111" + "11111", bits.substring(0, 23));
        int secondHeader = 23 + 31 * 8;
        assertEquals("11111" + "01001", bits.substring(secondHeader, secondHeader + 10));
    }

    @Test
    public void longByteRunsTakeOneLongHeader() {
        byte[] text = new byte[70];
        BitArray array = new BitArray();
        new BitSequenceToken(null, 0, 70, 0).appendTo(array, text);
        // B/S, five zero bits and the length less 31 in 11 bits, then the bytes.
        assertEquals(5 + 16 + 70 * 8, array.getSize());
        assertEquals("11111" + "0000000000100111", text(array).substring(0, 21));
    }

    @Test
    public void shiftingCostsTheShiftCodeAndOneCharacter() {
        EncoderState state = EncoderState.INITIAL_STATE.shiftTo(4, 3);
        assertEquals(0, state.mode);
        assertEquals(10, state.bitCount);
        assertEquals("00000" + "00011", text(write(state, new byte[0])));
    }

    @Test
    public void aStateIsCheaperWhenItCanReachTheOthersModeForLess() {
        EncoderState upper = EncoderState.INITIAL_STATE.latchTo(0, 1);   // 5 bits, upper
        EncoderState lower = EncoderState.INITIAL_STATE.latchTo(1, 1);   // 10 bits, lower
        // Upper reaches lower for 5 more bits: 10 <= 10.
        assertTrue(upper.isCheaperThan(lower));
        // Lower reaches upper only through digit mode: 10 + 9 > 5.
        assertFalse(lower.isCheaperThan(upper));
        // An open byte run on the other side adds 10 bits: 10 + 10 > 18.
        EncoderState inRun = EncoderState.INITIAL_STATE.addCharacter(0);
        assertEquals(18, inRun.bitCount);
        assertFalse(upper.latchTo(0, 1).isCheaperThan(inRun));
    }

    @Test
    public void theBullseyeHasRingsAndOrientationMarks() {
        BitMatrix matrix = new BitMatrix(15);
        CodeUtils.drawBullseye(matrix, 7, 5);
        for (int distance = 0; distance < 5; distance++) {
            assertEquals("ring at " + distance, distance % 2 == 0, matrix.get(7 + distance, 7));
        }
        assertTrue(matrix.get(2, 2) && matrix.get(3, 2) && matrix.get(2, 3));
        assertTrue(matrix.get(12, 2) && matrix.get(12, 3));
        assertTrue(matrix.get(12, 11));
        assertFalse(matrix.get(2, 12));
        assertFalse(matrix.get(12, 12));
    }
}
