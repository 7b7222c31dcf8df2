/*
 * Static keypad text-entry state shared by all callers. Begin allocates a buffer with room for a
 * '-' cursor marker, and handleKey turns a joystick bitmask into a keypad code and an action. In
 * mode 0, digits cycle through letters multi-tap style and the letter shown is not committed yet;
 * in mode 1, digits are written directly. A pending letter is committed by pressing a different
 * key, by commitPending after 1000 ms without input, or by deactivate. Keys that are consumed are
 * cleared from the value handleKey returns, and the rest go back to the caller.
 */
package unnamed;

final class TextInput
{
    /**
     * -1 while idle; begin sets 0 and handleKey treats 1 as direct digit entry.
     */
    private static int active;
    private static boolean uppercase;
    private static char[] buffer;
    /**
     * Index of the slot being edited; kept at or below buffer.length - 1.
     */
    private static int cursor;
    private static int lastKey;
    /**
     * Digit 0 to 9 whose letter is shown but not committed, or -1 for none; pendingIndex is its
     * position in that digit's keyChars string.
     */
    private static int pendingKey;
    private static int pendingIndex;
    /**
     * Read from GameCanvas.now() and truncated to int; commitPending measures idle time from it.
     */
    private static int lastKeyTime;
    private static String[] keyChars;

    static {
        active = -1;
        uppercase = true;
        buffer = null;
        String[] special;
        // Each string lists the characters one digit cycles through, ending in a '$' sentinel that
        // wraps the cycle; key 2 gives a, b, c, 2, then a again.
        keyChars = (
            new String[] {
                " 0$", ".-1$", "abc2$", "def3$", "ghi4$", "jkl5$",
                "mno6$", "pqrs7$", "tuv8$", "wxyz9$"
            }
        );

        special = new String[] {
            "m0$", "r1$", "t2$", "y3$", "f4$", "g5$", "h6$", "v7$", "b8$", "n9$", "u$", "j$"
        };
    }

    TextInput() {
    }

    public static boolean isActive()
    {
        return active != -1;
    }

    public static void deactivate()
    {
        if (active != -1)
        {
            // The pending letter is already in the buffer, so committing it only moves the cursor
            // past it.
            if (pendingKey >= 0)
            {
                cursor = MathUtil.min(cursor + 1, buffer.length - 1);
                pendingKey = -1;
                pendingIndex = 0;
                lastKey = -1;
            }

            active = -1;
        }
    }

    public static void begin(int type, int maxLength, byte[] initial, int len)
    {
        active = 0;
        // One slot more than maxLength, so the '-' marker fits after a full text.
        buffer = new char[maxLength + 1];

        if (initial == null)
        {
            cursor = 0;
        }
        else
        {
            // Example: maxLength 8 and len 10 copy 8 bytes, leave the cursor at 8 and put the
            // marker in slot 8.
            int copyLen = len < maxLength ? len : maxLength;
            for (int i = 0; i < copyLen; i++)
                buffer[i] = (char)initial[i];
            cursor = copyLen;
        }

        if (cursor <= maxLength)
            buffer[cursor] = '-';

        lastKey = -1;
        pendingKey = -1;
        pendingIndex = 0;
    }

    public static void commitPending()
    {
        if (!isActive())
            return;

        int elapsed = (int)GameCanvas.now() - lastKeyTime;
        // A letter left pending for more than 1000 ms is committed, and the marker is redrawn at
        // the new cursor.
        if (pendingKey >= 0 && elapsed > 1000)
        {
            char c = keyChars[pendingKey].charAt(pendingIndex);
            // PutChar with advance clears pendingKey, so the same letter cannot be committed
            // twice.
            putChar(c, true);
            buffer[cursor] = '-';
        }
    }

    public static int getCursor()
    {
        return cursor;
    }

    /**
     * Copies the whole buffer, marker and trailing slots included, and returns the cursor as the
     * text length; out needs offset + buffer.length bytes.
     */
    public static int copyTo(byte[] out, int offset)
    {
        for (int i = 0; i < buffer.length; i++)
            out[offset + i] = (byte)buffer[i];

        return cursor;
    }

    public static void appendChar(int c)
    {
        // Maps ASCII lowercase to uppercase by subtracting 32, so 'q' (113) becomes 'Q' (81).
        if (c >= 97 && c <= 122)
            c -= 32;

        // Only letters and '.' are kept; any other character is stored as a space.
        if ((c >= 65 && c <= 90) || c == 46)
        {
            putChar((char)c, true);
        }
        else
        {
            putChar(' ', true);
        }
    }

