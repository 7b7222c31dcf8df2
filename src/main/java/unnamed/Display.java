/*
 * Adapts the game's platform calls to MIDP as static helpers: a fixed 240x400 screen, the system
 * clock, key-code translation, zero-terminated short-string keys, a binary character search and
 * one sound channel played through MMAPI Players. init must run first: it creates the TextCodec
 * kept in state, which getCodec, getTextCodec and the sound methods (through getRootTrack) read,
 * and it starts the watchdog thread; later calls return at once. The sound methods lock on the
 * root track, so replacing, starting and stopping a channel's data never interleave.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The runtime on MIDP: host, clock, keys, screen, sound channel, vibration,
 * short strings and the watchdog hooks.
 */
public final class Display
{

    public static Graphics forImage(ImageData image)
    {
        // Image.getGraphics hands out a new Graphics each call, so clip, colour and font set on
        // one never carry over to the next.
        return image.getImage().getGraphics();
    }

    public static void install(Object graphics)
    {
        // nothing to set up on MIDP: a new image Graphics covers the whole image
    }

    public static int mapTransform(int transform)
    {
        return transform;
    }

    public static Host getHost()
    {
        return host;
    }

    public static void init()
    {
        // Makes init idempotent: without this a second call would replace the codec and start a
        // second watchdog thread.
        if(state != null)
            return;
        state = new TextCodec();
        new Thread(new WatchdogTask()).start();
    }

    public static long clockMillis()
    {
        return System.currentTimeMillis();
    }

    public static Object currentDisplay()
    {
        return host;
    }

    public static int screenWidth(Object display)
    {
        // The width and height are fixed whatever the device reports; GameScreen's layout
        // (soft-key areas, rows ending at y 320) is built on these same figures.
        return 240;
    }

    public static int screenHeight(Object display)
    {
        return 400;
    }

    // MIDP key code -> key id of GameCanvas.handleKey; a character key keeps its code
    public static int translateKey(int keyCode)
    {
        // Digit keys '0'..'9' (codes 48..57) become ids 17..26, e.g. '5' = 53 gives 22.
        if(keyCode >= 48 && keyCode <= 57)
            return keyCode - 31;
        switch(keyCode)
        {
        // '#' and '*' get ids of their own here, so the character rule below never sees them; each
        // negative handset code maps to one fixed id.
        case 35:
            return 15;
        case 42:
            return 16;
        case -1:
            return 1;
        case -2:
            return 2;
        case -3:
            return 3;
        case -4:
            return 4;
        case -5:
            return 7;
        case -6:
            return 13;
        case -7:
            return 14;
        case -8:
            return 10;
        }
        // Any other printable code (32 and up) stays its own id; everything else, unknown
        // negatives included, becomes 0.
        return keyCode >= 32 ? keyCode : 0;
    }

    public static int keyChar(int keyId)
    {
        return keyId >= 32 ? keyId : 0;
    }

    public static void register(int key, int action, TimerBase owner)
    {
        // keyActions has 27 slots, enough for every id translateKey gives below 27 (the digits
        // reach 26).
        keyActions[key] = (byte)action;
    }

    public static void initKey(short[] chars, int length, ShortArrayKey key)
    {
        // The extra slot stays 0 in the new array and ends the string for shortLength.
        key.values = new short[length + 1];
        System.arraycopy(chars, 0, key.values, 0, length);
    }

    public static int shortLength(short[] s)
    {
        int n = 0;
        // The length stops at the first 0 or at the end of the array, whichever comes first.
        while(n < s.length && s[n] != 0)
            n++;
        return n;
    }

    public static byte[] keyBytes(ShortArrayKey key)
    {
        byte[] b = new byte[shortLength(key.values)];
        for(int i = 0; i < b.length; i++)
            b[i] = (byte)key.values[i];

        return b;
    }

