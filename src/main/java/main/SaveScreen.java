package main;

// a plain screen (scene 17), as GameplayScreen
public class SaveScreen extends GameplayScreen {
    /**
     * Scene 17 is all this class adds; its behaviour comes from GameplayScreen.
     */
    public SaveScreen() {
        super(17);
    }
}
