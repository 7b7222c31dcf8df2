/*
 * Pairs a sound's raw bytes and id with a MIDP Player and another entry.
 */
package unnamed;

import javax.microedition.media.Player;

public final class SoundEntry
{

    public SoundEntry(byte[] data, int id)
    {
        this.data = data;
        this.id = id;
    }

    public byte[] data;
    public int id;
    public Player player;
    public SoundEntry playing;
}
