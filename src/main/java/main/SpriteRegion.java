/*
 * A rectangle of an AnimationSet image at a given part index: it reports its offset and size,
 * mirrored when flip flags are set, and hands drawing and part queries to the tile set with that
 * index.
 */
package main;

import javax.microedition.lcdui.Graphics;

public class SpriteRegion extends Drawable {
    private final AnimationSet tileSet;
    private final short index;
    public final short srcX;
    public final short srcY;
    public final short width;
    public final short height;

    SpriteRegion(AnimationSet tileSet, int index, int[] bounds) {
        this.tileSet = tileSet;
        this.index = (short)index;
        srcX = (short)bounds[0];
        srcY = (short)bounds[1];
        width = (short)bounds[2];
        height = (short)bounds[3];
    }

    /**
     * Flag bit 2 mirrors horizontally, so the left edge becomes the negated right edge: srcX 3 and
     * width 10 give -13.
     */
    public int getX(int flags) {
        return (flags & 2) == 0 ? srcX : -(srcX + width);
    }

    /**
     * Flag bit 1 mirrors vertically in the same way as getX.
     */
    public int getY(int flags) {
        return (flags & 1) == 0 ? srcY : -(srcY + height);
    }

    public int getWidth(int flags) {
        return width;
    }

    public int getHeight(int flags) {
        return height;
    }

    public void paint(Graphics graphics, int x, int y, int anchor) {
        tileSet.drawFrame(graphics, index, x, y, anchor);
    }

    public int getCell(int part, int[] out, int offset) {
        return tileSet.readPartValues(index, part, out, offset);
    }

    public int getHit(int part, Item[] out, int offset) {
        return tileSet.readPartRects(index, part, out, offset);
    }

    /**
     * A negative index has no parts.
     */
    public int getFrameCount() {
        return index < 0 ? 0 : tileSet.getPartCount(index);
    }

    public int getDepth() {
        return 1;
    }
}
