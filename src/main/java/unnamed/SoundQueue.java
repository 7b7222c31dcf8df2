/*
 * Sound player kept as one instance per TextCodec that caches sound data by asset id in a Vector
 * and plays it on a single channel taken from the root track. Data is fetched from the
 * DataProvider on first use, so setSource has to be called before any entry is added or played.
 * Play stops the current sound, makes sure the entry exists, loads the data into the channel only
 * when the id differs from the one already loaded, then starts it.
 */
package unnamed;

import java.util.Vector;

public final class SoundQueue
{
    private DataProvider source;
    private Vector entries;
    private boolean enabled;
    private int mode;
    private int loadedId;
    private SoundTrack channel;

    /**
     * Created lazily and stored on the codec, so later calls return the same queue.
     */
    public static SoundQueue getInstance() {
        TextCodec codec = Display.getCodec();
        if (codec.soundQueue != null)
            return codec.soundQueue;

        return codec.soundQueue = new SoundQueue();
    }

    public SoundQueue()
    {
        channel = Display.getChannel(Display.getRootTrack());
        entries = new Vector();
        enabled = true;
        mode = 0;
        loadedId = -1;
    }

    public final void setSource(DataProvider source)
    {
        this.source = source;
    }

    public final void addEntry(int assetId)
    {
        // Ids already cached are skipped, so each asset's data is fetched at most once.
        if (findIndex(assetId) != -1)
            return;

        byte[] data = source.getData(assetId);
        SoundEntry entry = new SoundEntry(data, assetId);
        entries.addElement(entry);
    }

    public final void removeEntry(int assetId)
    {
        int idx = findIndex(assetId);
        if (idx == -1)
            return;

        entries.elementAt(idx);
        entries.removeElementAt(idx);
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        if (!enabled) stop();
    }

    public final void setLoopMode(int loopMode)
    {
        // Loop modes 0 and 1 play once; any other value, such as 2, loops.
        boolean loop = loopMode != 0 && loopMode != 1;
        Display.setLooping(loop, channel);
    }

    public final void setMode(int mode)
    {
        this.mode = mode;
    }

    public final void play(int assetId)
    {
        if (!enabled)
            return;

        // In mode 1 a sound that is still playing is not interrupted, and the new request is
        // dropped.
        if (mode == 1 && Display.isPlaying(channel))
            return;

        stop();
        addEntry(assetId);

        // Replaying the loaded id reuses the data already set on the channel.
        if (assetId != loadedId)
        {
            int idx = findIndex(assetId);
            SoundEntry entry = (SoundEntry)entries.elementAt(idx);
            Display.setData(entry.data, channel);
            loadedId = assetId;
        }

        Display.startPlayer(channel);
    }

    public final void stop()
    {
        // Before anything has been loaded there is no player to stop.
        if (loadedId == -1)
            return;

        Display.stopPlayer(channel);
    }

    public final void vibrate(int ms)
    {
        // A duration of 0 stops vibration instead of starting it.
        if (ms == 0)
        {
            Display.stopVibrating(Display.getLcduiDisplay());
        }
        else
        {
            Display.vibrate(ms, Display.getLcduiDisplay());
        }
    }

    /**
     * Linear scan by id; returns -1 when the id is not cached.
     */
    private int findIndex(int assetId)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            SoundEntry entry = (SoundEntry)entries.elementAt(i);
            if (entry.id == assetId)
                return i;
        }
        return -1;
    }
}
