/*
 * Tests TextLayout's wrapping and painting through Ruler's record, where each expected string
 * lists the drawn lines with their positions.
 */
package main;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextLayoutTest {
    // every character 10 wide, lines 10 high; records what is drawn as "text@x,y "
    static class Ruler extends Font {
        final StringBuffer drawn = new StringBuffer();

        public int getWidth(char c) {
            return 10;
        }

        public int getHeight() {
            return 10;
        }

        public void drawText(Graphics g, String text, int start, int length, int x, int y, int anchor) {
            drawn.append(text.substring(start, start + length)).append('@').append(x).append(',').append(y).append(' ');
        }
    }

    @BeforeClass
    public static void device() throws Exception {
        Phone.start(false);
    }

    private static String lines(String text, int width) {
        Ruler ruler = new Ruler();
        TextLayout layout = new TextLayout(Game.engine);
        layout.wrap(ruler, text, width);
        Graphics g = Image.createImage(240, 320).getGraphics();
        // Anchor 20 is TOP | LEFT in MIDP Graphics, and the expected records put the first line at
        // 0,0.
        layout.paintText(g, 0, 0, 20);
        return ruler.drawn.toString();
    }

    @Test
    public void wrapsAtTheLastBreakThatFits() {
        // At 10 px a character, "aaa bbb" is 70 and fits in 90, but " ccc" would make it 110. The
        // space at that break is dropped, while '@' and '-' stay at the end of the first line.
        assertEquals("aaa bbb@0,0 ccc@0,10 ", lines("aaa bbb ccc", 90));
        assertEquals("aaa@@0,0 bbb@0,10 ", lines("aaa@bbb", 50));
        assertEquals("aaa-@0,0 bbb@0,10 ", lines("aaa-bbb", 50));
    }

    @Test
    public void doesNotBreakAtADashBeforeADigit() {
        // "aa a-" would fit in 70, but a dash followed by a digit is not a break, so the line
        // breaks at the space instead.
        assertEquals("aa@0,0 a-123@0,10 ", lines("aa a-123", 70));
    }

    @Test
    public void breaksAtNewlinesAndSkipsALeadingSpace() {
        assertEquals("ab@0,0 cd@0,10 ", lines("ab\ncd", 200));
        assertEquals("ab@0,0 cd@0,10 ", lines("ab\r\ncd", 200));
        assertEquals("ab@0,0 ", lines(" ab", 200));
    }

    @Test(timeout = 5000)
    public void aCharacterWiderThanTheLineTakesALineOfItsOwn() {
        // The timeout catches a wrap that never advances. Each 10-wide character exceeds the 5 px
        // line, yet still gets a line of its own, and the space is dropped.
        assertEquals("a@0,0 b@0,10 c@0,20 ", lines("ab c", 5));
    }

    @Test
    public void paintsOnlyTheLinesInsideTheClipAlignedByTheAnchor() {
        Ruler ruler = new Ruler();
        TextLayout layout = new TextLayout(Game.engine);
        layout.wrap(ruler, "aa bb cc dd ee", 20);
        Graphics g = Image.createImage(240, 320).getGraphics();
        // The clip covers rows 125 to 140, and lines start from y 100 at 100, 110, 120 and so on.
        // The expected draws are cc through ee, at rows 120 to 140.
        g.setClip(0, 125, 240, 15);
        layout.paintText(g, 30, 100, 1);
        assertEquals("cc@40,120 dd@40,130 ee@40,140 ", ruler.drawn.toString());
        ruler.drawn.setLength(0);
        g.setClip(0, 0, 240, 15);
        layout.paintText(g, 30, 0, 8);
        assertEquals("aa@50,0 bb@50,10 ", ruler.drawn.toString());
    }
}
