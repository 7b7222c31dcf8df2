package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * Stand-in for the maker's "more games" promotion service (GameEngine state 8). The service
 * itself is not part of the game and cannot be had: this screen only lists the items it is
 * handed and goes back to the menus on a soft key (or a tap on the bottom bar).
 */
public final class MoreGamesScreen {
    private final int width;
    private final int height;
    /**
     * Starts empty, so keys, taps and drawing work before setItems is called.
     */
    private Object[] items = new Object[0];
    private int selected;
    private boolean ready;

    public MoreGamesScreen(int w, int h) {
        width = w;
        height = h;
    }

    public final void setItems(Object[] list) {
        // A null list keeps the items already set.
        if (list != null) {
            items = list;
        }
    }

    public final void loadData(byte[] data) {
        // the catalogue data of the service; the stand-in lists only the items
    }

    public final void showScreen(String name) {
        selected = 0;
        ready = true;
    }

    public final boolean isReady() {
        return ready;
    }

    public final void updateMenu() {
    }

    public final void handleKey(int keys) {
        // Bits 32 and 64 close the screen. They are tested first, so they win over up or down held
        // in the same keys.
        if ((keys & 96) != 0) {
            ready = false;
        } else if ((keys & 1) != 0 && selected > 0) {
            // The selection stays within 0..items.length - 1. With no items it stays at 0.
            --selected;
        } else if ((keys & 2) != 0 && selected < items.length - 1) {
            ++selected;
        }
    }

    public final void pointerPressed(int x, int y) {
        // A tap on the bottom 30 pixels is Back.
        if (y >= height - 30) {
            ready = false;
        } else if (y >= 40 && (y - 40) / 20 < items.length) {
            selected = (y - 40) / 20;
        }
    }

    public final void renderMenu(GraphicsWrapper g) {
        g.setClip(0, 0, width, height);
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        Graphics out = g.target;
        out.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        out.setColor(16777215);
        out.drawString("More games", width / 2, 10, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < items.length; ++i) {
            // The selected row is drawn yellow (0xFFFF00) and the others white.
            out.setColor(i == selected ? 16776960 : 16777215);
            out.drawString(String.valueOf(items[i]), 10, 40 + i * 20, Graphics.TOP | Graphics.LEFT);
        }
        out.setColor(16777215);
        out.drawString("Back", width - 10, height - 10, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
