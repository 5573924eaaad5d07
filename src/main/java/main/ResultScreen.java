package main;

// a plain screen (scene 22), as GameplayScreen
public class ResultScreen extends GameplayScreen {
    /**
     * Scene 22 is all this class adds; its behaviour comes from GameplayScreen.
     */
    public ResultScreen() {
        super(22);
    }
}
