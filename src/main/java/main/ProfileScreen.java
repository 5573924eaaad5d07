package main;

// a plain screen (scene 21), as GameplayScreen
public class ProfileScreen extends GameplayScreen {
    /**
     * 21 is the scene id this screen stands for.
     */
    public ProfileScreen() {
        super(21);
    }
}
