/*
 * Timed intro screen that shows one centred sprite on a white overlay and switches engine input
 * and scenes as elapsed time passes fixed thresholds.
 */
package main;

import javax.microedition.lcdui.Graphics;

public class IntroScreen extends GameState {
   private boolean started;

   public IntroScreen() {
      SceneManager.audio.setActive(false);
      this.started = false;
   }

   public void loadResources() {
      this.overlay = new Layer();
      this.overlay.setColor(16777215);
      this.overlay.setVisible(true);
      this.overlay.setAnchor(2);
      this.overlay.addSprite(1024, 4096, 0, 0, 0);
      // Sprite 0 is centred on a 240 by 320 area; sprite 1 is parked at -500, -500 until it is
      // needed.
      this.overlay.setPosition(0, (240 - this.overlay.getWidth(0)) / 2, (320 - this.overlay.getHeight(0)) / 2);
      this.overlay.setOpacity(4290);
      this.overlay.setPosition(1, -500, -500);
      this.addItem(this.overlay);
   }

   public void paint(Graphics g) {
   }

   public void loadAssets() {
   }

   public void finishLoad() {
   }

   public void tick() {
      super.tick();
      // Between 3000 and 5000 elapsed, it stores input 20481, sets engine state 1 and switches to
      // scene 7.
      if (this.elapsed >= 3000 && this.elapsed < 5000) {
         Game.engine.setLastInput(20481);
         Game.engine.setState(1);
         SceneManager.instance.setScene((short)7);
      }

      if (this.elapsed >= 5000 && this.elapsed < 8000) {
         this.overlay.setPosition(0, -500, -500);
         // Inputs 20480 to 20484 pick frames 0, 1, 3, 2 and 4 of sprite 1; any other value keeps
         // the current frame. An elapsed value of exactly 8000 matches neither branch.
         switch(Game.lastInput) {
         case 20480:
            this.overlay.setFrame(1, 0);
            break;
         case 20481:
            this.overlay.setFrame(1, 1);
            break;
         case 20482:
            this.overlay.setFrame(1, 3);
            break;
         case 20483:
            this.overlay.setFrame(1, 2);
            break;
         case 20484:
            this.overlay.setFrame(1, 4);
         }

         this.overlay.setPosition(1, 120, 160);
      } else if (this.elapsed > 8000) {
         SceneManager.instance.setScene((short)1);
      }

   }
}
