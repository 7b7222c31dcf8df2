/*
 * Holds text as bytes in one of two layouts chosen by the low six bits of flags. Code set 0 stores
 * two big-endian bytes per unit; any other code set stores one byte per unit, with values above
 * 127 indexing from 128 into the Display text codec's table. Bit 0x80 marks a string that the
 * append and set methods may change; without it they return without effect. Appending, formatting
 * and copying move units between code sets through the codec's transcode, and substring returns a
 * view sharing the same byte array. Nothing grows the byte array, so writers must stay within it.
 */
package unnamed;

/**
 * Mutable string class
 */
public final class MutableString
{
    public MutableString()
    {
    }

    /**
     * Makes an unchangeable string in code set 1, keeping only the low byte of each char.
     */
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

    /**
     * Mutable string in the given code set; code set 0 needs two bytes per unit, so capacity 10
     * allocates 20 bytes.
     */
    public MutableString(int capacity, int codeSet)
    {
        flags = (byte) (0x80 | 0x40 | codeSet);
        bytes = new byte[codeSet != 0 ? capacity : capacity * 2];
        this.capacity = capacity;
        offset = 0;
        count = 0;
    }

    /**
     * Unchangeable code set 0 string holding each char as high byte then low byte.
     */
    public MutableString(char chars[], int start, int len)
    {
        offset = 0;
        count = len;
        capacity = 2 * count;
        flags = 0x40;
        bytes = new byte[capacity];
        for(int k = 0; k < bytes.length; k++)
            bytes[k] = 0;

        for(int k = 0; k < len; k++)
        {
            bytes[k << 1] = (byte)(chars[start + k] >> 8);
            bytes[(k << 1) + 1] = (byte)chars[start + k];
        }

    }

    private boolean isMutable() {
        return (flags & 0x80) != 0;
    }

    /**
     * Appends string to the end of current one
     *
     * @param other
     * @return this
     */
    public final MutableString appendBuffer(MutableString other)
    {
        // The other string is taken only when its code set equals this one, is 1, or this one is
        // code set 0, which can hold any unit; in every other case nothing is appended.
        if(!isMutable()) return this;
        byte codeSet = (byte)(flags & 0x3f);
        byte otherSet;
        if((otherSet = (byte)(other.flags & 0x3f)) == codeSet || otherSet == 1 || codeSet == 0)
            Display.getTextCodec().transcode(other.bytes, other.offset, bytes, (codeSet != 0 ? count : count << 1) + offset, (short)other.count, otherSet, codeSet);
        else
            return this;
        count += other.count;
        return this;
    }

    public final MutableString appendString(String s)
    {
        if(!isMutable()) return this;
        int len = s.length();
        // count is raised first so setCharAt writes at indexes past the old end.
        int start = count;
        count += len;
        for(int k = 0; k < len; k++)
            setCharAt(start + k, s.charAt(k));

        return this;
    }

    /**
     * Appends formatted int to the end of current string
     *
     * @param value
     * @return this
     */
    public final MutableString appendInt(int value) {
        if (!isMutable()) return this;
        byte codeSet;
        int start;
        // A long holds the magnitude so negating Integer.MIN_VALUE does not overflow.
        long rest = value;

        if (digits == null) {
            digits = new byte[11];
        }

        // digits are written right-aligned into the buffer
        start = 10;
        if (value < 0) {
            rest = -rest;
        }
        // Fills all 11 slots from the right and keeps start at the leftmost nonzero digit; for 0
        // it stays 10, giving a single '0'. For -305 start ends at 8, the sign goes to 7 and len
        // is 10 - 7 + 1 = 4.
        for (int k = 10; k >= 0; k--) {
            digits[k] = (byte) ((rest % 10) | 0x30);
            rest /= 10;

            if (digits[k] != 0x30) {
                start = k;
            }
        }

        if (value < 0) {
            digits[--start] = (byte) '-';
        }
        short len = (short) (10 - start + 1);
        codeSet = (byte) (flags & 0x3f);
        // The digits are ASCII bytes, so they are transcoded from code set 1 into this string's
        // set at its current end.
        Display.getTextCodec().transcode(digits, start, bytes, (codeSet != 0 ? count : count << 1) + offset, len, 1, codeSet);

        count += len;
        return this;
    }

    public final void setCharAt(int i, char c)
    {
        if(!isMutable()) return;
        byte codeSet = (byte)(flags & 0x3f);
        short code = (short)c;
        // In a one-byte code set a char above 127 is stored as 128 plus the index
        // Display.lookupChar finds for it in the codec table, which charAt maps back.
        if(code > 127 && codeSet != 0)
        {
            TextCodec charset = Display.getTextCodec();
            code = (short)(Display.lookupChar(charset.table, code, 0, 127, 128, charset) + 128);
        }
        // The unit index becomes a byte index: doubled for code set 0, then shifted by offset for
        // substring views.
        i = offset + (codeSet != 0 ? i : i << 1);
        if(codeSet == 0)
            bytes[i++] = (byte)(code >> 8);
        bytes[i] = (byte)code;
    }

    public final char charAt(int i)
    {
        short unit;
        if((unit = unitAt(i)) > 127 && (flags & 0x3f) != 0)
            return Display.getTextCodec().table[unit - 128];
        else
            return (char)unit;
    }

