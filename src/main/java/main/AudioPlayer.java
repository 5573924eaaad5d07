package main;

import javax.microedition.lcdui.Graphics;

// the pointer: the last tap, where the pointer is, and a plain cursor drawn there
public class AudioPlayer {
    /**
     * The last tap as a 1x1 box for Item.contains. At -1, -1 it meets no box at non-negative
     * coordinates.
     */
    private final Item touch = new Item();
    private int x;
    private int y;
    private int movedX;
    private int movedY;
    private boolean active;

    public AudioPlayer() {
        touch.width = 1;
        touch.height = 1;
        stopAll();
    }

    /**
     * A press sets the tap and moves the pointer; a drag only moves it.
     */
    void press(int x, int y) {
        touch.x = x;
        touch.y = y;
        move(x, y);
    }

    void move(int x, int y) {
        movedX = x;
        movedY = y;
    }

    public Item getTouch() {
        return touch;
    }

    public int getX(int pointer) {
        return x;
    }

    public int getY(int pointer) {
        return y;
    }

    // takes the pointer's moves at the end of each frame
    public void update() {
        x = movedX;
        y = movedY;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEnabled(boolean enabled) {
        setActive(enabled);
    }

    public boolean isActive() {
        return active;
    }

    public void paint(Graphics g) {
        // The clip is reset to the whole screen so an earlier clip cannot cut the cursor.
        g.setClip(0, 0, 240, 320);
        g.setColor(0xffffff);
        g.drawLine(x - 5, y, x + 5, y);
        g.drawLine(x, y - 5, x, y + 5);
    }

    // ends any press: the last tap is forgotten
    public void stopAll() {
        touch.x = -1;
        touch.y = -1;
    }

    public void dispose() {
        stopAll();
        active = false;
    }
}
