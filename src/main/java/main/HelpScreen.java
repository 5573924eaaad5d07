package main;

// a plain screen (scene 12), as GameplayScreen
public class HelpScreen extends GameplayScreen {
    /**
     * 12 is the scene id this screen stands for.
     */
    public HelpScreen() {
        super(12);
    }
}
