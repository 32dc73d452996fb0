/*
 * Mixes a float's hash into a seed as (seed + hash) × multiplier, with int overflow wrapping.
 */
package app.health;

public final class HashUtil {
    public static int hashCombine(float value, int seed, int multiplier) {
        return (seed + Float.valueOf(value).hashCode()) * multiplier;
    }
}
