package unnamed;

/**
 * Mutable string class
 */
public final class MutableString
{
    public MutableString()
    {
    }

    public MutableString(String s)
    {
        offset = 0;
        count = s.length();
        capacity = count;
        flags = 65;
        bytes = new byte[capacity];
        for(int i = 0; i < bytes.length; i++)
            bytes[i] = 0;

        for(int i = 0; i < count; i++)
            bytes[i] = (byte)s.charAt(i);

    }

    public MutableString(int capacity, int bytemode)
    {
        flags = (byte) (0x80 | 0x40 | bytemode);
        bytes = new byte[bytemode != 0 ? capacity : capacity * 2];
        this.capacity = capacity;
        offset = 0;
        count = 0;
    }

    public MutableString(char ac[], int i, int j)
    {
        offset = 0;
        count = j;
        capacity = 2 * count;
        flags = 0x40;
        bytes = new byte[capacity];
        for(int i3 = 0; i3 < bytes.length; i3++)
            bytes[i3] = 0;

        for(int i3 = 0; i3 < j; i3++)
        {
            bytes[i3 << 1] = (byte)(ac[i + i3] >> 8);
            bytes[(i3 << 1) + 1] = (byte)ac[i + i3];
        }

    }

    private boolean isMutable() {
        return (flags & 0x80) != 0;
    }

    /**
     * Appends string to the end of current one
     *
     * @param mutablestring
     * @return this
     */
    public final MutableString appendBuffer(MutableString mutablestring)
    {
        if(!isMutable()) return this;
        byte byte0 = (byte)(flags & 0x3f);
        byte byte1;
        if((byte1 = (byte)(mutablestring.flags & 0x3f)) == byte0 || byte1 == 1 || byte0 == 0)
            Display.getTextCodec().transcode(mutablestring.bytes, mutablestring.offset, bytes, (byte0 != 0 ? count : count << 1) + offset, (short)mutablestring.count, byte1, byte0);
        else
            return this;
        count += mutablestring.count;
        return this;
    }

    public final MutableString appendString(String s)
    {
        if(!isMutable()) return this;
        int i = s.length();
        int j = count;
        count += i;
        for(int k = 0; k < i; k++)
            setCharAt(j + k, s.charAt(k));

        return this;
    }

    /**
     * Appends formatted int to the end of current string
     *
     * @param paramInt
     * @return this
     */
    public final MutableString appendInt(int paramInt) {
        if (!isMutable()) return this;
        byte mCodeset;
        int mAllign;
        long l1 = paramInt;

        if (digits == null) {
            digits = new byte[11];
        }

        // digits are written right-aligned into the buffer
        mAllign = 10;
        if (paramInt < 0) {
            l1 = -l1;
        }
        for (int k = 10; k >= 0; k--) {
            digits[k] = (byte) ((l1 % 10) | 0x30);
            l1 /= 10;

            if (digits[k] != 0x30) {
                mAllign = k;
            }
        }

        if (paramInt < 0) {
            digits[--mAllign] = (byte) '-';
        }
        short len = (short) (10 - mAllign + 1);
        mCodeset = (byte) (flags & 0x3f);
        Display.getTextCodec().transcode(digits, mAllign, bytes, (mCodeset != 0 ? count : count << 1) + offset, len, (byte) 1, mCodeset);

        count += len;
        return this;
    }

    public final void setCharAt(int i, char c)
    {
        if(!isMutable()) return;
        byte byte0 = (byte)(flags & 0x3f);
        short word0 = (short)c;
        if(word0 > 127 && byte0 != 0)
        {
            TextCodec charset = Display.getTextCodec();
            word0 = (short)(Display.lookupChar(charset.table, word0, 0, 127, 128, charset) + 128);
        }
        i = offset + (byte0 != 0 ? i : i << 1);
        if(byte0 == 0)
            bytes[i++] = (byte)(word0 >> 8);
        bytes[i] = (byte)word0;
    }

    public final char charAt(int i)
    {
        short word0;
        if((word0 = unitAt(i)) > 127 && (flags & 0x3f) != 0)
            return (char)Display.getTextCodec().table[word0 - 128];
        else
            return (char)word0;
    }

