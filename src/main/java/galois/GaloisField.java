/*
 * Arithmetic in a binary finite field of the given size, done with lookup tables. expTable lists
 * successive doublings reduced by primitivePoly, logTable inverts it, and multiply adds logs
 * modulo size minus one. Each static field is built once with its own reduction value and size.
 */
package galois;

public final class GaloisField {

    public static final GaloisField FIELD_4096 = new GaloisField(4201, 4096, 1);

    public static final GaloisField FIELD_1024 = new GaloisField(1033, 1024, 1);

    public static final GaloisField FIELD_64 = new GaloisField(67, 64, 1);

    public static final GaloisField FIELD_16 = new GaloisField(19, 16, 1);

    public static final GaloisField FIELD_256_ALT = new GaloisField(285, 256, 0);

    public static final GaloisField FIELD_256 = new GaloisField(301, 256, 1);

    public final int[] expTable;

    public final int[] logTable;

    public final int primitivePoly;

    public final int size;

    public final int generatorBase;

    public final GaloisPolynomial zero;

    public GaloisField(int primitivePoly, int size, int generatorBase) {
        this.primitivePoly = primitivePoly;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        // Doubling shifts left; when the value reaches size, XOR with primitivePoly reduces it and
        // the mask keeps it below size. Example with size 16 and poly 19: 8 doubles to 16, and 16
        // ^ 19 = 3.
        int x = 1;
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x = (x ^ primitivePoly) & (size - 1);
            }
        }
        // Stops before the last entry, so that entry never writes a log. logTable[0] stays 0, and
        // multiply returns early for zero instead of reading it.
        for (int i2 = 0; i2 < size - 1; i2++) {
            this.logTable[this.expTable[i2]] = i2;
        }
        this.zero = new GaloisPolynomial(this, new int[]{0});
        new GaloisPolynomial(this, new int[]{1});
    }

    public int multiply(int i, int j) {
        if (i == 0 || j == 0) {
            return 0;
        }
        int[] exp = this.expTable;
        int[] log = this.logTable;
        // Example with size 16 and poly 19: multiply(2, 8) gives exp[(1 + 3) % 15] = exp[4] = 3.
        return exp[(log[i] + log[j]) % (this.size - 1)];
    }

    @Override
    public String toString() {
        // FIELD_16 prints as GF(0x13,16).
        StringBuilder builder = new StringBuilder("GF(0x");
        builder.append(Integer.toHexString(this.primitivePoly));
        builder.append(',');
        return builder.append(this.size).append(')').toString();
    }
}
