package main;

// a plain screen (scene 19), as GameplayScreen
public class BonusScreen extends GameplayScreen {
    /**
     * 19 is the scene id this screen stands for.
     */
    public BonusScreen() {
        super(19);
    }
}
