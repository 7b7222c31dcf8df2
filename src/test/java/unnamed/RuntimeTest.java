/*
 * Stands up a headless MicroEmulator device and a Host whose AudioController is a proxy. The proxy
 * logs each call into the shared calls list as its method name, plus its first argument when that
 * is an Integer. setUp is public and static, so other test classes can boot the same runtime. The
 * tests drive the canvas, images, strings, text entry and sound queue through this runtime and
 * compare the log or the results.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

public class RuntimeTest
{
    /**
     * Filled by the proxy below and kept for the whole JVM, so any test reading it clears it
     * first.
     */
    static List<String> calls = new ArrayList<String>();

    // the device set up as org.microemu.app.Headless does it; the host as the MIDlet will fill it
    @BeforeClass
    public static void setUp()
    {
        // Each device service is built once and returned on every call. Resources resolve against
        // the test class path, and platform requests are refused.
        EmulatorContext context = new EmulatorContext() {
            DisplayComponent component = new NoUiDisplayComponent();
            InputMethod input = new J2SEInputMethod();
            DeviceDisplay display = new J2SEDeviceDisplay(this);
            FontManager fonts = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            public java.io.InputStream getResourceAsStream(String name) { return RuntimeTest.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        // The record store is kept in memory, so nothing persists between runs.
        new Common(context).initParams(new ArrayList<String>(Arrays.asList("--rms", "memory")),
            new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        Host host = new Host() {
            protected void startApp() { }
            protected void pauseApp() { }
            protected void destroyApp(boolean unconditional) { }
        };
        // Every call the game would receive is logged instead of run, and this proxy stands where
        // the game would be.
        host.game = (AudioController)Proxy.newProxyInstance(AudioController.class.getClassLoader(), new Class[] { AudioController.class },
            (proxy, method, args) -> calls.add(method.getName() + (args != null && args[0] instanceof Integer ? " " + args[0] : "")));
        host.canvas = new GameCanvas();
    }

    @Test
    public void keysReachTheGameWithTheirMasks()
    {
        calls.clear();
        GameCanvas canvas = Display.getHost().canvas;
        // Each key code reaches the game as a bit mask: -1 as 1, 53 as 4096 and -7 as 64. A letter
        // arrives as charTyped with its character code on press only, and its release logs
        // nothing.
        canvas.keyPressed(-1);
        canvas.keyReleased(-1);
        canvas.keyPressed(53);
        canvas.keyPressed(-7);
        canvas.keyPressed('a');
        canvas.keyReleased('a');
        assertEquals(Arrays.asList("keyPressed 1", "keyReleased 1", "keyPressed 4096", "keyPressed 64", "charTyped 97"), calls);
    }

    @Test
    public void paintAndPointerReachTheGame()
    {
        calls.clear();
        GameCanvas canvas = Display.getHost().canvas;
        // Painting onto any Graphics is forwarded once as paint, and each pointer event logs its
        // x.
        canvas.paint(Image.createImage(240, 400).getGraphics());
        canvas.pointerPressed(10, 20);
        canvas.pointerDragged(11, 21);
        canvas.pointerReleased(12, 22);
        assertEquals(Arrays.asList("paint", "pointerPressed 10", "pointerDragged 11", "pointerReleased 12"), calls);
    }

    @Test
    public void drawingOnAGameImageChangesItsPixels()
    {
        GameImage image = ImageFactory.createImage(4, 4);
        GraphicsWrapper g = image.getGraphics();
        g.setColor(0xff0000);
        g.fillRect(1, 1, 2, 2);
        int[] pixels = (int[])image.getPixels(null, 0, 4, 0, 0, 4, 4);
        // Index 5 is row 1, column 1 of the 4-wide image, inside the filled square, while index 0
        // keeps the image's starting white.
        assertEquals(0xff0000, pixels[5] & 0xffffff);
        assertEquals(0xffffff, pixels[0] & 0xffffff);
    }

    @Test
    public void textRoundTripsInBothCodeSets()
    {
        // A second argument of 1 stores one byte per unit and 0 stores one char per unit. The é
        // survives both, and appending the byte buffer to the char one carries it across.
        MutableString bytes = new MutableString(16, 1).appendString("Zé 9");
        MutableString chars = new MutableString(16, 0).appendBuffer(bytes).appendInt(-42);
        assertEquals("Zé 9", bytes.copy().toString());
        assertEquals("Zé 9-42", chars.toString());
        assertEquals('é', bytes.unitAt(1));
    }

    @Test
    public void substringAndCharsTakeTheirStart()
    {
        assertEquals("ll", new MutableString("hello").substring(2, 4).toString());
        // Offsets given to substring count from the string's own start, not from index 0 of the
        // char array it was built on.
        assertEquals("ll", new MutableString("hello".toCharArray(), 1, 4).substring(1, 3).toString());
    }

    @Test
    public void entryLongerThanItsFieldIsCutAndItsCursorStaysIn()
    {
        // The 5 bytes given go into a field of 3, and one backspace then leaves the cursor at 2.
        TextInput.begin(0, 3, "ABCDE".getBytes(), 5);
        TextInput.backspace();
        TextInput.deactivate();
        assertEquals(2, TextInput.getCursor());
    }

    @Test
    public void aQueuedSoundReachesAPlayer()
    {
        byte[] midi = { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k', 0, 0, 0, 12,
            0, (byte)0x90, 60, 100, 96, (byte)0x80, 60, 0, 0, (byte)0xff, 0x2f, 0 };
        SoundQueue queue = SoundQueue.getInstance();
        // The source hands back the same MIDI bytes whatever sound id is asked for.
        queue.setSource(id -> midi);
        queue.play(3);
        // The player is reached through the root track's first child channel, and stop must set it
        // to null.
        SoundEntry playing = Display.getRootTrack().children[0].channel.entry.playing;
        assertEquals("audio/midi", playing.player.getContentType());
        queue.stop();
        assertNull(playing.player);
    }
}
