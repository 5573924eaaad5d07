/*
 * Checks through Phone and the game's lifecycle calls which SceneManager screen is current: the
 * intro first, the level screen after a wait, and none once destroyed.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsOnTheIntroThenTheLevelMenuAfterThreeSeconds() throws Exception {
        Game game = Phone.start(true);
        try {
            assertEquals(0, Phone.scene());
            assertTrue(SceneManager.currentScreen instanceof IntroScreen);
            // Four seconds leaves a second of slack over the three-second switch that the test
            // name expects.
            Thread.sleep(4000);
            assertEquals(7, Phone.scene());
            assertTrue(SceneManager.currentScreen instanceof LevelScreen);
        } finally {
            // Destroyed in finally so that a failed assertion still tears the game down before the
            // next test.
            game.destroyApp(true);
        }
    }

    @Test
    public void exitingReleasesTheSceneAndPausingKeepsIt() throws Exception {
        Game game = Phone.start(false);
        game.pauseApp();
        game.startApp();
        assertTrue(SceneManager.currentScreen instanceof IntroScreen);
        game.destroyApp(true);
        assertNull(SceneManager.currentScreen);
        assertNull(SceneManager.audio);
    }
}
