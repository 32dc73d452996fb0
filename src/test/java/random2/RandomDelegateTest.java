/*
 * Checks that RandomDelegate, given a Random seeded with 42 through createRandom, takes nextBits
 * from the high bits of an int draw and passes nextInt through.
 */
package random2;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class RandomDelegateTest {

    @Test
    public void bitsAreTakenFromTheTopOfANextInt() {
        RandomDelegate seeded = new RandomDelegate() {
            @Override
            public Random createRandom() {
                return new Random(42);
            }
        };
        // For 4 bits, the unsigned shift by 32 − 4 = 28 keeps the top 4 bits of the first int
        // drawn.
        assertEquals(new Random(42).nextInt() >>> 28, seeded.nextBits(4));
        assertEquals(0, seeded.nextBits(0));
        // Matches the first int of a new Random(42) even after nextBits(4), so the earlier call's
        // draw does not carry over to this one.
        assertEquals(new Random(42).nextInt(), seeded.nextInt());
    }
}
