/*
 * Keeps a growable list of sprites, drawn in list order over an optional fill color and background
 * image. Each add acquires a sprite set from ResourceCache and stores its two slots with the
 * frame, position and clip in one int array; an animated sprite also gets a Cursor, which update
 * advances by the current screen's delta. dispose hands back the sets of the listed sprites.
 */
package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// a list of sprites, each a group or an animation of a set held by ResourceCache, at a position;
// an index past the last sprite is passed over
public class Layer extends Task {
    // the values kept for each sprite
    private static final int SLOT_A = 0;
    private static final int SLOT_B = 1;
    private static final int FRAME = 2;
    private static final int X = 3;
    private static final int Y = 4;
    private static final int CLIP = 5;
    /**
     * Shared scratch for measure; its values hold only until the next measure on any Layer.
     */
    private static final int[] bounds = new int[4];

    private int[][] sprites = new int[4][];
    private Cursor[] cursors = new Cursor[4];
    private int count;
    private Image image;
    private int color = -1;
    private boolean opaque;
    private int anchor;
    private int opacity = 255;

    public void setCapacity(int capacity) {
        // capacity must be at least count, since count entries are copied: six sprites into
        // capacity 4 would throw.
        int[][] grown = new int[capacity][];
        Cursor[] grownCursors = new Cursor[capacity];
        System.arraycopy(sprites, 0, grown, 0, count);
        System.arraycopy(cursors, 0, grownCursors, 0, count);
        sprites = grown;
        cursors = grownCursors;
    }

    public void begin(int capacity) {
        setCapacity(capacity);
    }

    // trims the list to the sprites added since begin
    public void end(int capacity) {
        setCapacity(count);
    }

    public void addSprite(int frameId, int setId, int group, int x, int y) {
        add(frameId, setId, group, x, y, false);
    }

    public void addAnimation(int frameId, int setId, int animation, int x, int y) {
        add(frameId, setId, animation, x, y, true);
    }

    private void add(int frameId, int setId, int frame, int x, int y, boolean animated) {
        // A full list grows by four: the fifth add on capacity 4 makes room for 8.
        if (count == sprites.length)
            setCapacity(count + 4);
        put(count++, frameId, setId, frame, x, y, animated);
    }

    public void setSprite(int i, int frameId, int setId, int group, int x, int y) {
        if (i < count) {
            // The old slots are kept before put overwrites the entry, and handed back only after
            // the new set is acquired.
            int[] old = sprites[i];
            put(i, frameId, setId, group, x, y, false);
            ResourceCache.unref(old[SLOT_A], old[SLOT_B]);
        }
    }

    private void put(int i, int frameId, int setId, int frame, int x, int y, boolean animated) {
        ResourceCache.acquire(frameId, setId);
        // Entry layout is slot A, slot B, frame, x, y, then clip x, y, width, height; a clip width
        // of -1 means no clip until setClip.
        sprites[i] = new int[] {ResourceCache.getLastSlotA(), ResourceCache.getLastSlotB(), frame, x, y, 0, 0, -1, 0};
        cursors[i] = null;
        if (animated) {
            cursors[i] = new Cursor();
            cursors[i].setSource(set(i));
            // For an animated sprite frame is an animation index, and the Cursor starts at its
            // first step.
            cursors[i].setAnimation(frame);
        }
    }

    private AnimationSet set(int i) {
        return ResourceCache.sprites[sprites[i][SLOT_B]];
    }

    public void setFrame(int i, int frame) {
        // Setting the frame already shown does nothing, so a running animation is not restarted.
        if (i < count && sprites[i][FRAME] != frame) {
            sprites[i][FRAME] = frame;
            if (cursors[i] != null)
                cursors[i].setAnimation(frame);
        }
    }

    public void setPart(int i, int frame) {
        setFrame(i, frame);
    }

    public int getFrame(int i) {
        return sprites[i][FRAME];
    }

    public void setPosition(int i, int x, int y) {
        if (i < count) {
            sprites[i][X] = x;
            sprites[i][Y] = y;
        }
    }

    // moves sprite i by x, y
    public void moveBy(int i, int x, int y) {
        if (i < count)
            setPosition(i, sprites[i][X] + x, sprites[i][Y] + y);
    }

