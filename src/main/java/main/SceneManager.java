/*
 * Owns the current screen and moves between scenes by numeric id. setScene tears down the old
 * screen, stops audio and releases the ResourceCache, then createScene builds the new screen from
 * a fixed id table. update ticks the screen and then audio. paint draws the overlay, the screen
 * and the active audio layer in that order. hasItem and hasItemFlag translate item numbers into
 * one or more progress ids checked on the Engine. The instance, the current screen and the audio
 * player are static and shared by every caller.
 */
package main;

import javax.microedition.lcdui.Graphics;

public class SceneManager {
   /**
    * Set by the constructor; IntroScreen reaches setScene through it.
    */
   public static SceneManager instance;
   public static GameState currentScreen;
   public Layer overlay;
   public short sceneId;
   private Engine progress;
   /**
    * Static and created only when null, so it outlives a SceneManager until release disposes of
    * it.
    */
   public static AudioPlayer audio;

   public SceneManager() {
      instance = this;
      this.progress = Game.engine;
      // -1 matches no scene, so the setScene(0) below always builds IntroScreen.
      this.sceneId = -1;
      if (audio == null) {
         audio = new AudioPlayer();
      }

      Game.engine.setLastInput(20480);
      this.setScene((short)0);
   }

   public void setScene(short id) {
      // Asking for the current scene again does nothing.
      if (this.sceneId != id) {
         Game.sceneChanging = true;
         if (currentScreen != null) {
            currentScreen.release();
            currentScreen = null;
         }

         if (audio != null) {
            audio.stopAll();
            audio.setActive(false);
         }

         // Resources are dropped after the old screen is released and before the new one is built.
         ResourceCache.release();
         this.sceneId = id;
         this.createScene();
      }
   }

   private void createScene() {
      // Scenes 11–22 each set StageInfo.stage to 1–12 before constructing their screen. Ids 24, 25
      // and any unlisted id leave currentScreen null.
      switch(this.sceneId) {
      case 0:
         currentScreen = new IntroScreen();
         break;
      case 1:
      case 6:
      case 7:
         currentScreen = new LevelScreen(this.sceneId);
         currentScreen.setLoading(true);
         break;
      case 10:
         currentScreen = new TitleScreen();
         currentScreen.setLoading(true);
         break;
      case 11:
         StageInfo.stage = 1;
         currentScreen = new OptionsScreen();
         currentScreen.setLoading(true);
         break;
      case 12:
         StageInfo.stage = 2;
         currentScreen = new HelpScreen();
         currentScreen.setLoading(true);
         break;
      case 13:
         StageInfo.stage = 3;
         currentScreen = new ScoreScreen();
         currentScreen.setLoading(true);
         break;
      case 14:
         StageInfo.stage = 4;
         currentScreen = new ShopScreen();
         currentScreen.setLoading(true);
         break;
      case 15:
         StageInfo.stage = 5;
         currentScreen = new PauseScreen();
         currentScreen.setLoading(true);
         break;
      case 16:
         StageInfo.stage = 6;
         currentScreen = new GameScreen();
         currentScreen.setLoading(true);
         break;
      case 17:
         StageInfo.stage = 7;
         currentScreen = new SaveScreen();
         currentScreen.setLoading(true);
         break;
      case 18:
         StageInfo.stage = 8;
         currentScreen = new CreditsScreen();
         currentScreen.setLoading(true);
         break;
      case 19:
         StageInfo.stage = 9;
         currentScreen = new BonusScreen();
         currentScreen.setLoading(true);
         break;
      case 20:
         StageInfo.stage = 10;
         currentScreen = new StoreScreen();
         currentScreen.setLoading(true);
         break;
      case 21:
         StageInfo.stage = 11;
         currentScreen = new ProfileScreen();
         currentScreen.setLoading(true);
         break;
      case 22:
         StageInfo.stage = 12;
         currentScreen = new ResultScreen();
         currentScreen.setLoading(true);
         break;
      case 23:
         currentScreen = new LoadingScreen();
         currentScreen.setLoading(true);
         break;
      case 24:
      case 25:
      default:
         break;
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
         currentScreen = new GameplayScreen(this.sceneId);
         currentScreen.setLoading(true);
      }

      // init runs here only for a screen whose loading flag is clear; every case except
      // IntroScreen sets that flag first.
      if (currentScreen != null && !currentScreen.loading) {
         currentScreen.init();
      }

   }

