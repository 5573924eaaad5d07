/*
 * Wraps the device's default font behind the text calls the UI makes; sizes come from that font,
 * and with no glyph images hasAlpha is false and the alpha table null.
 */
package main;

import javax.microedition.lcdui.Graphics;

// draws with the device's font: there are no glyph images
public class Font {
    private final javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getDefaultFont();

    public boolean hasAlpha() {
        return false;
    }

    public Animation[] getAlphaTable() {
        return null;
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int getWidth(String text) {
        return font.stringWidth(text);
    }

    public int getWidth(char c) {
        return font.charWidth(c);
    }

    public void drawText(Graphics g, String text, int x, int y, int anchor) {
        drawText(g, text, 0, text.length(), x, y, anchor);
    }

    public void drawText(Graphics g, String text, int start, int length, int x, int y, int anchor) {
        // drawSubstring needs one vertical and one horizontal anchor; a missing one becomes TOP or
        // LEFT, so anchor 0 draws as TOP|LEFT, which is 20.
        if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0)
            anchor |= Graphics.TOP;
        if ((anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) == 0)
            anchor |= Graphics.LEFT;
        g.setFont(font);
        g.drawSubstring(text, start, length, x, y, anchor);
    }
}
