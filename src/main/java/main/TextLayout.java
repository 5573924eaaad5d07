/*
 * Word-wraps a string to a pixel width with a Font and paints the result. wrap stores each line as
 * a start and length pair in lineBounds, and paintText draws only the lines that fall inside the
 * clip, one line step apart; reset clears the layout back to empty.
 */
package main;

import javax.microedition.lcdui.Graphics;

public class TextLayout {
    /**
     * Soft break points: a space is dropped at the break, while '@' and '-' stay at the end of the
     * line.
     */
    private static final char[] BREAK_CHARS = {' ', '@', '-'};

    private Engine game;

    private int extraSpacing;

    private String text;

    private short[] lineBounds;

    private char[] breakChars;

    private int maxWidth;

    private Font font;

    private int lineHeight;

    private int alpha = 255;

    public TextLayout(Engine game) {
        this.game = game;
        reset();
    }

    /**
     * The anchor is passed on to the font, and x is moved to the middle of maxWidth for
     * Graphics.HCENTER or to its right edge for Graphics.RIGHT, so every line aligns inside the
     * wrap width.
     */
    public void paintText(Graphics graphics, int x, int y, int anchor) {
        if (text == null)
            return;
        if (font.hasAlpha() && alpha != 255)
            setAlpha(font.getAlphaTable(), alpha);
        int drawY = y;
        int drawX;
        if ((anchor & 0x1) == 1) {
            drawX = x + (maxWidth >> 1);
        } else if ((anchor & 0x8) == 8) {
            drawX = x + maxWidth;
        } else {
            drawX = x;
        }
        int clipY = graphics.getClipY();
        int clipHeight = graphics.getClipHeight();
        int lineStep = getLineStep();
        int bottom = clipY + clipHeight;
        int skip;
        // Lines wholly above the clip are skipped by arithmetic. Example: y 0, clipY 50 and line
        // step 12 skip 4 lines and start at y 48, index 8.
        if (y < clipY) {
            skip = (clipY - y) / lineStep;
            drawY += skip * lineStep;
        } else {
            skip = 0;
        }
        int idx = skip << 1;
        int n = lineBounds.length;
        while (idx < n && drawY <= bottom) {
            short start = lineBounds[idx];
            short len = lineBounds[idx + 1];
            // Empty lines, such as those from two newlines in a row, still take up a line step.
            if (len > 0)
                font.drawText(graphics, text, start, len, drawX, drawY, anchor);
            drawY += lineStep;
            idx += 2;
        }
    }

    /**
     * Runs twice: the first pass only counts pairs, the second fills the array sized from that
     * count; returns the line count.
     */
    public int wrap(Font font, String text, int maxWidth) {
        this.text = text;
        this.maxWidth = maxWidth;
        int length = text.length();
        this.font = font;
        lineHeight = this.font.getHeight();
        short[] bounds = null;
        for (int pass = 0; pass < 2; pass++) {
            int count = 0;
            int lineStart = 0;
            int breakFound;
            int end;
            int breakLen;
            while (lineStart < length) {
                end = lineStart;
                breakFound = 0;
                breakLen = 1;
                int charWidth;
                for (int lineWidth = 0; lineWidth <= maxWidth && end < length; lineWidth += charWidth) {
                    char current = text.charAt(end);
                    // One leading space per line is dropped without adding width.
                    if (lineStart == end && current == ' ') {
                        lineStart++;
                        if (++end >= length)
                            break;
                        current = text.charAt(end);
                    }
                    // Newlines force a break; \r\n counts as one break of two chars.
                    if (current == '\n' || current == '\r') {
                        breakLen = 1;
                        if (current == '\r' && end + 1 < length && text.charAt(end + 1) == '\n')
                            breakLen = 2;
                        breakFound = 1;
                        break;
                    }
                    charWidth = this.font.getWidth(current);
                    // A line always takes at least one char, so a char wider than maxWidth sits
                    // alone on its line instead of looping forever.
                    if (lineWidth + charWidth > maxWidth && end > lineStart)
                        break;
                    end++;
                }
                // When the width ran out, the greatest position that StringUtil.indexOf gives for
                // any break char after lineStart is chosen; a '-' followed by a digit is passed
                // over so a number like -5 stays whole.
                if (breakFound == 0 && end < length) {
                    int bestBreak = -1;
                    for (int k = 0; k < breakChars.length; k++) {
                        char sep = breakChars[k];
                        int found = StringUtil.indexOf(text, sep, lineStart + 1, end);
                        if (bestBreak < found && (sep != '-' || found + 1 >= length || !Character.isDigit(text.charAt(found + 1))))
                            bestBreak = found;
                    }
                    if (bestBreak != -1 && bestBreak > lineStart && bestBreak < end) {
                        end = bestBreak;
                        if (text.charAt(bestBreak) == ' ') {
                            breakFound = 1;
                        } else {
                            end++;
                            breakFound = 0;
                        }
                    }
                }
                if (bounds != null) {
                    bounds[count] = (short)lineStart;
                    bounds[count + 1] = (short)(end - lineStart);
                }
                count += 2;
                // Consumed break chars are skipped: after "hello world" breaks at the space at 5,
                // the next line starts at 6.
                lineStart = end + (breakFound != 0 ? breakLen : 0);
            }
            if (bounds == null)
                bounds = new short[count];
        }
        lineBounds = bounds;
        return getLineCount();
    }

    public int getLineCount() {
        return lineBounds.length >> 1;
    }

    public int getLineStep() {
        return lineHeight + extraSpacing;
    }

    public void reset() {
        text = null;
        extraSpacing = 0;
        lineHeight = 0;
        maxWidth = 0;
        font = null;
        lineBounds = new short[0];
        breakChars = BREAK_CHARS;
    }

    /**
     * Prepares the frames and sets the same alpha on each.
     */
    private static void setAlpha(Animation[] frames, int value) {
        Animation.prepare(frames);

        for (int k = 0; k < frames.length; ++k) {
            frames[k].setAlpha(value);
        }
    }
}
