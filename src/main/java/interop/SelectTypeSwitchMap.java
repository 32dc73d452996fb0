/*
 * Maps the ordinal of each SelectType constant to a case number, 1 for SINGLE and 2 for MULTI, and
 * leaves every other constant at 0.
 */
package interop;

import gun0912.tedimagepicker.builder.type.SelectType;

public final class SelectTypeSwitchMap
{

    public static final int[] $SwitchMap$gun0912$tedimagepicker$builder$type$SelectType = new int[SelectType.values().length];

    static
    {
        $SwitchMap$gun0912$tedimagepicker$builder$type$SelectType[SelectType.SINGLE.ordinal()] = 1;
        $SwitchMap$gun0912$tedimagepicker$builder$type$SelectType[SelectType.MULTI.ordinal()] = 2;
    }
}
