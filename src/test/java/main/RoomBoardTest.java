/*
 * Tests the room's inventory board by tapping the placeholder layout's positions. Opening the
 * board packs the inventory, the arrows page through three items at a time, and a picked item
 * follows the pointer until it is dropped on the NPC or elsewhere. Each test starts from the same
 * scattered inventory, opens the board with the left deck button, and runs ten frames.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// the room's inventory board; the placeholder layout puts the left deck button at (30, 300),
// the board's right arrow at (30, 85), its left arrow at (30, 260), its slots at (30, 142),
// (30, 182) and (30, 222), and the NPC at (120, 155)
public class RoomBoardTest {
    private GameScreen room;

    @Before
    public void openTheBoard() throws Exception {
        Phone.start(false);
        // Five items with gaps between them.
        GameState.inventory = new int[] {3, 0, 7, 0, 0, 10, 0, 0, 0, 15, 0, 4, 0, 0, 0};
        room = Phone.room();
        Phone.tap(30, 300);
        Phone.frames(10, 40);
    }

    @Test
    public void theBoardSlidesUpPacksTheInventoryAndShowsTheFirstThreeItems() throws Exception {
        assertEquals(2, room.state);
        assertTrue(room.boardPanel.isVisible());
        // Packing fills each empty slot from the back: item 4 moves from slot 11 to slot 1, item
        // 15 from slot 9 to slot 3, and item 10 from slot 5 to slot 4.
        assertArrayEquals(new int[] {3, 4, 7, 15, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, GameState.inventory);
        // Sprites 3 to 5 show the first page, and each set id is 4149 plus the item: 3 gives 4152,
        // 4 gives 4153 and 7 gives 4156.
        assertEquals(4152, Phone.setOf(room.boardPanel, 3));
        assertEquals(4153, Phone.setOf(room.boardPanel, 4));
        assertEquals(4156, Phone.setOf(room.boardPanel, 5));
        assertEquals(0, room.boardPanel.getFrame(3));
    }

    @Test
    public void theArrowsTurnThePages() throws Exception {
        Phone.frames(1, 40);
        assertEquals(0, room.boardPanel.getFrame(1));
        assertEquals(2, room.boardPanel.getFrame(2));
        Phone.tap(30, 85);
        // Page two starts at item index 3 and holds items 15 and 10 (sets 4164 and 4159); sprite
        // 5, with no third item on this page, shows frame 1.
        assertEquals(3, room.boardFirst);
        assertEquals(4164, Phone.setOf(room.boardPanel, 3));
        assertEquals(4159, Phone.setOf(room.boardPanel, 4));
        assertEquals(1, room.boardPanel.getFrame(5));
        Phone.frames(1, 40);
        assertEquals(1, room.boardPanel.getFrame(2));
        Phone.tap(30, 260);
        assertEquals(0, room.boardFirst);
        assertEquals(4152, Phone.setOf(room.boardPanel, 3));
        // Four taps from 0 reach 12, and one tap back goes to 9.
        for (int i = 0; i < 4; i++)
            Phone.tap(30, 85);
        assertEquals(12, room.boardFirst);
        Phone.tap(30, 260);
        assertEquals(9, room.boardFirst);
    }

    @Test
    public void aPickedItemFollowsThePointerAndIsDeliveredToTheNpc() {
        // (30, 222) is the third slot, which holds item 7.
        Phone.tap(30, 222);
        assertEquals(7, room.heldItem);
        assertEquals(1, room.boardPanel.getFrame(3));
        assertEquals(8, room.boardPanel.getFrame(0));
        Phone.drag(100, 60);
        // One more frame after the drag moves sprite 5 to the pointer at (100, 60).
        Phone.frames(1, 40);
        assertEquals(100, room.boardPanel.getX(5));
        assertEquals(60, room.boardPanel.getY(5));
        // Dropped on the NPC, item 7 leaves the inventory, the board closes and one delivery is
        // counted; the next frame shows string 101.
        Phone.tap(120, 155);
        assertEquals(0, room.heldItem);
        assertFalse(room.boardPanel.isVisible());
        assertEquals(1, GameState.deliveries);
        assertTrue(GameState.deliveryPending);
        // Slot 2, which held item 7, is left empty rather than repacked.
        assertArrayEquals(new int[] {3, 4, 0, 15, 10}, copy(GameState.inventory, 5));
        Phone.frames(1, 40);
        assertTrue(room.choiceBox.isVisible());
        assertEquals(Game.lookup.get(101), text(room.choiceBox));
    }

    @Test
    public void theNpcRefusesOtherItemsAndAnItemDroppedElsewhereGoesBack() {
        // (30, 142) is the first slot, item 3; the NPC answers with 247 and the item stays held.
        Phone.tap(30, 142);
        assertEquals(3, room.heldItem);
        Phone.tap(120, 155);
        assertEquals(Game.lookup.get(247), text(room.infoBox));
        assertEquals(3, room.heldItem);
        // Eighty frames (3.2 s at 40 ms) pass before the drop away from the NPC, which puts item 3
        // back in slot 0 and counts nothing.
        Phone.frames(80, 40);
        Phone.tap(200, 60);
        assertEquals(0, room.heldItem);
        assertFalse(room.boardPanel.isVisible());
        assertEquals(Game.lookup.get(178), text(room.infoBox));
        assertEquals(3, GameState.inventory[0]);
        assertEquals(0, GameState.deliveries);
    }

    @Test
    public void theLeftDeckButtonClosesTheBoard() {
        // A second tap on the same button closes the board and returns the room to state 0.
        Phone.tap(30, 300);
        assertEquals(0, room.state);
        assertFalse(room.boardPanel.isVisible());
    }

    static int[] copy(int[] values, int count) {
        int[] copy = new int[count];
        System.arraycopy(values, 0, copy, 0, count);
        return copy;
    }

    /**
     * Reads a panel's private text field, wrapping any reflection error in a RuntimeException so
     * callers need not declare it.
     */
    static String text(Panel panel) {
        try {
            return (String) Phone.field(panel, "text");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