    public int getX(int i) {
        return sprites[i][X];
    }

    public int getY(int i) {
        return sprites[i][Y];
    }

    // the bounds of sprite i's group, or of its animation, around its origin
    private void measure(int i) {
        // An index past the list gives zero bounds; animated sprites measure their animation,
        // still ones their group, as x, y, width, height.
        if (i >= count)
            bounds[0] = bounds[1] = bounds[2] = bounds[3] = 0;
        else if (cursors[i] != null)
            set(i).measureFrame(sprites[i][FRAME], 0, bounds);
        else
            set(i).measureGroup(sprites[i][FRAME], 0, bounds);
    }

    public int getWidth(int i) {
        measure(i);
        return bounds[2];
    }

    public int getHeight(int i) {
        measure(i);
        return bounds[3];
    }

    // where sprite i's origin stands: with anchor 2 the position names its top-left corner
    private int originX(int i) {
        if (anchor != 2)
            return sprites[i][X];
        // With a left bound of -8, a sprite placed at x 50 gets its origin at 58, so its left edge
        // lands on 50.
        measure(i);
        return sprites[i][X] - bounds[0];
    }

    private int originY(int i) {
        if (anchor != 2)
            return sprites[i][Y];
        measure(i);
        return sprites[i][Y] - bounds[1];
    }

    // all parts of sprite i's group, five values each: x, y, width, height, kind, on the screen
    public int[] getRegions(int i) {
        AnimationSet set = set(i);
        int[] parts = new int[set.getPartCount(sprites[i][FRAME]) * 5];
        // Each part takes five values relative to the group's origin; the loop then shifts x and y
        // onto the screen.
        set.readPartValues(sprites[i][FRAME], 0, parts, -1);
        int x = originX(i);
        int y = originY(i);
        for (int k = 0; k < parts.length; k += 5) {
            parts[k] += x;
            parts[k + 1] += y;
        }
        return parts;
    }

    public int[] getArea(int i, int part) {
        int[] area = new int[5];
        // part must be below the group's part count, or the copy runs past the regions array.
        System.arraycopy(getRegions(i), part * 5, area, 0, 5);
        return area;
    }

    public void setClip(int i, int[] rect) {
        if (i < count)
            System.arraycopy(rect, 0, sprites[i], CLIP, 4);
    }

    public void setImage(int id) {
        image = ResourceReader.loadImage(id, null);
    }

    public void setColor(int rgb) {
        color = rgb;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setOpacity(int value) {
        opacity = value;
    }

    public void update() {
        for (int i = 0; i < count; i++)
            if (cursors[i] != null)
                cursors[i].update(SceneManager.currentScreen.delta);
    }

    public void draw(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, 240, 320);
        // A color of -1 means no fill; opaque alone fills black.
        if (opaque || color >= 0) {
            g.setColor(color >= 0 ? color : 0);
            g.fillRect(0, 0, 240, 320);
        }
        if (image != null)
            g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < count; i++) {
            int[] sprite = sprites[i];
            if (sprite[CLIP + 2] >= 0)
                g.setClip(sprite[CLIP], sprite[CLIP + 1], sprite[CLIP + 2], sprite[CLIP + 3]);
            // The opacity is set on the set's frames before each sprite, since those frames belong
            // to the set and are seen by every sprite using it.
            Animation[] frames = set(i).sprites;
            for (int k = 0; k < frames.length; k++)
                frames[k].setAlpha(opacity);
            if (cursors[i] != null) {
                cursors[i].setX(originX(i));
                cursors[i].setY(originY(i));
                cursors[i].paint(g);
            } else {
                set(i).drawFrame(g, sprite[FRAME], originX(i), originY(i), 0);
            }
            // The clip returns to the full 240 by 320 screen so one sprite's clip does not carry
            // to the next.
            g.setClip(0, 0, 240, 320);
        }
    }

    // hands the sets back to ResourceCache
    public void dispose() {
        for (int i = 0; i < count; i++)
            ResourceCache.unref(sprites[i][SLOT_A], sprites[i][SLOT_B]);
        // With count 0, later paints and updates pass over the old entries.
        count = 0;
    }
}
