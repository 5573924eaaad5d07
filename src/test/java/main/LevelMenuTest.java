/*
 * Drives the level menu (scene 1) on the emulated phone with keys and taps. The tests check
 * selection and scrolling, which scene each choice starts, and that leaving the menu releases its
 * cached resources. Each test starts a fresh game with its loop stopped, so frames advance only
 * when the helper steps them.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class LevelMenuTest {
    private MenuPanel menu;

    @Before
    public void openTheMenu() throws Exception {
        Phone.start(false);
        SceneManager.instance.setScene((short)1);
        // Five frames let the scene change finish, so currentScreen holds the LevelScreen.
        Phone.frames(5, 40);
        menu = ((LevelScreen) SceneManager.currentScreen).menu;
    }

    @Test
    public void keysMoveAndScrollTheSelectionAndFireStartsTheStage() {
        assertEquals(10, menu.visibleCount);
        // Eleven presses from row 0 reach row 11, the last row; with 10 rows visible, the scroll
        // becomes 11 - 10 + 1 = 2.
        for (int i = 0; i < 11; i++)
            Phone.key(Phone.DOWN);
        assertEquals(11, menu.selectedRow);
        assertEquals(2, menu.scroll);
        // At the last row, down leaves the selection where it is.
        Phone.key(Phone.DOWN);
        assertEquals(11, menu.selectedRow);
        // Nine presses reach row 2, which is still the top visible row, so the scroll stays 2; one
        // more press moves to row 1 and scrolls to 1.
        for (int i = 0; i < 9; i++)
            Phone.key(Phone.UP);
        assertEquals(2, menu.selectedRow);
        assertEquals(2, menu.scroll);
        Phone.key(Phone.UP);
        assertEquals(1, menu.scroll);
        Phone.key(Phone.FIRE);
        assertEquals(12, Phone.scene());
    }

    @Test
    public void aTapOnARowStartsThatStageAndStageSixIsTheRoom() {
        int row = 5;
        // The y value lands 5 pixels into row 5, because rows start one gap below originY and each
        // row takes gap + itemHeight.
        Phone.tap(menu.originX + 5, menu.originY + menu.gap + (menu.gap + menu.itemHeight) * row + 5);
        assertEquals(16, Phone.scene());
        assertTrue(SceneManager.currentScreen instanceof GameScreen);
        assertEquals(6, StageInfo.stage);
    }

    @Test
    public void aPlainScreenGoesBackToTheMenuOnATap() {
        // Fire on row 0 opens scene 11, a plain screen.
        Phone.key(Phone.FIRE);
        assertEquals(11, Phone.scene());
        Phone.frames(5, 40);
        Phone.tap(10, 10);
        assertEquals(1, Phone.scene());
    }

    @Test
    public void aSceneWithNoScreenLeavesTheMenuAndRunsOn() {
        SceneManager.instance.setScene((short)24);
        Phone.frames(1, 40);
        assertEquals(24, Phone.scene());
        assertEquals(null, SceneManager.currentScreen);
    }

    @Test
    public void leavingTheMenuReleasesWhatItAcquired() {
        SceneManager.currentScreen.release();
        // Every slot in the cache must end with no frame references and no sprite references.
        for (int i = 0; i < ResourceCache.capacity; i++) {
            assertEquals(0, ResourceCache.frameRefs[i]);
            assertEquals(0, ResourceCache.spriteRefs[i]);
        }
    }
}
