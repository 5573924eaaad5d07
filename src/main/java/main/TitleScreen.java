package main;

// a plain screen (scene 10), as GameplayScreen
public class TitleScreen extends GameplayScreen {
    /**
     * Scene 10 is all this class adds; its behaviour comes from GameplayScreen.
     */
    public TitleScreen() {
        super(10);
    }
}
