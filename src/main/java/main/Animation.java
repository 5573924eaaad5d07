package main;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// one region of an image; the columns of an animation table are
// srcX, srcY (the draw offset), the region's x, y, width, height in the image, and four more
public class Animation {
    public int srcX;
    public int srcY;
    public int width;
    public int height;
    private int imageX;
    private int imageY;
    private int imageId;
    private byte[] palette;
    private Image image;
    private int alpha = 255;

    public void setValues(short[] values) {
        srcX = values[0];
        srcY = values[1];
        imageX = values[2];
        imageY = values[3];
        width = values[4];
        height = values[5];
    }

    /**
     * Every frame gets the same image id and palette, and then one image is loaded for all of
     * them.
     */
    public static void setup(Animation[] frames, int imageId, byte[] palette, DataInputStream extra) {
        for (int k = 0; k < frames.length; k++) {
            frames[k].imageId = imageId;
            frames[k].palette = palette;
        }
        prepare(frames);
    }

    // loads the image of the frames that lack it
    public static void prepare(Animation[] frames) {
        Image image = null;
        for (int k = 0; k < frames.length; k++) {
            // Frames that already hold an image keep it. The first frame lacking one loads it, and
            // the rest share that image, so all of them must name the same imageId and palette.
            if (frames[k].image == null) {
                if (image == null)
                    image = ResourceReader.loadImage(frames[k].imageId, frames[k].palette);
                frames[k].image = image;
            }
        }
    }

    // transform bits: 2 mirrors x, 1 mirrors y, 4 rotates (as Sprite's TRANS_ values)
    public void draw(Graphics g, int x, int y, int transform) {
        int drawX = x + AnimationSet.selectX(srcX, srcY, width, height, transform);
        int drawY = y + AnimationSet.selectY(srcX, srcY, width, height, transform);
        // At full opacity the region is drawn straight. Otherwise it is copied to pixels so that
        // its alpha can be scaled.
        if (alpha == 255) {
            g.drawRegion(image, imageX, imageY, width, height, transform, drawX, drawY, Graphics.TOP | Graphics.LEFT);
            return;
        }
        Image region = Image.createImage(image, imageX, imageY, width, height, transform);
        int w = region.getWidth();
        int h = region.getHeight();
        int[] rgb = new int[w * h];
        region.getRGB(rgb, 0, w, 0, 0, w, h);
        // Keeps each pixel's colour and scales its alpha by alpha/255: alpha 255 at opacity 128
        // becomes 128.
        for (int i = 0; i < rgb.length; i++)
            rgb[i] = (rgb[i] & 0xffffff) | ((rgb[i] >>> 24) * alpha / 255) << 24;
        g.drawRGB(rgb, 0, w, drawX, drawY, w, h, true);
    }

    public void setAlpha(int value) {
        // Clamps to 0..255, so 300 gives 255 and -5 gives 0.
        alpha = value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
