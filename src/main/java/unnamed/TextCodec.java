package unnamed;

/**
 * The runtime's globals (Display.state) and the text code sets:
 * set 0 is two bytes a char (big-endian), any other set is one byte a char,
 * bytes 128..255 standing for table[b - 128] (Latin-1).
 */
public final class TextCodec
{

    public TextCodec()
    {
        // Bytes 128..255 start out as the same Latin-1 chars, so a one-byte set passes them
        // through unchanged.
        table = new char[128];
        for(int i = 0; i < 128; i++)
            table[i] = (char)(128 + i);

    }

    public final int transcode(byte[] src, int srcOff, byte[] dst, int dstOff, short count, int srcSet, int dstSet)
    {
        int n = 0;
        for(int i = 0; i < count; i++)
        {
            // Set 0 takes two bytes a char, high byte first; any other set takes one byte a char.
            char c = srcSet == 0 ? (char)((src[srcOff + 2 * i] & 255) << 8 | src[srcOff + 2 * i + 1] & 255) : (char)(src[srcOff + i] & 255);
            if(srcSet != 0 && c > 127)
                c = table[c - 128];
            if(dstSet == 0)
                dst[dstOff + n++] = (byte)(c >> 8);
            else if(c > 127)
                c = (char)(Display.lookupChar(table, (short)c, 0, 127, 128, this) + 128);
            dst[dstOff + n++] = (byte)c;
        }

        // Bytes written: 2 * count into set 0, count into any other set.
        return n;
    }

    public char table[];
    public SoundQueue soundQueue;
    public TimerBase timer;
    public Resource resource;
    public SoundTrack rootTrack;
}