    public final short unitAt(int i)
    {
        if((flags & 0x3f) == 0)
        {
            // Code set 0 reads two bytes as one big-endian unit; other sets read one unsigned
            // byte.
            return (short)((bytes[offset + (i << 1)] & 255) << 8 | bytes[offset + (i << 1) + 1] & 255);
        } else
        {
            return (short)(bytes[offset + i] & 255);
        }
    }

    /**
     * Replaces each backslash followed by a unit from '0' to 'Z' with args[unit - '0'] and a
     * doubled backslash with one backslash; any other backslash pair stays as it is. args needs an
     * entry for each index used.
     */
    public final MutableString format(MutableString args[])
    {
        MutableString result;
        byte codeSet;
        (result = new MutableString()).flags  = codeSet = (byte)(flags & 0x3f);
        result.offset = 0;

        // The first pass only measures: each placeholder swaps two units for the argument's length
        // and each escaped backslash drops one. For "A\0B" with args[0] = "xy" the result has 4
        // units, "AxyB".
        int k = 0;
        for (int i = 0; i < count; i++) {
            short c = unitAt(i);
            if (c == 92 && ++i < this.count) {
                if ((c = unitAt(i)) == 92) {
                    k--;
                } else if (c >= 48 && c <= 90) {
                    c = (short) (c - 48);
                    // An argument in another code set, other than set 1, forces the result into
                    // two-byte code set 0.
                    if ((args[c].flags & 0x3f) != codeSet && (args[c].flags & 0x3f) != 1) {
                        codeSet = (result.flags = (byte) 0);
                    }
                    k += args[c].count - 2;
                }
            }
        }

        result.flags |= 64;
        result.count = (short)(this.count + k);
        result.capacity = result.count;
        result.bytes = new byte[(result.flags & 0x3f) != 0 ? result.count : result.count << 1];
        k = 0;
        int copied = 0;
        int unitSize = (flags & 0x3f) == 0 ? 2 : 1;

        // The second pass copies each literal run up to a backslash, then the argument, moving
        // copied past what is done; the last run is copied after the loop.
        for (int i = 0; i < count; i++) {
            short c = unitAt(i);
            if (c == 92) {
                k += Display.getTextCodec().transcode(bytes, offset + copied * unitSize, result.bytes, k, (short)(i - copied), flags & 0x3f, result.flags & 0x3f);
                copied = i++;
                if (i < count) {
                    c = unitAt(i);

                    if (c == 92) {
                        // For an escaped backslash the next run starts at the second backslash, so
                        // exactly one is kept.
                        copied = i;
                    } else if (c >= 48 && c <= 90) {
                        c = (short) (c - 48);
                        k += Display.getTextCodec().transcode(args[c].bytes, args[c].offset, result.bytes, k, (short)args[c].count, args[c].flags & 0x3f, result.flags & 0x3f);
                        copied = i + 1;
                    }
                }
            }
        }

        Display.getTextCodec().transcode(bytes, offset + copied * unitSize, result.bytes, k, (short)(count - copied), flags & 0x3f, result.flags & 0x3f);
        return result;
    }

    public final int length() {
        return count;
    }

    public final MutableString substring(int start, int end)
    {
        MutableString result;
        (result = new MutableString()).flags = (byte)(flags & 0x3f);
        result.count = end - start;
        result.capacity = result.count;
        // The view starts at the byte of start and shares the array, so later changes to this
        // string show through it; its flags lack 0x80, so the view itself cannot be changed.
        result.offset = offset + ((flags & 0x3f) != 0 ? start : start << 1);
        result.bytes = bytes;
        return result;
    }

    public final void setLength(int len)
    {
        if (!isMutable()) return;
        // Only the count changes; growing it exposes whatever bytes are already in the array.
        count = len;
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
        // The copy is made as a concatenation with an empty code set 1 string, so the result keeps
        // this string's code set and gets its own new array, but is not mutable.
        MutableString newString = new MutableString("");

        byte codeSet = (byte)(this.flags & 0x3f);
        byte newSet = (byte)(newString.flags & 0x3f);

        MutableString result = new MutableString();
        result.count = count + newString.count;
        result.capacity = result.count;
        result.offset = 0;
        if (codeSet == newSet || newSet == 1) {
            result.flags = codeSet;
        } else {
            result.flags = 0;
        }
        result.bytes = new byte[result.flags != 0 ? result.count : result.count << 1];

        int i = 0;
        i += Display.getTextCodec().transcode(bytes, offset, result.bytes, i, (short)count, codeSet, result.flags);
        Display.getTextCodec().transcode(newString.bytes, newString.offset, result.bytes, i, (short)newString.count, newSet, result.flags);

        result.flags |= 0x40;
        return result;
    }

    public final int compareTo(MutableString other)
    {
        // Compares raw units, not decoded chars, up to the shorter length; if all match, the
        // shorter string sorts first.
        for(int i = 0; i < (count < other.count ? count : other.count); i++)
            if(unitAt(i) != other.unitAt(i))
                return unitAt(i) - other.unitAt(i);

        if(count != other.count)
            return count - other.count;
        else
            return 0;
    }

    public byte     bytes[];
    public int     offset;
    /**
     * count is in units, while offset is a byte index into bytes.
     */
    public int     count;
    public int     capacity;
    public byte     flags;
    /**
     * Scratch space for appendInt, made on first use.
     */
    private byte digits[];
}