   /**
    * Items 0–9 check progress ids 16–25, items 10 and 11 check ids 10 and 3, and items 14–19 pass
    * when any of their two or three ids is set. Item 20 and unknown items return false.
    */
   public boolean hasItem(int item) {
      switch(item) {
      case 0:
         return this.progress.check((byte)16);
      case 1:
         return this.progress.check((byte)17);
      case 2:
         return this.progress.check((byte)18);
      case 3:
         return this.progress.check((byte)19);
      case 4:
         return this.progress.check((byte)20);
      case 5:
         return this.progress.check((byte)21);
      case 6:
         return this.progress.check((byte)22);
      case 7:
         return this.progress.check((byte)23);
      case 8:
         return this.progress.check((byte)24);
      case 9:
         return this.progress.check((byte)25);
      case 10:
         return this.progress.check((byte)10);
      case 11:
         return this.progress.check((byte)3);
      case 12:
         return this.progress.check((byte)27);
      case 13:
         return this.progress.check((byte)29);
      case 14:
         if (this.progress.check((byte)1) || this.progress.check((byte)30) || this.progress.check((byte)18)) {
            return true;
         }
         break;
      case 15:
         if (this.progress.check((byte)2) || this.progress.check((byte)32) || this.progress.check((byte)20)) {
            return true;
         }
         break;
      case 16:
         if (this.progress.check((byte)5) || this.progress.check((byte)33) || this.progress.check((byte)22)) {
            return true;
         }
         break;
      case 17:
         if (this.progress.check((byte)6) || this.progress.check((byte)31) || this.progress.check((byte)24)) {
            return true;
         }
         break;
      case 18:
         if (this.progress.check((byte)8) || this.progress.check((byte)34) || this.progress.check((byte)21)) {
            return true;
         }
         break;
      case 19:
         if (this.progress.check((byte)4) || this.progress.check((byte)15)) {
            return true;
         }
         break;
      case 21:
         return this.progress.check((byte)7);
      case 22:
         return this.progress.check((byte)15);
      }

      return false;
   }

   /**
    * Uses the same mapping as hasItem but through checkFlag, except that items 12 and 13 also pass
    * when flag 15 is set.
    */
   public boolean hasItemFlag(int item) {
      switch(item) {
      case 0:
         return this.progress.checkFlag((byte)16);
      case 1:
         return this.progress.checkFlag((byte)17);
      case 2:
         return this.progress.checkFlag((byte)18);
      case 3:
         return this.progress.checkFlag((byte)19);
      case 4:
         return this.progress.checkFlag((byte)20);
      case 5:
         return this.progress.checkFlag((byte)21);
      case 6:
         return this.progress.checkFlag((byte)22);
      case 7:
         return this.progress.checkFlag((byte)23);
      case 8:
         return this.progress.checkFlag((byte)24);
      case 9:
         return this.progress.checkFlag((byte)25);
      case 10:
         return this.progress.checkFlag((byte)10);
      case 11:
         return this.progress.checkFlag((byte)3);
      case 12:
         if (!this.progress.checkFlag((byte)27) && !this.progress.checkFlag((byte)15)) {
            return false;
         }

         return true;
      case 13:
         if (!this.progress.checkFlag((byte)29) && !this.progress.checkFlag((byte)15)) {
            return false;
         }

         return true;
      case 14:
         if (!this.progress.checkFlag((byte)1) && !this.progress.checkFlag((byte)30) && !this.progress.checkFlag((byte)18)) {
            return false;
         }

         return true;
      case 15:
         if (!this.progress.checkFlag((byte)2) && !this.progress.checkFlag((byte)32) && !this.progress.checkFlag((byte)20)) {
            return false;
         }

         return true;
      case 16:
         if (!this.progress.checkFlag((byte)5) && !this.progress.checkFlag((byte)33) && !this.progress.checkFlag((byte)22)) {
            return false;
         }

         return true;
      case 17:
         if (!this.progress.checkFlag((byte)6) && !this.progress.checkFlag((byte)31) && !this.progress.checkFlag((byte)24)) {
            return false;
         }

         return true;
      case 18:
         if (!this.progress.checkFlag((byte)8) && !this.progress.checkFlag((byte)34) && !this.progress.checkFlag((byte)21)) {
            return false;
         }

         return true;
      case 19:
         if (!this.progress.checkFlag((byte)4) && !this.progress.checkFlag((byte)15)) {
            return false;
         }

         return true;
      case 21:
         return this.progress.checkFlag((byte)7);
      case 22:
         return this.progress.checkFlag((byte)15);
      }

      return false;
   }

   public void update() {
      if (currentScreen != null) {
         currentScreen.tick();
      }

      if (audio != null) {
         audio.update();
      }

   }

   /**
    * Later draws cover earlier ones, so the audio layer ends up on top of the screen.
    */
   public void paint(Graphics g) {
      if (this.overlay != null) {
         this.overlay.paint(g);
      }

      if (currentScreen != null) {
         currentScreen.render(g);
      }

      if (audio != null && audio.isActive()) {
         audio.paint(g);
      }

   }

   /**
    * Forwards to the screen's onEnter.
    */
   public void pause() {
      if (currentScreen != null) {
         currentScreen.onEnter();
      }

   }

   public void resume() {
   }

   /**
    * Nulling the static audio lets the next SceneManager create a fresh player.
    */
   public void release() {
      if (currentScreen != null) {
         currentScreen.release();
         currentScreen = null;
      }

      if (audio != null) {
         audio.dispose();
         audio = null;
      }

   }
}
