/*
 * Abstract timer base whose constructor registers the instance as Display.state.timer and creates
 * the shared type-4 Resource if none exists yet. That resource reads the timer, so the assignment
 * has to come first. It also allocates two 33-entry short arrays and records the start time in
 * timestamps[0].
 */
package unnamed;

public abstract class TimerBase
{
    public TimerBase()
    {
        timestamps = null;
        active = true;
        ready = true;
        counter = 0;
        buffer = new short[33];
        history = new short[33];
        started = true;
        Display.state.timer = this;
        if(Display.state.resource == null)
            Display.state.resource = new Resource(4);
        timestamps = new long[2];
        timestamps[0] = System.currentTimeMillis();
        timestamps[1] = 0L;
    }

    public boolean enabled;
    public boolean active;
    public boolean ready;
    public boolean looping;
    public int counter;
    public short buffer[];
    public int index;
    public boolean started;
    public short history[];
    public long timestamps[];
}
