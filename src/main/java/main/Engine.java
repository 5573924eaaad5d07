/*
 * Runs the game on a full-screen canvas with its own thread. Each pass of run times the last
 * frame, calls step, then sleeps out the rest of a 40 ms frame. step takes the keys gathered by
 * the event callbacks as one frame's bit set, updates and paints the scene through
 * Game.sceneManager, and shows the buffer only if present was called. Progress is the flag array
 * plus GameState's data, kept in record 1 of a record store.
 */
package main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public class Engine extends GameCanvas implements Runnable {
    static final String STORE = "progress";
    // the loop's aim for one frame, in ms
    private static final int FRAME = 40;

    // progress flags 1..34, as the save holds them
    boolean[] flags = new boolean[35];
    int frameTime;
    private int keys;
    private int pendingKeys;
    private int state;
    private boolean presented;
    private volatile boolean running;
    private Thread thread;

    public Engine() {
        // false leaves key events on, so keyPressed receives them.
        super(false);
        setFullScreenMode(true);
    }

    public void start() {
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        running = false;
        // The join is skipped when stop runs on the loop thread itself, which would otherwise wait
        // for its own end.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) { }
        }
    }

    public void run() {
        Graphics g = getGraphics();
        long last = System.currentTimeMillis();
        while (running) {
            long now = System.currentTimeMillis();
            // The span runs from pass start to pass start, so it includes the sleep: a 12 ms step
            // and a 28 ms sleep give 40.
            frameTime = (int)(now - last);
            last = now;
            step(g);
            // a scene change must not count its loading time as one long frame
            if (Game.sceneChanging) {
                Game.sceneChanging = false;
                last = System.currentTimeMillis();
            }
            // A 30 ms step sleeps 10 ms; a step over 40 ms still sleeps 1 ms.
            long wait = FRAME - (System.currentTimeMillis() - now);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) { }
        }
    }

    // one frame: the keys that went down since the last one, the scene's update, its drawing
    void step(Graphics g) {
        // A key pressed during this frame lands in pendingKeys and is seen only in the next frame;
        // a held key sets no further bits.
        keys = pendingKeys;
        pendingKeys = 0;
        Game.sceneManager.update();
        if (Game.redraw) {
            Game.redraw = false;
            g.setClip(0, 0, getWidth(), getHeight());
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        Game.sceneManager.paint(g);
        // flushGraphics copies the buffer to the display only on frames where present was called;
        // otherwise the display keeps the last shown frame.
        if (presented) {
            presented = false;
            flushGraphics();
        }
    }

    // the frame is shown once the loop has drawn all of it, the pointer's cursor included
    public void present(Graphics g) {
        presented = true;
    }

    public int getFrameTime() {
        return frameTime;
    }

    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean isPressed(int key) {
        // key is a bit index, as keyPressed sets them: 14 up, 17 down, 18 fire or tap.
        return (keys & 1 << key) != 0;
    }

    protected void keyPressed(int keyCode) {
        // Keys go through game actions, so any key the device gives UP, DOWN or FIRE counts; other
        // actions set nothing.
        switch (getGameAction(keyCode)) {
            case UP:
                pendingKeys |= 1 << 14;
                break;
            case DOWN:
                pendingKeys |= 1 << 17;
                break;
            case FIRE:
                pendingKeys |= 1 << 18;
                break;
        }
    }

    protected void pointerPressed(int x, int y) {
        // A tap records its point for the pointer and also counts as fire, bit 18, in the next
        // frame.
        SceneManager.audio.press(x, y);
        pendingKeys |= 1 << 18;
    }

    protected void pointerDragged(int x, int y) {
        SceneManager.audio.move(x, y);
    }

    public void setScene(short id) {
        SceneManager.instance.setScene(id);
    }

    public void setLastInput(int value) {
        Game.lastInput = value;
    }

    public void setState(int value) {
        state = value;
    }

    public boolean check(byte id) {
        return flags[id];
    }

    public boolean checkFlag(byte id) {
        return check(id);
    }

    /**
     * The record holds one boolean per flag in index order, then what GameState writes; load reads
     * in the same order. Any failure is dropped silently.
     */
    public void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < flags.length; i++)
                out.writeBoolean(flags[i]);
            GameState.write(out);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // The first save adds record 1; later saves overwrite it, so the store keeps one
            // record.
            if (store.getNumRecords() == 0)
                store.addRecord(data, 0, data.length);
            else
                store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) { }
    }

    // reads the saved progress back; with no save the initial state stays
    void load() {
        try {
            // Creating the store on open makes an empty one on the first run, so nothing is read
            // and the flags stay false.
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int i = 0; i < flags.length; i++)
                    flags[i] = in.readBoolean();
                GameState.read(in);
            }
            store.closeRecordStore();
        } catch (Exception e) { }
    }
}
