package main;

// a plain screen (scene 14), as GameplayScreen
public class ShopScreen extends GameplayScreen {
    /**
     * Scene 14 is all this class adds; its behaviour comes from GameplayScreen.
     */
    public ShopScreen() {
        super(14);
    }
}
