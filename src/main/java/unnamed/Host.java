package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * What Display.getHost() returns: the game's MIDlet, holding the canvas,
 * the game callbacks and the start of the game clock.
 */
public abstract class Host extends MIDlet
{

    public Host()
    {
        // The constructor registers this MIDlet in Display.host, where Display.getHost() reads it.
        Display.host = this;
    }

    public AudioController game;
    public GameCanvas canvas;
    public long startTime;
}
