/*
 * The MIDlet that builds the shared objects other classes reach through these statics, then hands
 * the display to Engine and starts its loop; pause and resume go to the scene manager, and destroy
 * stops the loop before releasing the scenes.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet {
    // resource id of the string table
    static final int STRINGS = 2560;

    public static Engine engine;
    public static Lookup lookup;
    public static Font font;
    public static SceneManager sceneManager;
    public static SoundBank sound;
    public static boolean redraw;
    public static boolean sceneChanging;
    public static int lastInput;

    private boolean started;

    protected void startApp() {
        // A later startApp follows pauseApp and only resumes the scenes.
        if (started) {
            sceneManager.resume();
            return;
        }
        started = true;
        lookup = ResourceReader.openLookup(STRINGS);
        font = new Font();
        new ResourceCache();
        engine = new Engine();
        sound = new SoundBank();
        engine.load();
        sceneManager = new SceneManager();
        Display.getDisplay(this).setCurrent(engine);
        engine.start();
    }

    protected void pauseApp() {
        sceneManager.pause();
    }

    protected void destroyApp(boolean unconditional) {
        engine.stop();
        sceneManager.release();
    }
}
