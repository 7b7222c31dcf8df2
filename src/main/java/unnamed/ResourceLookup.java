package unnamed;

/**
 * Resource lookup table and image loader.
 */
final class ResourceLookup {
    static int[] resourceTable;
    static int resourceCount;

    private static int readCharPair(String s, int i) {
        return s.charAt(i) & 0xff | (s.charAt(i + 1) & 0xff) << 8;
    }

    static int findResId(String s) {
        try {
            // hash the name, then look the hash up in the table of (hash, id) pairs
            int i = s.length();
            int j = 0;
            int j1 = i;
            int k = j1 & 3;
            int l;
            for (l = i >>> 2; l > 0; l--) {
                int i1 = i + readCharPair(s, j);
                int k1 = i1 << 16 ^ (readCharPair(s, j + 2) << 11 ^ i1);
                j += 4;
                i = k1 + (k1 >>> 11);
            }

            switch (k) {
            case 1:
                i += s.charAt(j) & 0xff;
                i ^= i << 10;
                i += i >>> 1;
                break;

            case 2:
                i += readCharPair(s, j);
                i ^= i << 11;
                i += i >>> 17;
                break;

            case 3:
                i += readCharPair(s, j);
                i ^= i << 16;
                i ^= (s.charAt(j + 2) & 0xff) << 18;
                i += i >>> 11;
                break;
            }
            i ^= i << 3;
            i += i >>> 5;
            i ^= i << 4;
            i += i >>> 17;
            i ^= i << 25;
            i += i >>> 6;
            for (int k3 = 0; k3 < resourceCount; k3++) {
                if (resourceTable[k3 << 1] == i) {
                    return resourceTable[(k3 << 1) + 1];
                }
            }
        } catch (Exception e) {
            System.out.println("failed getResIDFromFilename " + e);
        }
        return -1;
    }

    public static int getResLength(String s) {
        int i;
        if ((i = findResId(s)) == -1) {
            return -1;
        }
        try {
            return new ArchiveReader(i).getLength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static GameImage loadImage(String s) {
        GameImage gameimage = null;
        int i;
        if ((i = findResId(s)) == -1) {
            return null;
        }
        try {
            gameimage = ArchiveReader.readImage(i);
        } catch (Exception e) {
        }
        return gameimage;
    }

    public static byte[] loadBytes(String s) {
        int i;
        if ((i = findResId(s)) == -1) {
            return null;
        } else {
            return ArchiveReader.readBytes(i);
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
        ImageFactory.storeBytes(id, data);

        return true;
    }
}
