/*
 * Polynomials over a GaloisField, stored with the highest-degree coefficient first and leading
 * zeros removed, so the zero polynomial is exactly {0}. Addition and subtraction are the same XOR,
 * and multiplyByMonomial scales by a field element and shifts up by a degree. Both build new
 * instances, except that addOrSubtract returns an operand unchanged when the other is zero.
 */
package galois;

import java.util.Objects;

public final class GaloisPolynomial {

    public final int[] coefficients;

    public final GaloisField field;

    public GaloisPolynomial(GaloisField field, int[] coefficients) {
        // Trimming drops leading zeros: {0, 0, 5, 1} becomes {5, 1} and an all-zero array becomes
        // {0}. An array of length one, or one already starting non-zero, is kept as given without
        // copying.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        if (length <= 1 || coefficients[0] != 0) {
            this.coefficients = coefficients;
            return;
        }
        int firstNonZero = 1;
        while (firstNonZero < length && coefficients[firstNonZero] == 0) {
            firstNonZero++;
        }
        if (firstNonZero == length) {
            this.coefficients = new int[]{0};
            return;
        }
        this.coefficients = new int[(length - firstNonZero)];
        int[] trimmed = this.coefficients;
        System.arraycopy(coefficients, firstNonZero, trimmed, 0, trimmed.length);
    }

    public int getCoefficient(int degree) {
        int[] values = this.coefficients;
        // Degree counts from the end of the array: for {5, 1}, degree 0 is 1 and degree 1 is 5.
        // Degrees above getDegree or below 0 throw ArrayIndexOutOfBoundsException.
        return values[(values.length - 1) - degree];
    }

    public int getDegree() {
        return this.coefficients.length - 1;
    }

    public boolean isZero() {
        // Relies on the constructor's trimming: only the {0} polynomial can start with 0.
        return this.coefficients[0] == 0;
    }

    public GaloisPolynomial addOrSubtract(GaloisPolynomial other) {
        // GaloisField does not override equals, so both polynomials must share the same field
        // instance.
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        } else if (isZero()) {
            return other;
        } else {
            if (other.isZero()) {
                return this;
            }
            int[] smallerCoefficients = this.coefficients;
            int[] largerCoefficients = other.coefficients;
            // After this swap smallerCoefficients holds the longer array. Its extra leading terms
            // are copied unchanged and the aligned tail is XORed, so {1, 2, 3} with {5, 6} gives
            // {1, 7, 5}.
            if (smallerCoefficients.length <= largerCoefficients.length) {
                int[] temp = smallerCoefficients;
                smallerCoefficients = largerCoefficients;
                largerCoefficients = temp;
            }
            int[] sumDiff = new int[smallerCoefficients.length];
            int lengthDiff = smallerCoefficients.length - largerCoefficients.length;
            System.arraycopy(smallerCoefficients, 0, sumDiff, 0, lengthDiff);
            for (int i = lengthDiff; i < smallerCoefficients.length; i++) {
                sumDiff[i] = smallerCoefficients[i] ^ largerCoefficients[i - lengthDiff];
            }
            return new GaloisPolynomial(this.field, sumDiff);
        }
    }

    public GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        } else if (coefficient == 0) {
            return this.field.zero;
        } else {
            int size = this.coefficients.length;
            // The extra degree slots at the end stay 0, which shifts every term up by degree. For
            // example, {3, 1} with degree 2 and coefficient 1 gives {3, 1, 0, 0}.
            int[] product = new int[(degree + size)];
            for (int i = 0; i < size; i++) {
                product[i] = this.field.multiply(this.coefficients[i], coefficient);
            }
            return new GaloisPolynomial(this.field, product);
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(getDegree() * 8);
        int degree = getDegree();
        while (degree >= 0) {
            // Terms print highest degree first, with each coefficient written as a power of a
            // found through logTable. The coefficient is left out when it is 1 and the degree is
            // above 0, so in FIELD_16 {1, 0, 3} prints as x^2 + a^4.
            int coefficient = getCoefficient(degree);
            if (coefficient == 0) {
                degree--;
            } else {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    Objects.requireNonNull(this.field);
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int alphaPower = this.field.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
                degree--;
            }
        }
        return result.toString();
    }
}
