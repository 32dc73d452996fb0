/*
 * Compares GaloisField multiplication with a shift-and-add reference computed here, over every
 * pair of elements in the four larger fields. It also checks GaloisPolynomial addition, trimming
 * of leading zeros and monomial multiplication in GF(16).
 */
package galois;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class GaloisFieldTest {

    @Test
    public void multiplicationReducesByThePrimitivePolynomial() {
        // In GF(16) with x^4 + x + 1, x * x^3 = x^4 = x + 1.
        assertEquals(3, GaloisField.FIELD_16.multiply(2, 8));
        assertEquals(0, GaloisField.FIELD_16.multiply(0, 9));
        // Every product is the carry-less product reduced by the field's polynomial.
        check(GaloisField.FIELD_64);
        check(GaloisField.FIELD_256);
        check(GaloisField.FIELD_256_ALT);
        check(GaloisField.FIELD_1024);
    }

    private static void check(GaloisField field) {
        for (int a = 0; a < field.size; a++) {
            for (int b = 0; b < field.size; b++) {
                int product = 0;
                int shifted = a;
                // For each set bit of b, XOR in a, shifted once per bit. In GF(16), 2 * 8 shifts 2
                // to 4, 8 and 16, reduces 16 with 10011 to 3 and adds that for bit 3, giving 3.
                for (int bits = b; bits != 0; bits >>= 1) {
                    if ((bits & 1) != 0) {
                        product ^= shifted;
                    }
                    shifted <<= 1;
                    // A shifted value is below twice the size, so one XOR with the polynomial,
                    // whose top bit is the size, brings it back into range.
                    if (shifted >= field.size) {
                        shifted ^= field.primitivePoly;
                    }
                }
                if (field.multiply(a, b) != product) {
                    fail(field + ": " + a + " * " + b);
                }
            }
        }
    }

    @Test
    public void polynomialsAddByXorAlignedAtTheConstantTerm() {
        GaloisField field = GaloisField.FIELD_16;
        GaloisPolynomial sum = new GaloisPolynomial(field, new int[]{1, 2, 3})
                .addOrSubtract(new GaloisPolynomial(field, new int[]{5, 6}));
        // Coefficients run from the highest degree, so {5, 6} lines up under 2 and 3: 2 XOR 5 is 7
        // and 3 XOR 6 is 5.
        assertArrayEquals(new int[]{1, 7, 5}, sum.coefficients);
        // Leading zeros are trimmed, so a polynomial minus itself is the zero polynomial.
        GaloisPolynomial p = new GaloisPolynomial(field, new int[]{0, 0, 4, 1});
        assertEquals(1, p.getDegree());
        assertTrue(p.addOrSubtract(p).isZero());
        try {
            p.addOrSubtract(new GaloisPolynomial(GaloisField.FIELD_64, new int[]{1}));
            fail("fields differ");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void multiplyingByAMonomialShiftsAndScales() {
        GaloisField field = GaloisField.FIELD_16;
        GaloisPolynomial p = new GaloisPolynomial(field, new int[]{1, 8});
        // Each coefficient is multiplied by 2, turning 1 into 2 and 8 into 3, and two zeros are
        // appended for x squared.
        assertArrayEquals(new int[]{2, 3, 0, 0}, p.multiplyByMonomial(2, 2).coefficients);
        assertSame(field.zero, p.multiplyByMonomial(3, 0));
        // getCoefficient counts from the constant term, so degree 2 of {2, 3, 0, 0} is 3.
        assertEquals(3, p.multiplyByMonomial(2, 2).getCoefficient(2));
    }
}