    public static int handleKey(int keys)
    {
        int keyCode = 0;

        // Later tests override earlier ones, so with several bits set the last matching one wins;
        // keys 128|512 give 50. The codes are the ASCII values of '*' and '0' to '9'.
        if ((keys & 131072) != 0)
            keyCode = 42;
        if ((keys & 128) != 0)
            keyCode = 48;
        if ((keys & 256) != 0)
            keyCode = 49;
        if ((keys & 512) != 0)
            keyCode = 50;
        if ((keys & 1024) != 0)
            keyCode = 51;
        if ((keys & 2048) != 0)
            keyCode = 52;
        if ((keys & 4096) != 0)
            keyCode = 53;
        if ((keys & 8192) != 0)
            keyCode = 54;
        if ((keys & 16384) != 0)
            keyCode = 55;
        if ((keys & 32768) != 0)
            keyCode = 56;
        if ((keys & 65536) != 0)
            keyCode = 57;

        int action = 0;

        // Uses the same last-match-wins rule for the non-digit bits.
        if ((keys & 1) != 0)
            action = 4;
        if ((keys & 2) != 0)
            action = 8;
        if ((keys & 4) != 0)
            action = 1;
        if ((keys & 8) != 0)
            action = 2;
        if ((keys & 16) != 0)
            action = 16;
        if ((keys & 32) != 0)
            action = 64;
        if ((keys & 8388608) != 0)
            action = 1024;
        if ((keys & 524288) != 0)
            action = 512;

        if (active != -1)
        {
            new StringBuffer()
                .append("TEXT ENTRY: Key input. keycode=")
                .append(keyCode)
                .append(", joystick=")
                .append(keys)
                .toString();

            if (keyCode >= 48 && keyCode <= 57)
            {
                lastKeyTime = (int)GameCanvas.now();

                if (active == 1)
                {
                    putChar((char)keyCode, true);
                }
                else
                {
                    // A different digit commits the previous pending letter and starts the new
                    // digit at its first character; the same digit moves to the next one. Pressing
                    // 2 twice shows 'a' and then 'b' in the same slot.
                    if (lastKey != keyCode)
                    {
                        if (pendingKey >= 0)
                        {
                            putChar(keyChars[pendingKey].charAt(pendingIndex), true);
                        }

                        pendingKey = keyCode - 48;
                        pendingIndex = 0;
                    }
                    else
                    {
                        pendingIndex++;
                        char next = keyChars[pendingKey].charAt(pendingIndex);
                        if (next == '$')
                            pendingIndex = 0;
                    }

                    char c = keyChars[pendingKey].charAt(pendingIndex);
                    // The cursor does not advance, so the next press of the same key replaces this
                    // letter.
                    putChar(c, false);
                    lastKey = keyCode;
                }

                // Clearing keys tells the caller the digit was used up here.
                keys = 0;
            }
            else
            {
                // Action 16 is handed back to the caller as key 32, and action 512 as key 64.
                if (action == 16)
                    keys = 32;

                // '*' writes a real '-' character and advances past it.
                if (keyCode == 42)
                {
                    putChar('-', true);
                    keys = 0;
                }

                if ((action & 512) != 0)
                    keys = 64;

                // Backspace applies only when the cursor is past the start. When keys equals
                // exactly 1 at the start of the buffer, pending state is cleared and the key is
                // consumed.
                if ((action & 1024) != 0 && cursor > 0)
                {
                    backspace();
                    keys = 0;
                }
                else if (keys == 1 && cursor == 0)
                {
                    buffer[cursor] = '-';
                    lastKey = -1;
                    pendingKey = -1;
                    pendingIndex = 0;

                    keys = 0;
                }
            }
        }

        return keys;
    }

    public static void putChar(char c, boolean advance)
    {
        // The last slot is never written here, so there is always room for the marker.
        if (cursor >= buffer.length - 1)
            return;

        // Masking with 0xffffffdf clears ASCII bit 5, so lowercase becomes uppercase.
        if (uppercase && c >= 'a' && c <= 'z')
            c = (char)(c & 0xffffffdf);

        buffer[cursor] = c;

        // Advancing also drops any pending multi-tap state.
        if (advance)
        {
            cursor = MathUtil.min(cursor + 1, buffer.length - 1);
            pendingKey = -1;
            pendingIndex = 0;
            lastKey = -1;
        }
    }

    public static void backspace()
    {
        if (cursor > 0)
        {
            // Steps back first when the cursor is on the marker or an empty slot; a pending letter
            // under the cursor is replaced in place. Example: "AB-" with the cursor at 2 becomes
            // "A-" followed by '\0', with the cursor at 1.
            if (buffer[cursor] == '\0' || buffer[cursor] == '-')
                cursor--;

            buffer[cursor] = '-';
            buffer[cursor + 1] = '\0';

            lastKey = -1;
            pendingKey = -1;
            pendingIndex = 0;
        }
    }
}