    public final short unitAt(int i)
    {
        if((flags & 0x3f) == 0)
        {
            short word0 = (short)((bytes[offset + (i << 1)] & 255) << 8 | bytes[offset + (i << 1) + 1] & 255);
            return word0;
        } else
        {
            short word1 = (short)(bytes[offset + i] & 255);
            return word1;
        }
    }

    public final MutableString format(MutableString amutablestring[])
    {
        MutableString result;
        byte byte0;
        (result = new MutableString()).flags  = byte0 = (byte)(flags & 0x3f);
        result.offset = 0;

        int k = 0;
        for (int i2 = 0; i2 < count; i2++) {
            short c = unitAt(i2);
            if (c == 92 && ++i2 < this.count) {
                if ((c = unitAt(i2)) == 92) {
                    k--;
                } else if (c >= 48 && c <= 90) {
                    c = (short) (c - 48);
                    if ((amutablestring[c].flags & 0x3f) != byte0 && (amutablestring[c].flags & 0x3f) != 1) {
                        byte0 = (result.flags = (byte) 0);
                    }
                    k += amutablestring[c].count - 2;
                }
            }
        }

        result.flags |= 64;
        result.count = (short)(this.count + k);
        result.capacity = result.count;
        result.bytes = new byte[(result.flags & 0x3f) != 0 ? result.count : result.count << 1];
        k = 0;
        int j2 = 0;
        int l2 = (flags & 0x3f) == 0 ? 2 : 1;

        for (int i = 0; i < count; i++) {
            short c = unitAt(i);
            if (c == 92) {
                k += Display.getTextCodec().transcode(bytes, offset + j2 * l2, result.bytes, k, (short)(i - j2), flags & 0x3f, result.flags & 0x3f);
                j2 = i++;
                if (i < count) {
                    c = unitAt(i);

                    if (c == 92) {
                        j2 = i;
                    } else if (c >= 48 && c <= 90) {
                        c = (short) (c - 48);
                        k += Display.getTextCodec().transcode(amutablestring[c].bytes, amutablestring[c].offset, result.bytes, k, (short)amutablestring[c].count, amutablestring[c].flags & 0x3f, result.flags & 0x3f);
                        j2 = i + 1;
                    }
                }
            }
        }

        Display.getTextCodec().transcode(bytes, offset + j2 * l2, result.bytes, k, (short)(count - j2), flags & 0x3f, result.flags & 0x3f);
        return result;
    }

    public final int length() {
        return count;
    }

    public final MutableString substring(int i, int j)
    {
        MutableString result;
        (result = new MutableString()).flags = (byte)(flags & 0x3f);
        result.count = j - i;
        result.capacity = result.count;
        result.offset = offset + ((flags & 0x3f) != 0 ? i : i << 1);
        result.bytes = bytes;
        return result;
    }

    public final void setLength(int i)
    {
        if (!isMutable()) return;
        count = i;
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer(count);
        for (int i = 0; i < count; i++) {
            sb.append(charAt(i));
        }
        return sb.toString();
    }

    public final MutableString copy()
    {
        MutableString newString = new MutableString("");

        byte flags = (byte)(this.flags & 0x3f);
        byte flags2 = (byte)(newString.flags & 0x3f);

        MutableString result = new MutableString();
        result.count = count + newString.count;
        result.capacity = result.count;
        result.offset = 0;
        if (flags == flags2 || flags2 == 1) {
            result.flags = flags;
        } else {
            result.flags = 0;
        }
        result.bytes = new byte[result.flags != 0 ? result.count : result.count << 1];

        int i = 0;
        i += Display.getTextCodec().transcode(bytes, offset, result.bytes, i, (short)count, flags, result.flags);
        Display.getTextCodec().transcode(newString.bytes, newString.offset, result.bytes, i, (short)newString.count, flags2, result.flags);

        result.flags |= 0x40;
        return result;
    }

    public final int compareTo(MutableString mutablestring)
    {
        for(int i = 0; i < (count < mutablestring.count ? count : mutablestring.count); i++)
            if(unitAt(i) != mutablestring.unitAt(i))
                return unitAt(i) - mutablestring.unitAt(i);

        if(count != mutablestring.count)
            return count - mutablestring.count;
        else
            return 0;
    }

    public byte     bytes[];
    public int     offset;
    public int     count;
    public int     capacity;
    public byte     flags;
    private byte digits[];
}
