package com.lorriro.rest.model;

/**
 * A base model object that contains some convenience methods.
 */
public class ModelObject implements Comparable<ModelObject>
{
    /**
     * Compare two IDs and return the correct integer result.
     *
     * @param id1 The first ID.
     * @param id2 The second ID.
     * @return Result of the comparison.
     */
    public int compareIds(long id1, long id2)
    {
        // Returns only -1, 0 or 1; subtracting two longs and narrowing to int could overflow or
        // flip the sign.
        if (id1 > id2)
        {
            return 1;
        } else if (id1 == id2)
        {
            return 0;
        } else
        {
            return -1;
        }
    }

    @Override
    public int compareTo(ModelObject other)
    {
        return 0;
    }
}
