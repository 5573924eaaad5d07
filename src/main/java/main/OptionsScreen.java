package main;

// a plain screen (scene 11), as GameplayScreen
public class OptionsScreen extends GameplayScreen {
    /**
     * 11 is the scene id this screen stands for.
     */
    public OptionsScreen() {
        super(11);
    }
}
