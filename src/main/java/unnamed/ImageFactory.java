/*
 * Static helpers that create graphics wrappers and game images, clip each frame to the screen, and
 * save a byte array to a record store.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class ImageFactory
{

    public static GraphicsWrapper createGraphics()
    {
        return new GraphicsWrapper();
    }

    public static void beginFrame(GraphicsWrapper g)
    {
        // Resets the clip to the whole 240x400 screen before a frame is drawn.
        g.setClip(0, 0, 240, 400);
    }

    public static GameImage createImage(int w, int h)
    {
        return new GameImage(w, h);
    }

    public static GameImage createImage(byte[] png, int offset, int length)
    {
        return new GameImage(png, offset, length);
    }

    public static void setScreen(int mode)
    {
        // the code reads the mode nowhere
    }

    public static void storeBytes(int id, byte[] data)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore("data" + id, true);
            // A new store has no records, so the first save adds record 1, and later saves
            // overwrite that record.
            if(store.getNumRecords() == 0)
                store.addRecord(data, 0, data.length);
            else
                store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        }
        catch(Exception ex) { }
    }
}
