/*
 * Holds low-level steps for building an Aztec symbol: drawing the bull's-eye rings and corner
 * cells, bit-stuffing data into codewords, and appending Reed-Solomon check words over the Galois
 * field that matches the word size. stuffBits always returns a whole number of words, which is the
 * shape addErrorCorrection reads. CODEWORD_SIZES holds 33 word sizes.
 */
package aztec;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

public final class CodeUtils {

  /**
   * Desenha o bull's eye
   */
  public static void drawBullseye(BitMatrix matrix, int center, int size) {
    // Rings are drawn only at even distances below size: for size 5 they sit 0, 2 and 4 cells from
    // center, each setting all four sides.
    for (int i = 0; i < size; i += 2) {
      for (int j = center - i; j <= center + i; j++) {
        matrix.set(j, center - i);
        matrix.set(j, center + i);
        matrix.set(center - i, j);
        matrix.set(center + i, j);
      }
    }

    matrix.set(center - size, center - size);
    matrix.set(center - size + 1, center - size);
    matrix.set(center - size, center - size + 1);
    matrix.set(center + size, center - size);
    matrix.set(center + size, center - size + 1);
    matrix.set(center + size, center + size - 1);
  }

  public static BitArray addErrorCorrection(BitArray stuffedBits,
      int totalBitsInLayer,
      int wordSize) {
    int n = stuffedBits.getSize() / wordSize;
    GenericGF field;
    switch (wordSize) {
      case 4:
        field = GenericGF.AZTEC_PARAM;
        break;
      case 6:
        field = GenericGF.AZTEC_DATA_6;
        break;
      case 8:
        field = GenericGF.AZTEC_DATA_8;
        break;
      case 10:
        field = GenericGF.AZTEC_DATA_10;
        break;
      case 12:
        field = GenericGF.AZTEC_DATA_12;
        break;
      default:
        throw new IllegalArgumentException("Unsupported word size " + wordSize);
    }
    ReedSolomonEncoder rs = new ReedSolomonEncoder(field);
    // Example: a 100-bit layer with 6-bit words has 16 words. The first n hold data and the rest
    // stay zero until encode fills the last 16 - n with check words. startPad then puts the 4
    // leftover bits in front, so the result is exactly 100 bits.
    int totalWordsInLayer = totalBitsInLayer / wordSize;
    int[] message = new int[totalWordsInLayer];
    for (int i = 0, count = stuffedBits.getSize() / wordSize; i < count; i++) {
      int value = 0;
      for (int j = 0; j < wordSize; j++) {
        value |= stuffedBits.get(i * wordSize + j) ? (1 << (wordSize - j - 1)) : 0;
      }
      message[i] = value;
    }
    rs.encode(message, totalWordsInLayer - n);

    int startPad = totalBitsInLayer % wordSize;
    BitArray messageBits = new BitArray();
    messageBits.appendBits(0, startPad);
    for (int messageWord : message) {
      messageBits.appendBits(messageWord, wordSize);
    }
    return messageBits;
  }

  public static BitArray stuffBits(BitArray bits, int wordSize) {
    BitArray out = new BitArray();

    int n = bits.getSize();
    // mask has every bit set except the lowest. A word whose upper bits are all 1 is emitted with
    // a 0 in its lowest bit, and one whose upper bits are all 0 gets a 1. In both cases i-- starts
    // the next word one bit earlier, so the replaced bit is read again. Bits past the end count as
    // 1. Example with 6-bit words: 111111 becomes 111110.
    int mask = (1 << wordSize) - 2;
    for (int i = 0; i < n; i += wordSize) {
      int word = 0;
      for (int j = 0; j < wordSize; j++) {
        if (i + j >= n || bits.get(i + j)) {
          word |= 1 << (wordSize - 1 - j);
        }
      }
      if ((word & mask) == mask) {
        out.appendBits(word & mask, wordSize);
        i--;
      } else if ((word & mask) == 0) {
        out.appendBits(word | 1, wordSize);
        i--;
      } else {
        out.appendBits(word, wordSize);
      }
    }

    return out;
  }


  /** Tamanhos de palavra de código (4 a 12 bits).
   */
  public static final int[] CODEWORD_SIZES = {
      4, 6, 6, 8, 8, 8, 8, 8, 8, 10,
      10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
      10, 10, 10, 12, 12, 12, 12, 12, 12, 12,
      12, 12, 12
  };
}
