/*
 * Tagged record whose constructor type decides what gets set up. Type 4 registers five (id, group)
 * pairs with Display against the current timer, type 5 chains a type-2 Resource through next, and
 * types outside 1 to 6 get a ToggleState in data. Types 1, 2, 3 and 6 set only typeId.
 */
package unnamed;

public class Resource
{
    public short typeId;
    public ToggleState data;
    public int[] ints;
    public short[] shorts;
    public short[] secondaryShorts;
    public byte[] bytes;
    public Object tag;
    public Object owner;
    public byte[] rawData;
    public short[] indices;
    public int size;
    public Resource next;

    public Resource(int type)
    {
        typeId = (short)type;

        switch(type)
        {
        case 1:
            return;

        case 2:
            return;

        case 3:
            return;

        case 4:
            // Reads Display.state.timer, which TimerBase's constructor assigns before it creates
            // this resource.
            Display.register(7, 5, Display.state.timer);
            Display.register(13, 5, Display.state.timer);
            Display.register(9, 6, Display.state.timer);
            Display.register(10, 6, Display.state.timer);
            Display.register(14, 6, Display.state.timer);
            return;

        case 5:
            next = new Resource(2);
            return;

        case 6:
            return;

        default:
            data = new ToggleState();
            return;
        }
    }

    public Resource()
    {
    }
}
