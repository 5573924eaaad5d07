package main;

import javax.microedition.lcdui.Graphics;

// a plain screen, standing in for content that the project lacks: it draws nothing of its
// own and goes back to the level menu (scene 1) on a tap.
public class GameplayScreen extends GameState {
    public GameplayScreen(int id) {
        super(1);
    }

    protected void paint(Graphics g) { }

    protected void loadResources() { }

    protected void loadAssets() { }

    protected void finishLoad() { }

    public void tick() {
        super.tick();
        // No tap is taken while loading. Key 18 is fire or a tap.
        if (!loading && core.isPressed(18))
            scene.setScene((short)1);
    }
}
