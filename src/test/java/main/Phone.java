/*
 * Test helper that boots MicroEmulator headless with the large 240 x 320 device once, then builds
 * a new Game on each start with an in-memory record store and blank progress. Unless the caller
 * keeps the loop, it stops the engine, so tests drive time themselves through frames, key, tap and
 * drag. Each of those input helpers runs one 40 ms frame after its input. Reflection reaches
 * private fields of the emulator, the layers and the panels.
 */
package main;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.EmulatorContext;
import org.microemu.util.MemoryRecordStoreManager;

// test helper: MicroEmulator's headless J2SE device, the large 240 x 320 one, and the game started on it
class Phone {
    private static Common emulator;
    private static Game game;

    static Game start(boolean keepLoop) throws Exception {
        // The device is set up only on the first start, and later starts reuse it.
        if (emulator == null) {
            Headless headless = new Headless();
            // Headless keeps its context and its emulator in private fields, so they are read by
            // reflection.
            EmulatorContext context = (EmulatorContext) field(headless, "context");
            emulator = (Common) field(headless, "emulator");
            DeviceFactory.setDevice(DeviceImpl.create(context, Phone.class.getClassLoader(),
                "org/microemu/device/large/device.xml", J2SEDevice.class));
        }
        if (game != null)
            game.destroyApp(true);
        // A new in-memory store on each start keeps a save from one test out of the next.
        emulator.setRecordStoreManager(new MemoryRecordStoreManager());
        clearProgress();
        game = new Game();
        game.startApp();
        // With the engine stopped, only calls to frames move the game forward.
        if (!keepLoop)
            Game.engine.stop();
        return game;
    }

    // the state of a game never played
    static void clearProgress() {
        GameState.inventory = new int[15];
        GameState.currentItem = GameState.bookState = GameState.itemStage = GameState.storyStep = 0;
        GameState.deliveries = GameState.stage = GameState.phase = GameState.mode = 0;
        GameState.level = GameState.rank = 0;
        GameState.deliveryPending = GameState.bonus = false;
        GameState.collected = new boolean[8];
        GameState.taken = new boolean[8];
        GameState.unlocked = new boolean[4];
        GameState.claimed = new boolean[4];
    }

    // the room, stage 6, loaded
    static GameScreen room() {
        // Scene 16 is the room; five frames let it load.
        SceneManager.instance.setScene((short)16);
        frames(5, 40);
        return (GameScreen) SceneManager.currentScreen;
    }

    // the id of the set that sprite i of the layer draws
    static int setOf(Layer layer, int i) throws Exception {
        Field field = Layer.class.getDeclaredField("sprites");
        field.setAccessible(true);
        // The second value of each sprite entry is a cache slot, and the set in that slot gives
        // its loaded id.
        return ResourceCache.sprites[((int[][]) field.get(layer))[i][1]].loadedId;
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // runs frames of ms milliseconds each, as the Engine's loop does
    static void frames(int count, int ms) {
        // Each call draws onto a new off-screen image the size of the screen.
        Graphics g = Image.createImage(240, 320).getGraphics();
        for (int i = 0; i < count; i++) {
            // frameTime is set before every step, so each frame counts as exactly ms milliseconds.
            Game.engine.frameTime = ms;
            Game.engine.step(g);
        }
    }

    static void key(int gameAction) {
        // The game action is turned into the device's key code first, in the form a real key press
        // arrives.
        Game.engine.keyPressed(Game.engine.getKeyCode(gameAction));
        frames(1, 40);
    }

    static void tap(int x, int y) {
        Game.engine.pointerPressed(x, y);
        frames(1, 40);
    }

    static void drag(int x, int y) {
        Game.engine.pointerDragged(x, y);
        frames(1, 40);
    }

    static short scene() {
        return SceneManager.instance.sceneId;
    }

    static final int UP = Canvas.UP;
    static final int DOWN = Canvas.DOWN;
    static final int FIRE = Canvas.FIRE;
}
