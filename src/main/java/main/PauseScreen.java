package main;

// a plain screen (scene 15), as GameplayScreen
public class PauseScreen extends GameplayScreen {
    /**
     * 15 is the scene id this screen stands for.
     */
    public PauseScreen() {
        super(15);
    }
}
