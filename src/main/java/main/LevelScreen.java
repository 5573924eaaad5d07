/*
 * Shows the stage list: loadResources adds a full-screen Layer filled with a plain color,
 * loadAssets builds a MenuPanel of the twelve names, and finishLoad enters it. Once loading ends,
 * tick moves the selection with keys 14 and 17 and starts the chosen stage on key 18.
 */
package main;

import javax.microedition.lcdui.Graphics;

// the level menu (scenes 1, 6, 7): choosing stage n starts scene 10 + n
public class LevelScreen extends GameState {
    // string ids of the twelve stage names
    static final int[] STAGES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    MenuPanel menu;

    public LevelScreen(short id) {
        super(1);
    }

    protected void loadResources() {
        overlay = new Layer();
        overlay.setColor(0x203040);
        addItem(overlay);
    }

    protected void loadAssets() {
        menu = new MenuPanel();
        menu.itemIds = STAGES;
        menu.setVisibleRows(STAGES.length);
    }

    protected void finishLoad() {
        menu.enter();
    }

    protected void paint(Graphics g) {
        menu.draw(g);
    }

    public void tick() {
        super.tick();
        if (loading)
            return;
        menu.updateCursors();
        if (core.isPressed(17)) {
            select(menu.selectedRow + 1);
        } else if (core.isPressed(14)) {
            select(menu.selectedRow - 1);
        } else if (core.isPressed(18)) {
            Item touch = SceneManager.audio.getTouch();
            for (int row = 0; row < menu.visibleCount; row++) {
                // A tap picks the row whose box it meets, row r starting at originY + gap + (gap +
                // itemHeight) * r; with gap 4 and height 20, row 2 starts 52 below originY.
                if (touch.contains(menu.originX, menu.originY + menu.gap + (menu.gap + menu.itemHeight) * row, menu.itemWidth, menu.itemHeight))
                    menu.selectedRow = menu.scroll + row;
            }
            SceneManager.audio.stopAll();
            // Row 0 starts scene 11, row 11 scene 22.
            scene.setScene((short)(11 + menu.selectedRow));
        }
    }

    // moves the selection to row, scrolling the rows to keep it in view
    private void select(int row) {
        // Rows outside the list are ignored, so the selection stops at either end.
        if (row < 0 || row >= menu.itemIds.length)
            return;
        menu.selectedRow = row;
        if (row < menu.scroll)
            menu.scroll = row;
        else if (row >= menu.scroll + menu.visibleCount)
            menu.scroll = row - menu.visibleCount + 1;
    }

    public void release() {
        super.release();
        if (menu != null)
            menu.release();
    }
}
