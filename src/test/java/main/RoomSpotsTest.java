/*
 * Taps the room's hotspots at the placeholder layout's positions and checks the info text, the
 * items given and the scenes opened. Tests run 76 or 80 frames after a message before the next
 * step, and check that a spot gives its item only once.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// the room's hotspots; the placeholder layout puts spot 0 at (90, 100), spot 1 at (150, 100),
// the book at (90, 210), the NPC at (120, 155) and the bottom-centre button, 60 wide and 40 high, at (120, 280)
public class RoomSpotsTest {
    private GameScreen room;

    private String info() {
        return RoomBoardTest.text(room.infoBox);
    }

    @Test
    public void spotOneGivesItemSevenOnceAndTheItemBoxShowsIt() throws Exception {
        Phone.start(false);
        room = Phone.room();
        // Spot 1 shows 219. Seventy-six frames (about 3 s at 40 ms) later, it gives item 7 and
        // opens the item box, with the hand showing set 4156.
        Phone.tap(150, 100);
        assertEquals(Game.lookup.get(219), info());
        Phone.frames(76, 40);
        assertEquals(7, GameState.inventory[0]);
        assertEquals(7, GameState.currentItem);
        assertEquals(Game.lookup.get(219), info());
        assertTrue(room.itemBox.isVisible());
        assertTrue(room.handPanel.isVisible());
        assertEquals(4156, Phone.setOf(room.handPanel, 0));
        // Fire closes the box and clears currentItem; tapping spot 1 again gives nothing, so slot
        // 1 stays empty.
        Phone.key(Phone.FIRE);
        assertFalse(room.itemBox.isVisible());
        assertEquals(0, GameState.currentItem);
        Phone.tap(150, 100);
        Phone.frames(80, 40);
        assertEquals(0, GameState.inventory[1]);
    }

    @Test
    public void spotZeroGivesItem26OnlyAfterTheDeliveries() throws Exception {
        Phone.start(false);
        room = Phone.room();
        // Before five deliveries, spot 0 only shows 220, and the message is gone after 80 frames.
        Phone.tap(90, 100);
        assertEquals(Game.lookup.get(220), info());
        Phone.frames(80, 40);
        assertFalse(room.infoBox.isVisible());
        // With five deliveries, the tap gives item 26 at once, sets taken[6] and puts overlay
        // sprite 2 in frame 2; a second tap gives nothing.
        GameState.deliveries = 5;
        Phone.tap(90, 100);
        assertEquals(26, GameState.inventory[0]);
        assertTrue(GameState.taken[6]);
        assertEquals(2, room.overlay.getFrame(2));
        Phone.key(Phone.FIRE);
        Phone.tap(90, 100);
        assertEquals(0, GameState.inventory[1]);
    }

    @Test
    public void theNpcAnswersAndTheBookOpensScene34() throws Exception {
        Phone.start(false);
        room = Phone.room();
        Phone.tap(120, 155);
        assertEquals(Game.lookup.get(247), info());
        Phone.frames(80, 40);
        // The book shows 221 and, 76 frames later, switches to scene 34.
        Phone.tap(90, 210);
        assertEquals(Game.lookup.get(221), info());
        Phone.frames(76, 40);
        assertEquals(34, Phone.scene());
    }

    @Test
    public void theBottomButtonStartsScene15() throws Exception {
        Phone.start(false);
        room = Phone.room();
        // The tap at (200, 60) puts overlay sprite 6 in frame 7. (170, 300) lies inside the
        // button's area from 120 to 180 across and 280 to 320 down, taking (120, 280) as its
        // corner.
        Phone.tap(200, 60);
        assertEquals(7, room.overlay.getFrame(6));
        Phone.tap(170, 300);
        assertEquals(15, Phone.scene());
    }
}
