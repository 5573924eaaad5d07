/*
 * Base type for the objects GameState keeps in items, each drawn by priority and updated while
 * active. Subclasses supply update, draw and dispose, and the visible and active flags decide
 * whether a task takes part.
 */
package main;

import javax.microedition.lcdui.Graphics;

// what GameState keeps in items: drawn in order of priority, updated while active
public abstract class Task {
    public boolean needsFlush;
    protected boolean active = true;
    protected boolean visible = true;
    protected int priority;

    public int getPriority() {
        return priority;
    }

    /**
     * Depth and priority are the same value, so setting the depth changes the drawing order.
     */
    public void setDepth(int depth) {
        priority = depth;
    }

    public boolean isActive() {
        // A hidden task reports inactive even while active is true, so hiding it also stops its
        // updates.
        return active && visible;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public abstract void update();

    public abstract void draw(Graphics g);

    public void flush() {
        needsFlush = false;
    }

    public abstract void dispose();
}
