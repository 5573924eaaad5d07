/*
 * A hidden status layer built from sprites of one set: a base image centred at 120,160, twelve
 * markers at positions read from getRegions(0), and one more sprite moved to the position for the
 * current rank. refreshFlags then sets numbered parts to state 7 or 8 from the saved progress in
 * GameState.stage, phase, bonus, unlocked, claimed, level and mode; it runs once in the
 * constructor, so the screen shows later progress only after another call.
 */
package main;

import javax.microedition.lcdui.Graphics;

public class StatusScreen extends Layer {
    int[] data = new int[5];

    private SceneManager currentScene;

    public StatusScreen() {
        // Sprites added between begin(99) and end(99) belong to this layer.
        begin(99);
        addSprite(3075, 3072, 5, 120, 160);
        // Region entries come in groups of five with x at 5n and y at 5n + 1; the markers use
        // groups 3 to 14.
        data = getRegions(0);
        addSprite(3075, 3072, 6, data[15], data[16]);
        addSprite(3075, 3072, 6, data[20], data[21]);
        addSprite(3075, 3072, 6, data[25], data[26]);
        addSprite(3075, 3072, 6, data[30], data[31]);
        addSprite(3075, 3072, 6, data[35], data[36]);
        addSprite(3075, 3072, 6, data[40], data[41]);
        addSprite(3075, 3072, 6, data[45], data[46]);
        addSprite(3075, 3072, 6, data[50], data[51]);
        addSprite(3075, 3072, 6, data[55], data[56]);
        addSprite(3075, 3072, 6, data[60], data[61]);
        addSprite(3075, 3072, 6, data[65], data[66]);
        addSprite(3075, 3072, 6, data[70], data[71]);
        addSprite(3075, 3072, 17, 0, 0);
        // Regions are read again after the last sprite is added; rank r picks group 2 + r, so rank
        // 0 uses entries 10 and 11.
        data = getRegions(0);
        moveBy(13, data[0 + 5 * (2 + GameState.rank)], data[1 + 5 * (2 + GameState.rank)]);
        end(99);
        setVisible(false);
        currentScene = Game.sceneManager;
        refreshFlags();
    }

    public void update() {
        super.update();
    }

    /**
     * Each stage case sets only the parts it lists; parts it does not list, and every part for a
     * stage with no case such as 22, keep whatever state they had.
     */
    public void refreshFlags() {
        switch (GameState.stage) {
            case 0:
            case 1:
                setPart(1, 7);
                break;
            case 2:
            case 3:
                setPart(1, 8);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                setPart(1, 8);
                setPart(2, 8);
                setPart(3, 8);
                break;
            case 11:
                setPart(1, 8);
                setPart(2, 8);
                setPart(3, 8);
                break;
            case 12:
                setPart(1, 8);
                setPart(2, 7);
                setPart(3, 8);
                break;
            case 13:
            case 14:
                setPart(1, 8);
                setPart(2, 8);
                setPart(3, 8);
                setPart(4, 8);
                setPart(5, 7);
                setPart(6, 7);
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                setPart(1, 8);
                setPart(2, 8);
                setPart(3, 8);
                setPart(4, 8);
                // From stage 15 to 19, part 5 depends on unlocked[0] and part 6 on mode being 0.
                if (!GameState.unlocked[0]) {
                    setPart(5, 7);
                } else {
                    setPart(5, 8);
                }
                if (GameState.mode == 0) {
                    setPart(6, 7);
                } else {
                    setPart(6, 8);
                }
                break;
            case 20:
            case 21:
                setPart(1, 8);
                setPart(2, 8);
                setPart(3, 8);
                setPart(4, 8);
                setPart(5, 8);
                setPart(6, 8);
                setPart(7, 8);
                setPart(8, 8);
                break;
            case 23:
            case 24:
                setPart(1, 8);
                setPart(2, 8);
                setPart(3, 8);
                setPart(4, 8);
                setPart(5, 8);
                setPart(6, 8);
                setPart(7, 8);
                setPart(8, 8);
                setPart(9, 7);
                break;
            case 25:
                setPart(1, 8);
                setPart(2, 8);
                setPart(3, 8);
                setPart(4, 8);
                setPart(5, 8);
                setPart(6, 8);
                setPart(7, 8);
                setPart(8, 8);
                setPart(9, 8);
                break;
            case 26:
            case 27:
            case 28:
            case 29:
                setPart(1, 8);
                setPart(2, 8);
                setPart(3, 8);
                setPart(4, 8);
                setPart(5, 8);
                setPart(6, 8);
                setPart(7, 8);
                setPart(8, 8);
                setPart(9, 8);
                setPart(11, 8);
                break;
            case 30:
            case 32:
            case 33:
                setPart(1, 8);
                setPart(2, 8);
                setPart(3, 8);
                setPart(4, 8);
                setPart(5, 8);
                setPart(6, 8);
                setPart(7, 8);
                setPart(8, 8);
                setPart(9, 8);
                setPart(11, 8);
                setPart(12, 8);
                break;
            case 31:
                setPart(1, 8);
                setPart(2, 8);
                setPart(3, 8);
                setPart(4, 8);
                setPart(5, 8);
                setPart(6, 8);
                setPart(7, 8);
                setPart(8, 8);
                setPart(9, 8);
                setPart(11, 8);
                setPart(12, 7);
                break;
            case 101:
                setPart(1, 8);
                setPart(2, 8);
                setPart(3, 7);
                break;
        }
        // These checks run after the stage switch, so they override it: for stage 20 with level 4,
        // parts 1 to 8 become 8 and then part 7 becomes 7.
        if (GameState.phase == 3)
            setPart(8, 7);
        // bonus sets part 10 to 8 in any phase; phase 4 without bonus sets it to 7.
        if (GameState.phase == 4 && !GameState.bonus) {
            setPart(10, 7);
        } else if (GameState.bonus) {
            setPart(10, 8);
        }
        // Part 11 becomes 7 when all four unlocked flags are set and claimed[3] is not.
        if (!GameState.claimed[3])
            if (GameState.unlocked[0] && GameState.unlocked[1] && GameState.unlocked[2] && GameState.unlocked[3])
                setPart(11, 7);
        if (GameState.level >= 4 && GameState.level < 6)
            setPart(7, 7);
    }

    /**
     * Does nothing, so the layer changes only through update and refreshFlags.
     */
    public void tick() {}

    public void paint(Graphics graphics) {
        super.paint(graphics);
    }
}
