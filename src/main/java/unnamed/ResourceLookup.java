/*
 * Turns a resource name into a numeric id by hashing the name and searching resourceTable, which
 * holds resourceCount (hash, id) pairs. The loaders then read the resource through ArchiveReader
 * as a length, image, bytes, shorts or ints. A missing name gives -1 or null; read failures are
 * printed or ignored and give -1, null or a partly filled array. storeData hands bytes on to
 * ImageFactory.storeBytes.
 */
package unnamed;

/**
 * Resource lookup table and image loader.
 */
final class ResourceLookup {
    /**
     * Even slots hold name hashes and the following odd slot the resource id.
     */
    static int[] resourceTable;
    static int resourceCount;

    private static int readCharPair(String s, int i) {
        // Builds a 16-bit little-endian value from the low bytes of two chars: "AB" gives 0x41 |
        // 0x42 << 8 = 0x4241.
        return s.charAt(i) & 0xff | (s.charAt(i + 1) & 0xff) << 8;
    }

    static int findResId(String name) {
        // The hash starts at the name's length and mixes four chars per round, then one to three
        // leftover chars, then a final scramble. Only the low byte of each char counts, so names
        // differing only in higher bits hash alike.
        try {
            // hash the name, then look the hash up in the table of (hash, id) pairs
            int hash = name.length();
            int pos = 0;
            int length = hash;
            int tail = length & 3;
            int blocks;
            for (blocks = hash >>> 2; blocks > 0; blocks--) {
                int sum = hash + readCharPair(name, pos);
                int mixed = sum << 16 ^ (readCharPair(name, pos + 2) << 11 ^ sum);
                pos += 4;
                hash = mixed + (mixed >>> 11);
            }

            switch (tail) {
            case 1:
                hash += name.charAt(pos) & 0xff;
                hash ^= hash << 10;
                hash += hash >>> 1;
                break;

            case 2:
                hash += readCharPair(name, pos);
                hash ^= hash << 11;
                hash += hash >>> 17;
                break;

            case 3:
                hash += readCharPair(name, pos);
                hash ^= hash << 16;
                hash ^= (name.charAt(pos + 2) & 0xff) << 18;
                hash += hash >>> 11;
                break;
            }
            hash ^= hash << 3;
            hash += hash >>> 5;
            hash ^= hash << 4;
            hash += hash >>> 17;
            hash ^= hash << 25;
            hash += hash >>> 6;
            // Linear scan; if two pairs share a hash, the first one wins.
            for (int entry = 0; entry < resourceCount; entry++) {
                if (resourceTable[entry << 1] == hash) {
                    return resourceTable[(entry << 1) + 1];
                }
            }
        } catch (Exception e) {
            // Any exception during hashing or lookup, for example from a null name, is printed and
            // turns into -1.
            System.out.println("failed getResIDFromFilename " + e);
        }
        return -1;
    }

    public static int getResLength(String name) {
        int id;
        if ((id = findResId(name)) == -1) {
            return -1;
        }
        try {
            return new ArchiveReader(id).getLength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static GameImage loadImage(String name) {
        GameImage image = null;
        int id;
        if ((id = findResId(name)) == -1) {
            return null;
        }
        try {
            image = ArchiveReader.readImage(id);
        } catch (Exception e) {
        }
        return image;
    }

    public static byte[] loadBytes(String name) {
        int id;
        if ((id = findResId(name)) == -1) {
            return null;
        } else {
            return ArchiveReader.readBytes(id);
        }
    }

    public static short[] loadShorts(String name, boolean littleEndian) {
        short [] values = null;

        int id;
        if ((id = ResourceLookup.findResId(name)) == -1) {
            return null;
        } else {
            try {
                ArchiveReader reader = new ArchiveReader(id);
                // The byte length is halved, so an odd last byte is skipped: 7 bytes give 3
                // shorts. If reading fails after this point, the partly filled array is still
                // returned.
                values = new short[reader.getLength() >> 1];
                int index;
                for (index = 0; index < values.length; ++index) {
                    if (littleEndian) {
                        values[index] = reader.readShortLE();
                    } else {
                        values[index] = reader.readShort();
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            return values;
        }
    }

    public static int[] loadInts(String name, boolean littleEndian) {
        int[] values = null;

        int id;
        if ((id = ResourceLookup.findResId(name)) == -1) {
            return null;
        } else {
            try {
                ArchiveReader reader = new ArchiveReader(id);
                // The byte length is divided by four and each value is read little-endian: a
                // 10-byte resource yields 2 ints.
                values = new int[reader.getLength() >> 2];
                int index;
                for (index = 0; index < values.length; ++index) {
                    values[index] = reader.readIntLE();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            return values;
        }
    }

    public static boolean storeData(int id, byte[] data, int length) {
        // Returns true once storeBytes returns; an exception from it propagates.
        ImageFactory.storeBytes(id, data);

        return true;
    }
}
