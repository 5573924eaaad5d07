package main;

// a plain screen (scene 18), as GameplayScreen
public class CreditsScreen extends GameplayScreen {
    /**
     * 18 is the scene id this screen stands for.
     */
    public CreditsScreen() {
        super(18);
    }
}
