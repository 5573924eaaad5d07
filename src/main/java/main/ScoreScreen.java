package main;

// a plain screen (scene 13), as GameplayScreen
public class ScoreScreen extends GameplayScreen {
    /**
     * Scene 13 is all this class adds; its behaviour comes from GameplayScreen.
     */
    public ScoreScreen() {
        super(13);
    }
}
