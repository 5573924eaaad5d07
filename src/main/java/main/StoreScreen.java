package main;

// a plain screen (scene 20), as GameplayScreen
public class StoreScreen extends GameplayScreen {
    public StoreScreen() {
        super(20);
    }
}
