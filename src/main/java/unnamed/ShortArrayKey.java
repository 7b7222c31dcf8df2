/*
 * Value key over a short array that compares and hashes only the first Display.shortLength(values)
 * elements, not the whole array. Construction goes through Display.initKey, which receives the
 * array, its length and this key.
 */
package unnamed;

public final class ShortArrayKey
{
    public short[] values;

    /**
     * Starts from a one-element array with a declared length of 0.
     */
    public ShortArrayKey()
    {
        Display.initKey(new short[1], 0, this);
    }

    public ShortArrayKey(short[] val)
    {
        Display.initKey(val, Display.shortLength(val), this);
    }

    public final boolean equals(Object other)
    {
        if(other instanceof ShortArrayKey)
        {
            ShortArrayKey k = (ShortArrayKey)other;
            int size = Display.shortLength(values);
            if(Display.shortLength(k.values) != size)
                return false;
            short[] otherValues = k.values;
            for(int i = 0; i < size;)
            {
                if(values[i] != otherValues[i])
                    return false;
                i++;
            }

            return true;
        }
        return false;
    }

    /**
     * Uses the same length as equals, so equal keys hash alike; values {1, 2} give 1*31 + 2 = 33.
     */
    public final int hashCode()
    {
        int h = 0;
        for(int i = 0; i < Display.shortLength(values); i++)
            h = h * 31 + values[i];
        return h;
    }
}
