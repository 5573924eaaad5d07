package main;

import javax.microedition.lcdui.Graphics;

// plays one animation of an AnimationSet: its parts are its steps, shown in turn,
// each for its part type in tenths of a second (0 holds the step)
public class Cursor {
    private AnimationSet source;
    private int animation;
    private int step;
    private int time;
    private int x;
    private int y;

    public void setSource(AnimationSet source) {
        this.source = source;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
        step = 0;
        time = 0;
    }

    public int getAnimation() {
        return animation;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    // the index in partData of the step shown, or -1 when the animation has no steps
    public int getPart() {
        // The upper 16 bits of the animation's header hold its first index in partData: header
        // 0x00050000 at step 2 gives part 7.
        return source.getPartTotal(animation) == 0 ? -1 : (source.frameHeaders[animation] >>> 16) + step;
    }

    public void update(int delta) {
        int part = getPart();
        if (part < 0)
            return;
        time += delta;
        int length;
        // A step of type 0 has length 0 and ends the loop, so it holds. Type 3 lasts 300 ms, so a
        // delta of 700 moves two steps on and keeps 100.
        while ((length = source.partTypes[part] * 100) > 0 && time >= length) {
            time -= length;
            step = (step + 1) % source.getPartTotal(animation);
            part = getPart();
        }
    }

    public void paint(Graphics g) {
        int part = getPart();
        if (part < 0)
            return;
        int packed = source.partData[part];
        // partData packs three signed 10-bit values: the group in bits 22..31, the x offset in
        // bits 12..21 and the y offset in bits 2..11.
        source.drawFrame(g, packed >> 22, x + (packed << 10 >> 22), y + (packed << 20 >> 22), 0);
    }
}
