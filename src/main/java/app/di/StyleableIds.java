/*
 * Holds nine fixed arrays of attribute resource ids as constants, with no logic.
 */
package app.di;

// Styleable attribute id arrays.
public final class StyleableIds {

    /**
     * The final modifier fixes only each array reference, so any caller can still overwrite
     * entries, and every later reader of the same array would see the change.
     */
    public static final int[] firstAttrs = new int[] {
            2130968639,
            2130968640,
            2130968641,
            2130968642,
            2130968643,
            2130968644};

    public static final int[] secondAttrs = new int[] {
            2130969292,
            2130969305,
            2130969570};

    public static final int[] thirdAttrs = new int[] {
            2130969214,
            2130969293,
            2130969306,
            2130969464,
            2130969513,
            2130969514,
            2130969555};

    public static final int[] fourthAttrs = new int[] {2130969517};

    public static final int[] fifthAttrs = new int[] {
            2130968864,
            2130968866,
            2130969075,
            2130969518,
            2130969522,
            2130969528};

    public static final int[] sixthAttrs = new int[] {
            16842994,
            16843049,
            16843050,
            2130968624};

    public static final int[] seventhAttrs = new int[] {2130969519};

    /**
     * Shares its first id with sixthAttrs, so both arrays hold that same attribute id.
     */
    public static final int[] eighthAttrs = new int[] {16842994, 2130968896};

    public static final int[] ninthAttrs = new int[] {
            2130968895,
            2130968975,
            2130969023,
            2130969433,
            2130969437,
            2130969438,
            2130969439,
            2130969440,
            2130969442,
            2130969443};
}
