/*
 * Node in a tree of sound tracks whose constructor type sets its role. Type 1 is the root: it
 * registers itself as Display.state.rootTrack, makes a type-3 listener and exactly one type-0
 * child. A type-0 child owns a type-2 channel with maxVolume 255. A type-3 listener holds entry
 * and parameter tables sized by Display.trackCount. As a PlayerListener it reacts to end-of-media
 * or stop by finding the entry that owns the player, releasing it and restarting the channel if it
 * is set to loop.
 */
package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundTrack
    implements PlayerListener
{

    public SoundTrack channel;
    public SoundEntry pendingEntry;
    public int id;
    public short maxVolume;
    public int params[];
    public SoundEntry entry;
    public short typeId;
    public SoundTrack children[];
    public SoundTrack listener;
    public SoundEntry entries[];
    public boolean looping;
    public boolean loaded;

    public SoundTrack(int type)
    {
        typeId = (short)type;
        switch(type)
        {
        case 1:
            children = null;
            maxVolume = 255;
            listener = new SoundTrack(3);
            Display.state.rootTrack = this;
            SoundTrack array[] = new SoundTrack[1];
            // The loop creates a single child.
            for(int i = 0; i <= 0; i++)
                array[i] = new SoundTrack(0);

            children = array;
            break;

        case 2:
            maxVolume = 255;
            break;

        case 3:
            entries = new SoundEntry[Display.trackCount];
            params = new int[Display.trackCount];
            break;

        default:
            channel = new SoundTrack(2);
            break;
        }
    }

    public final void playerUpdate(Player player, String event, Object data)
    {
        SoundEntry targets[] = entries;
        // Events are compared by reference with the PlayerListener constants.
        if(event == PlayerListener.END_OF_MEDIA || event == PlayerListener.STOPPED)
        {
            // Pass 0 checks the one root child's playing entry; pass 1 checks trackCount slots of
            // this track's entries table.
            int tracks[] = new int[2];
            tracks[0] = 1;
            tracks[1] = Display.trackCount;
            int n = tracks.length;
            synchronized(Display.getRootTrack())
            {
                // 300 is Player.PREFETCHED, the state a player returns to after it stops.
                if(player.getState() == 300)
                {
                    for(int i = 0; i < n; i++)
                    {
                        for(int j = 0; j < tracks[i]; j++)
                        {
                            SoundEntry entry;
                            if(i == 0)
                                entry = Display.getRootTrack().children[j].channel.entry.playing;
                            else
                                entry = targets[j];
                            if(entry != null && entry.player == player)
                            {
                                Display.releaseEntry(entry);
                                // The restart uses the root child at the same index j that
                                // matched.
                                SoundTrack track = Display.getRootTrack().children[j].channel;
                                boolean requested;
                                // Looping is read while holding the root lock; the nested
                                // synchronized on the same monitor is re-entrant.
                                synchronized(Display.getRootTrack())
                                {
                                    requested = track.looping;
                                }
                                if(requested)
                                    Display.startPlayer(Display.getRootTrack().children[j].channel);
                                // Only the first matching entry is handled.
                                return;
                            }
                        }
                    }
                }
            }
        }
        synchronized(Display.getRootTrack())
        {
        }
    }
}
