/*
 * Walks the room's dialogs from three starting points: a story step, a current item, and a pending
 * fourth delivery. A helper checks each string shown and the NPC's frame, pages through with fire,
 * and closes the box before the next dialog.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RoomDialogTest {
    private GameScreen room;

    private void open() throws Exception {
        room = Phone.room();
        // One frame after the room loads brings up its first dialog.
        Phone.frames(1, 40);
    }

    // the choice box shows string id with the NPC in frame npc, fire pages through it to its end
    private void says(int id, int npc) {
        assertTrue(room.choiceBox.isVisible());
        assertEquals(Game.lookup.get(id), RoomBoardTest.text(room.choiceBox));
        assertEquals(npc, room.overlay.getFrame(7));
        int pages = 0;
        // Fire turns pages until the box is at its end; the extra fire after the loop closes it or
        // moves to the next dialog.
        while (!room.choiceBox.isAtEnd()) {
            Phone.key(Phone.FIRE);
            pages++;
        }
        // Each string checked here needs at least one page turn.
        assertTrue(pages > 0);
        Phone.key(Phone.FIRE);
        Phone.frames(1, 40);
    }

    @Test
    public void theStoryDialogRunsItsThreeStepsAndTheKeysScroll() throws Exception {
        Phone.start(false);
        GameState.storyStep = 16;
        open();
        assertFalse(room.choiceBox.isAtEnd());
        Phone.key(Phone.DOWN);
        assertTrue(((Integer) Phone.field(room.choiceBox, "firstLine")) > 0);
        Phone.key(Phone.UP);
        assertEquals(0, Phone.field(room.choiceBox, "firstLine"));
        // The hint panel goes from frame 2 to frame 4 after the first dialog.
        assertEquals(2, room.hintPanel.getFrame(0));
        says(97, 2);
        assertEquals(4, room.hintPanel.getFrame(0));
        says(98, 3);
        says(99, 5);
        assertFalse(room.choiceBox.isVisible());
        // After dialogs 97, 98 and 99, the story step advances from 16 to 17 and the NPC goes back
        // to frame 0.
        assertEquals(17, GameState.storyStep);
        assertEquals(0, room.overlay.getFrame(7));
    }

    @Test
    public void theBookItemIsTakenFromTheItemBoxAfterItsDialogs() throws Exception {
        Phone.start(false);
        // With current item 6, dialog 100 raises itemStage to 1 and opens the item box. Fire then
        // puts item 6 in slot 0, sets bookState to 1 and shows 222, and dialog 101 brings the
        // stage to 3.
        GameState.currentItem = 6;
        open();
        says(100, 7);
        assertEquals(1, GameState.itemStage);
        Phone.frames(1, 40);
        assertTrue(room.itemBox.isVisible());
        Phone.key(Phone.FIRE);
        assertEquals(6, GameState.inventory[0]);
        assertEquals(1, GameState.bookState);
        assertEquals(2, GameState.itemStage);
        assertEquals(Game.lookup.get(222), RoomBoardTest.text(room.infoBox));
        Phone.frames(1, 40);
        says(101, 5);
        assertEquals(3, GameState.itemStage);
    }

    @Test
    public void theFourthDeliveryEndsTheDeliveries() throws Exception {
        Phone.start(false);
        GameState.deliveryPending = true;
        // With a delivery pending at count 4, dialogs 125 to 127 run with the NPC in frame 1, then
        // the count becomes 5 and the pending flag clears.
        GameState.deliveries = 4;
        open();
        says(125, 1);
        says(126, 1);
        says(127, 1);
        assertEquals(5, GameState.deliveries);
        assertFalse(GameState.deliveryPending);
        assertFalse(room.choiceBox.isVisible());
    }
}