    public static ShortArrayKey resolveId(String name)
    {
        short[] s = new short[name.length() + 1];
        for(int i = 0; i < name.length(); i++)
            s[i] = (short)name.charAt(i);

        return new ShortArrayKey(s);
    }

    public static int getTimeout()
    {
        return 3000;
    }

    // the VM was held (an interruption the MIDlet was not told of): pause and resume the game
    public static void onTimeout(Watchdog w)
    {
        AudioController game = host.game;
        if(game != null)
        {
            game.pause();
            game.resume();
        }
    }

    public static TextCodec getCodec()
    {
        return state;
    }

    public static TextCodec getTextCodec()
    {
        return state;
    }

    public static int lookupChar(char[] table, short c, int lo, int hi, int n, TextCodec codec)
    {
        while(lo <= hi)
        {
            // A binary search, so the table must be sorted ascending between lo and hi.
            int mid = lo + hi >> 1;
            if(table[mid] == (char)c)
                return mid;
            if(table[mid] < (char)c)
                lo = mid + 1;
            else
                hi = mid - 1;
        }
        // Not found gives '?' - 128, that is 63 - 128 = -65.
        return '?' - 128;
    }

    public static SoundTrack getRootTrack()
    {
        // The root track is made on first use, then state.rootTrack is returned.
        if(state.rootTrack == null)
            new SoundTrack(1);
        return state.rootTrack;
    }

    public static SoundTrack getChannel(SoundTrack root)
    {
        return root.children[0].channel;
    }

    public static void setLooping(boolean loop, SoundTrack channel)
    {
        channel.looping = loop;
    }

    public static void setData(byte[] data, SoundTrack channel)
    {
        synchronized(getRootTrack())
        {
            channel.entry = new SoundEntry(data, 0);
        }
    }

    public static boolean isPlaying(SoundTrack channel)
    {
        Player player = channel.entry == null || channel.entry.playing == null ? null : channel.entry.playing.player;
        return player != null && player.getState() == Player.STARTED;
    }

    public static void startPlayer(SoundTrack channel)
    {
        synchronized(getRootTrack())
        {
            SoundEntry entry = channel.entry;
            // The channel's previous Player is closed first, so one channel never holds two
            // Players.
            releaseEntry(entry.playing);
            SoundEntry playing = entry.playing = new SoundEntry(entry.data, entry.id);
            try
            {
                // Data whose first byte is 'M' is played as MIDI (a MIDI file opens with "MThd");
                // anything else is handed over as WAV.
                playing.player = Manager.createPlayer(new ByteArrayInputStream(entry.data), entry.data[0] == 'M' ? "audio/midi" : "audio/x-wav");
                playing.player.addPlayerListener(getRootTrack().listener);
                // A loop count of -1 makes MMAPI repeat the sound until it is stopped.
                playing.player.setLoopCount(channel.looping ? -1 : 1);
                playing.player.start();
            }
            catch(Exception ex) { }
        }
    }

    public static void stopPlayer(SoundTrack channel)
    {
        synchronized(getRootTrack())
        {
            if(channel.entry != null)
                releaseEntry(channel.entry.playing);
        }
    }

    public static void releaseEntry(SoundEntry entry)
    {
        if(entry != null && entry.player != null)
        {
            entry.player.close();
            // Clearing the reference lets a second release of the same entry skip it.
            entry.player = null;
        }
    }

    public static Object getLcduiDisplay()
    {
        return javax.microedition.lcdui.Display.getDisplay(host);
    }

    public static void stopVibrating(Object display)
    {
        ((javax.microedition.lcdui.Display)display).vibrate(0);
    }

    public static void vibrate(int ms, Object display)
    {
        ((javax.microedition.lcdui.Display)display).vibrate(ms);
    }

    public static Host host;
    public static TextCodec state;
    public static int trackCount = 1;
    /**
     * One byte per key id, ids 0..26.
     */
    private static byte[] keyActions = new byte[27];
}
