package aztec;

/**
 * The Aztec code tables that the encoder states use. Modes: 0 upper, 1 lower, 2 digit, 3 mixed,
 * 4 punctuation.
 */
public final class HighLevelEncoder {

    public static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

    /**
     * LATCH_TABLE[from][to]: the codes that latch from one mode to another, in the low 16 bits,
     * and their bit count in the high 16. A mode that has no direct latch goes through others
     * (lower reaches upper through digit, punctuation is reached through mixed).
     */
    public static final int[][] LATCH_TABLE = {
        {0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
        {(9 << 16) + (30 << 4) + 14, 0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
        {(4 << 16) + 14, (9 << 16) + (14 << 5) + 28, 0, (9 << 16) + (14 << 5) + 29,
            (14 << 16) + (14 << 10) + (29 << 5) + 30},
        {(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + (29 << 5) + 30, 0, (5 << 16) + 30},
        {(5 << 16) + 31, (10 << 16) + (31 << 5) + 28, (10 << 16) + (31 << 5) + 30, (10 << 16) + (31 << 5) + 29, 0},
    };

    /**
     * SHIFT_TABLE[from][to]: the code that shifts one character into another mode, or -1 where
     * there is no such shift.
     */
    public static final int[][] SHIFT_TABLE = {
        {-1, -1, -1, -1, 0},
        {28, -1, -1, -1, 0},
        {15, -1, -1, -1, 0},
        {-1, -1, -1, -1, 0},
        {-1, -1, -1, -1, -1},
    };
}
