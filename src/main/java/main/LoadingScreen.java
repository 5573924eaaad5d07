package main;

// a plain screen (scene 23), as GameplayScreen
public class LoadingScreen extends GameplayScreen {
    /**
     * 23 is the scene id this screen stands for.
     */
    public LoadingScreen() {
        super(23);
    }
}
