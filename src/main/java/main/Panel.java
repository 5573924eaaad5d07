/*
 * Builds a panel on a box group of the UI sprite set, acquired on construction and handed back in
 * release. setStyle places the box and takes the content area from the group's first part; title
 * rows from setLine stack at the top of that area and the wrapped body text fills the rest.
 * Wrapping waits for needsFlush, and scrolling moves the first text line shown by one line or a
 * page.
 */
package main;

import javax.microedition.lcdui.Graphics;

// a box of the UI set with title rows and a body text wrapped by TextLayout with Game.font;
// the rows and the text stand in the area originX, originY, panelWidth, panelHeight
public class Panel extends Task {
    protected int stateId = -1;
    protected int slotA = -1;
    protected int slotB = -1;
    protected Drawable frame;
    protected int[] itemIds;
    protected int originX = 20;
    protected int originY = 40;
    protected int panelWidth = 200;
    protected int panelHeight = 240;
    protected int itemWidth;
    protected int itemHeight;
    protected int offsetX;
    protected int gap;
    protected int visibleCount;
    protected int visibleLimit;
    protected int scroll;
    protected int selectedRow;
    protected int dragStart;
    protected int dragPos;
    protected int hover;
    private AnimationSet box;
    private int boxSlotA;
    private int boxSlotB;
    private int style = -1;
    private int boxX;
    private int boxY;
    private int icon = -1;
    private String[] lines = new String[0];
    private String text;
    private final TextLayout layout = new TextLayout(Game.engine);
    private int textX;
    private int textY;
    private int firstLine;
    private boolean paged;

    public Panel() {
        priority = 70;
        ResourceCache.acquire(3075, 3072);
        boxSlotA = ResourceCache.getLastSlotA();
        boxSlotB = ResourceCache.getLastSlotB();
        box = ResourceCache.sprites[boxSlotB];
    }

    // the box is group style of the UI set at x, y; its part 0 is the area
    public void setStyle(int style, int x, int y) {
        this.style = style;
        boxX = x;
        boxY = y;
        int[] part = new int[5];
        // Style at x 10, y 20 with part 0 at 6, 12, sized 180 by 100, gives origin 16, 32 and a
        // 180 by 100 area.
        box.readPartValues(style, 0, part, -1);
        originX = x + part[0];
        originY = y + part[1];
        panelWidth = part[2];
        panelHeight = part[3];
    }

    public void setSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    public void setRowCount(int count) {
        lines = new String[count];
    }

    public void setLine(int row, String line) {
        lines[row] = line;
    }

    public void setVisibleRows(int count) {
        visibleLimit = count;
    }

    public void setIcon(int group) {
        icon = group;
    }

    public void setOffset(int x, int y) {
        textX = x;
        textY = y;
    }

    public void setPaged(boolean paged) {
        this.paged = paged;
    }

    public void setText(String text) {
        this.text = text;
        // The new text is wrapped on the next update or linesShown, not here.
        needsFlush = true;
    }

    public void setContent(String text, int x, int y, int width, int height) {
        originX = x;
        originY = y;
        panelWidth = width;
        panelHeight = height;
        setText(text);
    }

    private int rowsShown() {
        return Math.min(visibleLimit, lines.length);
    }

    // lays the text out anew
    public void flush() {
        super.flush();
        // The wrap width leaves out the text's x offset; null text wraps as empty.
        layout.wrap(Game.font, text == null ? "" : text, panelWidth - textX);
        firstLine = 0;
    }

    // the number of text lines that the area shows below the title rows
    private int linesShown() {
        if (needsFlush)
            flush();
        // Height 240, offset 0, two title rows of 16 and a line step of 18 give (240 - 32) / 18 =
        // 11 lines; the result is at least 1.
        int shown = (panelHeight - textY - rowsShown() * Game.font.getHeight()) / layout.getLineStep();
        return shown > 0 ? shown : 1;
    }

    public void scrollDown() {
        int last = Math.max(0, layout.getLineCount() - linesShown());
        firstLine = Math.min(last, firstLine + (paged ? linesShown() : 1));
    }

    public void scrollUp() {
        firstLine = Math.max(0, firstLine - (paged ? linesShown() : 1));
    }

    public boolean isAtEnd() {
        return firstLine + linesShown() >= layout.getLineCount();
    }

    public void update() {
        if (needsFlush)
            flush();
    }

    public void draw(Graphics g) {
        g.setClip(0, 0, 240, 320);
        if (style >= 0)
            box.drawFrame(g, style, boxX, boxY, 0);
        paint(g);
    }

    public void paint(Graphics graphics) {
        int x = originX + textX;
        int y = originY + textY;
        graphics.setColor(0);
        if (icon >= 0) {
            box.drawFrame(graphics, icon, x, y, 0);
            // Title rows after an icon start right of it; the body text keeps its own x.
            x += box.getFrame(icon).getWidth(0);
        }
        int fontHeight = Game.font.getHeight();
        for (int row = 0; row < rowsShown(); row++)
            if (lines[row] != null)
                Game.font.drawText(graphics, lines[row], x, y + row * fontHeight, 20);
        y += rowsShown() * fontHeight;
        if (text != null) {
            int shown = linesShown();
            // The clip covers only the shown lines, and the text is drawn firstLine steps higher,
            // so earlier lines fall above the clip and later ones below it.
            graphics.setClip(originX, y, panelWidth, shown * layout.getLineStep());
            layout.paintText(graphics, originX + textX, y - firstLine * layout.getLineStep(), 20);
            graphics.setClip(0, 0, 240, 320);
        }
    }

    protected void drawBorder(Graphics graphics) {
        // drawRect covers width + 1 by height + 1 pixels, so the minus one keeps the border inside
        // the area.
        graphics.drawRect(originX, originY, panelWidth - 1, panelHeight - 1);
    }

    public void release() {
        ResourceCache.unref(boxSlotA, boxSlotB);
        boxSlotA = -1;
        boxSlotB = -1;
        // The content slots are handed back only when one of them is set.
        if (slotA != -1 || slotB != -1)
            ResourceCache.unref(slotA, slotB);
    }

    public void dispose() {
        release();
    }
}
