/*
 * Tests the room's options panel, opened with the right deck button at the placeholder layout's
 * positions. It covers the map option, the results option, save and return to the menu, and the
 * map markers built from progress. Setup checks the panel's sprite 1 after four frames and
 * confirms the room is in state 4 after ten.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// the room's options panel; the placeholder layout puts the right deck button at (210, 300)
// and the three options at (210, 142), (210, 182) and (210, 222)
public class RoomOptionsTest {
    private GameScreen room;

    @Before
    public void openTheOptions() throws Exception {
        Phone.start(false);
        room = Phone.room();
        Phone.tap(210, 300);
        Phone.frames(4, 40);
        // Four frames in, sprite 1 shows frame 1; by frame ten it shows 0 and the room is in state
        // 4.
        assertEquals(1, room.targetPanel.getFrame(1));
        Phone.frames(6, 40);
        assertEquals(4, room.state);
    }

    @Test
    public void theOptionsShowTheMapAndTheResultsAndEachClosesOnTheNextTap() {
        assertEquals(0, room.targetPanel.getFrame(1));
        assertEquals(0, room.targetPanel.getFrame(3));
        // Option one shows the map and a page with string 36, placed at the x of the map's first
        // region.
        Phone.tap(210, 142);
        assertTrue(room.statusScreen.isVisible());
        assertTrue(room.page.isVisible());
        assertEquals(Game.lookup.get(36), RoomBoardTest.text(room.page));
        assertEquals(room.statusScreen.getRegions(0)[0], room.page.originX);
        // Any tap closes it, so the panel must be opened again, with ten frames, before option
        // two.
        Phone.tap(200, 60);
        assertFalse(room.statusScreen.isVisible());

        Phone.tap(210, 300);
        Phone.frames(10, 40);
        Phone.tap(210, 182);
        assertTrue(room.resultBox.isVisible());
        assertEquals(Game.lookup.get(261), RoomBoardTest.text(room.resultBox));
        Phone.tap(200, 60);
        assertFalse(room.resultBox.isVisible());
    }

    @Test
    public void optionThreeSavesAndReturnsToTheLevelMenu() throws Exception {
        GameState.inventory[0] = 7;
        // Option three saves before leaving for scene 1, so clearing progress and loading brings
        // back item 7.
        Phone.tap(210, 222);
        assertEquals(1, Phone.scene());
        Phone.clearProgress();
        Game.engine.load();
        assertEquals(7, GameState.inventory[0]);
    }

    @Test
    public void theRightDeckButtonClosesThePanel() {
        Phone.tap(210, 300);
        assertEquals(0, room.state);
        assertFalse(room.targetPanel.isVisible());
    }

    @Test
    public void theMapMarkersFollowTheProgress() {
        // At stage 12, markers 1, 2 and 4 take frames 8, 7 and 6. Positions come from the map's
        // region values: marker 1's x is value 15 and marker 12's y is value 71.
        GameState.stage = 12;
        StatusScreen map = new StatusScreen();
        assertEquals(8, map.getFrame(1));
        assertEquals(7, map.getFrame(2));
        assertEquals(6, map.getFrame(4));
        int[] parts = map.getRegions(0);
        assertEquals(parts[15], map.getX(1));
        assertEquals(parts[71], map.getY(12));

        // With stage 16, all four areas unlocked, phase 3 and rank 4, markers 5 to 12 take frames
        // 8, 7 and 6, and marker 13's x comes from value 30.
        GameState.stage = 16;
        GameState.unlocked = new boolean[] {true, true, true, true};
        GameState.phase = 3;
        GameState.rank = 4;
        map = new StatusScreen();
        assertEquals(8, map.getFrame(5));
        assertEquals(7, map.getFrame(6));
        assertEquals(7, map.getFrame(8));
        assertEquals(7, map.getFrame(11));
        assertEquals(6, map.getFrame(12));
        assertEquals(parts[30], map.getX(13));
    }
}
