/*
 * Connects the platform canvas to the host game object. Each key or pointer event is passed on
 * with a time in milliseconds since the host's start time. handleKey turns a translated key into a
 * single-bit mask, keeps pressed, released and held masks, and sends keys that map to no bit on as
 * typed characters. tick clears the pressed and released masks, so they cover only events since
 * the last tick. Every event is dropped while inputCooldown is positive, and reset clears the
 * cooldown and all masks.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {
    public final void tick() {
        // The cooldown counts down one per tick and never goes below 0.
        if(inputCooldown > 0) {
            --inputCooldown;
        }

        pressedKeys = 0;
        releasedKeys = 0;
    }

    public final void paintScreen(Graphics g) {
        GraphicsWrapper screen = screenGraphics;
        // When the wrapper was last drawing into an image, its target and flag are cleared before
        // it is pointed at this paint call's Graphics.
        if(screen.onImage) {
            screen.target = null;
            screen.onImage = false;
        }

        screen.target = g;
        Display.getHost().game.paint(screenGraphics);
    }

    public GameCanvas() {
        this.screenGraphics = ImageFactory.createGraphics();
        Display.init();
    }

    public final void paint(Graphics graphics) {
        paintScreen(graphics);
    }

    public final void keyPressed(int keyCode) {
        handleKey(Display.translateKey(keyCode), true);
    }

    public final void keyReleased(int keyCode) {
        handleKey(Display.translateKey(keyCode), false);
    }

    public final void keyRepeated(int keyCode) {
    }

    public final void handleKey(int key, boolean pressed) {
        // Each case gives a one-bit mask. Codes 5, 6 and any unlisted code give 0 and take the
        // character path below.
        if(inputCooldown <= 0) {
            int mask;
            switch(key) {
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 4;
                    break;
                case 4:
                    mask = 8;
                    break;
                case 5:
                case 6:
                default:
                    mask = 0;
                    break;
                case 7:
                    mask = 16;
                    break;
                case 8:
                    mask = 1048576;
                    break;
                case 9:
                    mask = 524288;
                    break;
                case 10:
                    mask = 8388608;
                    break;
                case 11:
                    mask = 2097152;
                    break;
                case 12:
                    mask = 4194304;
                    break;
                case 13:
                    mask = 32;
                    break;
                case 14:
                    mask = 64;
                    break;
                case 15:
                    mask = 262144;
                    break;
                case 16:
                    mask = 131072;
                    break;
                case 17:
                    mask = 128;
                    break;
                case 18:
                    mask = 256;
                    break;
                case 19:
                    mask = 512;
                    break;
                case 20:
                    mask = 1024;
                    break;
                case 21:
                    mask = 2048;
                    break;
                case 22:
                    mask = 4096;
                    break;
                case 23:
                    mask = 8192;
                    break;
                case 24:
                    mask = 16384;
                    break;
                case 25:
                    mask = 32768;
                    break;
                case 26:
                    mask = 65536;
            }

            if(mask == 0) {
                int charCode;
                // A key with neither a mask nor a character is dropped. For character keys only
                // presses reach the game, so their releases are ignored.
                if((charCode = Display.keyChar(key)) == 0) {
                    return;
                }

                long time = now();
                AudioController game = Display.getHost().game;
                if(pressed) {
                    game.charTyped(charCode, time);
                }

            } else {
                long time = now();
                AudioController game = Display.getHost().game;
                if(pressed) {
                    pressedKeys |= mask;
                    // The held mask keeps a bit from press to release, while the pressed and
                    // released masks keep only this tick's edges.
                    heldKeys |= mask;
                    game.keyPressed(mask, time);
                } else {
                    releasedKeys |= mask;
                    heldKeys &= ~mask;
                    game.keyReleased(mask, time);
                }

            }
        }
    }

    public final void pointerPressed(int x, int y) {
        if(inputCooldown <= 0) {
            AudioController game = Display.getHost().game;
            long time = now();
            this.getHeight();
            game.pointerPressed(x, y, time);
        }
    }

    public final void pointerReleased(int x, int y) {
        if(inputCooldown <= 0) {
            Display.getHost().game.pointerReleased(x, y, now());
        }
    }

    public final void pointerDragged(int x, int y) {
        if(inputCooldown <= 0) {
            Display.getHost().game.pointerDragged(x, y, now());
        }
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public static void reset(int code) {
        GameCanvas canvas = Display.getHost().canvas;
        canvas.inputCooldown = 0;
        canvas.heldKeys = 0;
        canvas.pressedKeys = 0;
        canvas.releasedKeys = 0;
    }

    /**
     * Milliseconds since the host's startTime, used to stamp every event sent to the game.
     */
    public static long now() {
        return Display.clockMillis() - Display.getHost().startTime;
    }

    /**
     * Width and height come from Display for the current display, not from the Canvas itself.
     */
    public final int getWidth() {
        return Display.screenWidth(Display.currentDisplay());
    }

    public final int getHeight() {
        return Display.screenHeight(Display.currentDisplay());
    }

    /**
     * Bit set of keys currently down, built from the masks in handleKey.
     */
    private int heldKeys;
    private int pressedKeys;
    private int releasedKeys;
    private int inputCooldown;
    private GraphicsWrapper screenGraphics;
    private static int[] keyMasks = new int[]{32, 1, 64, 4, 16, 8, 131072, 2, 262144};
    private int mode;
    private boolean[] keyFlags = new boolean[9];
}
