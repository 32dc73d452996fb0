/*
 * Orders EncoderState objects by ascending bitCount, so a sort puts the cheapest candidate first;
 * other fields are ignored.
 */
package aztec;

import java.util.Comparator;

public class StateCostComparator implements Comparator{

    public StateCostComparator(HighLevelEncoder tables) {
    }
    @Override
    public int compare(Object o1, Object o2) {
        EncoderState first = (EncoderState) o1;
        EncoderState second = (EncoderState) o2;
        return first.bitCount - second.bitCount;
    }
}
