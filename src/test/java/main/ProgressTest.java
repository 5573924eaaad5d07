/*
 * Checks that progress survives a save and a new start of the game. It also checks how the scene
 * manager's item checks answer from the engine's progress flags.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProgressTest {
    @Test
    public void theSaveIsReadBackAtTheNextStart() throws Exception {
        Phone.start(false);
        GameState.inventory[4] = 7;
        GameState.storyStep = 16;
        GameState.deliveries = 3;
        GameState.bookState = 1;
        GameState.rank = 2;
        GameState.deliveryPending = true;
        GameState.bonus = true;
        GameState.taken[6] = true;
        GameState.claimed[3] = true;
        Game.engine.flags[27] = true;
        // The save goes to the in-memory store set up by Phone.start, and the Game started below
        // reads from that same store.
        Game.engine.save();
        // Clearing first proves that the values below come back from the save, not from memory.
        Phone.clearProgress();

        // This Game starts directly, without Phone.start, so the record store is not replaced; its
        // loop is stopped at once.
        new Game().startApp();
        Game.engine.stop();
        assertEquals(7, GameState.inventory[4]);
        assertEquals(16, GameState.storyStep);
        assertEquals(3, GameState.deliveries);
        assertEquals(1, GameState.bookState);
        assertEquals(2, GameState.rank);
        assertTrue(GameState.deliveryPending);
        assertTrue(GameState.bonus);
        assertTrue(GameState.taken[6]);
        assertArrayEquals(new boolean[] {false, false, false, true}, GameState.claimed);
        assertTrue(Game.engine.check((byte)27));
        assertFalse(Game.engine.check((byte)26));
    }

    @Test
    public void theItemChecksAnswerFromTheProgressFlags() throws Exception {
        Phone.start(false);
        SceneManager scenes = SceneManager.instance;
        // Flag 16 answers item 0 for both checks and flag 30 answers item 14, while the next items
        // stay false.
        Game.engine.flags[16] = true;
        assertTrue(scenes.hasItem(0));
        assertTrue(scenes.hasItemFlag(0));
        assertFalse(scenes.hasItem(1));

        Game.engine.flags[30] = true;
        assertTrue(scenes.hasItem(14));
        assertTrue(scenes.hasItemFlag(14));
        assertFalse(scenes.hasItem(15));

        // With flags 15, 16 and 30 set, hasItemFlag is true for items 12 and 13 while hasItem
        // stays false for them, and hasItem is true for item 22.
        Game.engine.flags[15] = true;
        assertFalse(scenes.hasItem(12));
        assertTrue(scenes.hasItemFlag(12));
        assertFalse(scenes.hasItem(13));
        assertTrue(scenes.hasItemFlag(13));
        assertTrue(scenes.hasItem(22));
        assertFalse(scenes.hasItem(20));
    }
}
