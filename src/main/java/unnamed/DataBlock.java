/*
 * Holds a byte payload with an id and a capacity that starts at 32.
 */
package unnamed;

public final class DataBlock
{
    public byte[] payload;
    public int id;
    public int capacity;

    public DataBlock()
    {
        payload = null;
        capacity = 32;
    }
}
