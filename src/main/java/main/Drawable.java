/*
 * An abstract drawable: a width and height that may depend on flags, and painting at an anchored
 * point.
 */
package main;

import javax.microedition.lcdui.Graphics;

public abstract class Drawable {
    public abstract int getWidth(int flags);

    public abstract int getHeight(int flags);

    public abstract void paint(Graphics graphics, int x, int y, int anchor);
}
