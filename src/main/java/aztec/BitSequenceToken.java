package aztec;

import com.google.zxing.common.BitArray;

/**
 * Token de bits. Com kind 0 representa um bloco de bytes do texto (value = índice inicial, width = quantidade de bytes),
 * emitido em modo binário; nos outros casos representa os width bits de value.
 */
public final class BitSequenceToken extends Token {
    /**Valor dos bits, ou índice inicial do bloco de bytes. */
    public final short value;
    /**Número de bits, ou quantidade de bytes do bloco.*/
    public final short width;
    public final int kind;
    
    /**
     * Inicializa um token após o token anterior, com o valor, a largura e o tipo dados.
     */
    public BitSequenceToken(Token previous, int value, int width, int kind) {
        super(previous);
        this.kind = kind;
        // Both value and width are narrowed to short, so callers must keep them within short
        // range.
        this.value = (short) value;
        this.width = (short) width;
    }
    
    @Override
    public void appendTo(BitArray bitArray, byte[] text) {

        switch (kind) {
        case 0:
            for (int i = 0; i < width; i++) {
                // Runs of 32 to 62 bytes get a second short header at byte 31; for width 40 the
                // headers carry 31 and 9. Longer runs get a single header with width - 31 in 16
                // bits.
                if (i == 0 || (i == 31 && width <= 62)) {
                    // cabeçalho: código 31 em 5 bits seguido do comprimento
                    bitArray.appendBits(31, 5);
                    if (width > 62) {
                        bitArray.appendBits(width - 31, 16);
                    } else if (i == 0) {
                        bitArray.appendBits(Math.min(width, 31), 5);
                    } else {
                        bitArray.appendBits(width - 31, 5);
                    }
                }
                bitArray.appendBits(text[value + i], 8);
            }
            break;
        default:
            bitArray.appendBits(value, width);
            break;
    }
    }


    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return "<" + value + "::" + (value + width - 1) + '>';
            default:
                // A marker bit above the width keeps leading zeros in toBinaryString, and
                // substring(1) drops it; value 3 in width 4 prints 0011.
                int value = this.value & ((1 << width) - 1);
                value |= 1 << width;
                value |= 1 << width;
                return '<' + Integer.toBinaryString(value).substring(1) + '>';
        }
    }
}
