package aztec;

import com.google.zxing.common.BitArray;

/**
 * Token de uma lista encadeada; cada token guarda o token anterior.
 */
public abstract class Token {

    /**
     * Zero-width list head with no predecessor; appending it writes nothing.
     */
    public static final Token EMPTY = new BitSequenceToken(null, 0, 0, 1);

    /**Token anterior.*/
    public final Token previous;

    public Token(Token previous) {
        this.previous = previous;
    }

    /**
     * Acrescenta um token com value escrito em width bits.
     */
    public final Token add(int value, int width) {
        // Returns a new token and leaves this one untouched, so states can share list prefixes.
        return new BitSequenceToken(this, value, width, 1);
    }

    public abstract void appendTo(BitArray bitArray, byte[] text);

}
