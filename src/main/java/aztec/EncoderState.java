/*
 * Holds one candidate Aztec encoding as an immutable value: the token chain built so far, the
 * current mode, the length of an open byte run and the bits spent. Every operation returns a new
 * state, so candidates can share one token chain. LATCH_TABLE entries pack a bit length in their
 * high 16 bits and a code in their low 16.
 */
package aztec;

public final class EncoderState {

    public static final EncoderState INITIAL_STATE = new EncoderState(Token.EMPTY, 0, 0, 0);
    public final Token token;
    public final int mode;
    public final int binaryShiftLength;
    public final int bitCount;

    public EncoderState(Token token, int mode, int binaryBytes, int bitCount) {
        this.token = token;
        this.mode = mode;
        this.binaryShiftLength = binaryBytes;
        this.bitCount = bitCount;
    }

    public EncoderState addCharacter(int character) {
        Token newToken = token;
        int newMode = mode;
        int newBitCount = bitCount;

        // In modes 4 and 2 the state first latches to mode 0, paying that latch's bits.
        if (newMode == 4 || newMode == 2) {
            int latch = HighLevelEncoder.LATCH_TABLE[newMode][0];
            newToken = newToken.add(latch & 0xFFFF, latch >> 16);
            newBitCount += latch >> 16;
            newMode = 0;
        }

        // emite bytes deslocados
        int newBinaryShiftLength;
        // Costs follow BitSequenceToken's output. The first byte and byte 32 each pay a 10-bit
        // header plus 8 data bits. Byte 63 pays 9, because the two short headers (20 bits) are
        // replaced by one 21-bit long header. Every other byte pays 8.
        switch (binaryShiftLength) {
            case 0:      // não está em deslocamento
            case 31:     // nova sequência de bytes
                newBitCount += 18;
                newBinaryShiftLength = binaryShiftLength + 1;
                break;
            case 62:
                newBitCount += 9;
                newBinaryShiftLength = binaryShiftLength + 1;
                break;
            default:
                newBitCount += 8;
                newBinaryShiftLength = binaryShiftLength + 1;
        }
        EncoderState newState = new EncoderState(newToken, newMode, newBinaryShiftLength, newBitCount);

        // emite bytes no limite de deslocamento (2078 bytes)
        if (newBinaryShiftLength == 2078) {
            // The closed run's bits were already counted, and its length resets to 0, so the next
            // byte opens a new run at 18 bits.
            newState = newState.endBinaryShift(character + 1);
        }
        return newState;
    }

    public EncoderState endBinaryShift(int index) {
        if (binaryShiftLength == 0) {
            return this;
        }
        Token newToken = token;
        // index is one past the run's last byte: with index 100 and a run of 5, the token covers
        // bytes 95 to 99.
        newToken = new BitSequenceToken(newToken, index - binaryShiftLength, binaryShiftLength, 0);
        return new EncoderState(newToken, mode, 0, bitCount);
    }

    public boolean isCheaperThan(EncoderState other) {
        int newModeBitCount = bitCount + (HighLevelEncoder.LATCH_TABLE[mode][other.mode] >> 16);
        // Ten extra bits are charged when other has an open run that this state cannot extend,
        // because it has none or a longer one; ties count as cheaper.
        if (other.binaryShiftLength > 0 && (binaryShiftLength == 0 || binaryShiftLength > other.binaryShiftLength)) {
            newModeBitCount += 10;
        }
        return newModeBitCount <= other.bitCount;
    }

    public EncoderState latchTo(int newMode, int value) {
        int newBitCount = bitCount;
        Token newToken = token;
        if (newMode != mode) {
            int latch = HighLevelEncoder.LATCH_TABLE[mode][newMode];
            newToken = newToken.add(latch & 0xFFFF, latch >> 16);
            newBitCount += latch >> 16;
        }
        int latchModeBitCount = newMode == 2 ? 4 : 5;
        newToken = newToken.add(value, latchModeBitCount);
        return new EncoderState(newToken, newMode, 0, newBitCount + latchModeBitCount);
    }

    public EncoderState shiftTo(int shiftMode, int value) {
        Token newToken = token;
        int thisModeBitCount = mode == 2 ? 4 : 5;
        // código de shift no modo atual, seguido do valor em 5 bits
        newToken = newToken.add(HighLevelEncoder.SHIFT_TABLE[mode][shiftMode], thisModeBitCount);
        newToken = newToken.add(value, 5);
        return new EncoderState(newToken, mode, 0, bitCount + thisModeBitCount + 5);
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d", HighLevelEncoder.MODE_NAMES[mode], bitCount, binaryShiftLength);
    }
}
