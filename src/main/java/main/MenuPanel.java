/*
 * Shows a vertical, scrolling list of text entries from itemIds inside a sprite frame, with a
 * highlighted row and arrow cursors. enter loads the sprites once per stateId, sizes the panel
 * from the frame sprite and lays out equal gaps between rows; paint then draws arrows, row frames
 * and centred labels, updateCursors advances the three cursor animations with the current screen's
 * delta, and release drops the sprites and cursors.
 */
package main;

import javax.microedition.lcdui.Graphics;

public class MenuPanel extends Panel {
    private Cursor selector;

    private Cursor topArrow;

    private Cursor bottomArrow;

    public void enter() {
        active = true;
        // The sprite and cursor setup is skipped when stateId already holds this value, so
        // entering again keeps the existing cursors and only redoes the layout.
        if (stateId != 3077) {
            stateId = 3077;
            ResourceCache.acquire(stateId, 3074);
            slotA = ResourceCache.getLastSlotA();
            slotB = ResourceCache.getLastSlotB();
            selector = new Cursor();
            selector.setSource(ResourceCache.sprites[slotB]);
            selector.setAnimation(0);
            topArrow = new Cursor();
            topArrow.setSource(ResourceCache.sprites[slotB]);
            topArrow.setAnimation(3);
            bottomArrow = new Cursor();
            bottomArrow.setSource(ResourceCache.sprites[slotB]);
            bottomArrow.setAnimation(3);
            frame = ResourceCache.sprites[slotB].getFrame(0);
        }
        setSize(frame.getWidth(0), frame.getHeight(0));
        // Rows that fit, capped at the item count. Example: panelHeight 200 and itemHeight 40 give
        // 5; with 3 items it is 3, and gap is (200 - 120) / 4 = 20, the same space above, between
        // and below the rows.
        visibleCount = panelHeight / itemHeight;
        if (visibleCount > itemIds.length)
            visibleCount = itemIds.length;
        // Each enter starts at the top of the list with the first item selected.
        scroll = 0;
        selectedRow = 0;
        offsetX = (panelWidth - itemWidth) / 2;
        gap = (panelHeight - itemHeight * visibleCount) / (visibleCount + 1);
        dragStart = 0;
        dragPos = 0;
        hover = 0;
    }

    public void updateCursors() {
        int delta = SceneManager.currentScreen.delta;
        if (selector != null)
            selector.update(delta);
        if (topArrow != null)
            topArrow.update(delta);
        if (bottomArrow != null)
            bottomArrow.update(delta);
    }

    public void paint(Graphics graphics) {
        graphics.setColor(8537370);
        if (active) {
            // Arrows appear only when the list is longer than the visible rows; the cursor named
            // topArrow sits on the last visible row and bottomArrow on the first.
            if (visibleCount < itemIds.length && topArrow != null && bottomArrow != null) {
                // At scroll 0 only topArrow takes animation 1, at the end of the list only
                // bottomArrow takes 2, and in between both do; each cursor is moved only when its
                // animation changes.
                if (scroll == 0 && topArrow.getAnimation() != 1) {
                    topArrow.setAnimation(1);
                    topArrow.setX(originX + offsetX);
                    topArrow.setY(originY + gap + (gap + itemHeight) * (visibleCount - 1));
                    bottomArrow.setAnimation(3);
                } else if (scroll + visibleCount == itemIds.length && bottomArrow.getAnimation() != 2) {
                    bottomArrow.setAnimation(2);
                    bottomArrow.setX(originX + offsetX);
                    bottomArrow.setY(originY + gap);
                    topArrow.setAnimation(3);
                } else {
                    if (topArrow.getAnimation() != 1) {
                        topArrow.setAnimation(1);
                        topArrow.setX(originX + offsetX);
                        topArrow.setY(originY + gap + (gap + itemHeight) * (visibleCount - 1));
                    }
                    if (bottomArrow.getAnimation() != 2) {
                        bottomArrow.setAnimation(2);
                        bottomArrow.setX(originX + offsetX);
                        bottomArrow.setY(originY + gap);
                    }
                }
                topArrow.paint(graphics);
                bottomArrow.paint(graphics);
            }
            Game.sound.play(0);
            // Row y is originY + gap + (gap + itemHeight) * row; with gap 20 and itemHeight 40,
            // row 2 sits 140 below originY.
            for (int row = 0; row < visibleCount; row++) {
                if (row < visibleLimit) {
                    // selectedRow is an item index, not a row index, so it is compared with scroll
                    // + row.
                    if (scroll + row == selectedRow) {
                        // Frame 1 marks the selected row and frame 0 is put back at once so the
                        // other rows keep the normal look.
                        frame = ResourceCache.sprites[slotB].getFrame(1);
                        frame.paint(graphics, originX, originY + gap + (gap + itemHeight) * row, 0);
                        frame = ResourceCache.sprites[slotB].getFrame(0);
                        selector.setX(originX);
                        selector.setY(originY + gap + (gap + itemHeight) * row);
                        selector.paint(graphics);
                    } else {
                        frame.paint(graphics, originX, originY + gap + (gap + itemHeight) * row, 0);
                    }
                    // The label is centred within itemWidth and itemHeight; anchor 20 is
                    // Graphics.TOP | Graphics.LEFT.
                    Game.font.drawText(graphics, Game.lookup.get(itemIds[scroll + row]), originX + (itemWidth - Game.font.getWidth(Game.lookup.get(itemIds[scroll + row]))) / 2, originY + gap + (itemHeight - Game.font.getHeight()) / 2 + (gap + itemHeight) * row, 20);
                }
            }
            drawBorder(graphics);
        }
        // The base panel paints whether or not this panel is active.
        super.paint(graphics);
    }

    public void release() {
        super.release();
        slotA = -1;
        slotB = -1;
        selector = null;
        topArrow = null;
        bottomArrow = null;
    }

}
