/*
 * Reference-counted cache of loaded animation arrays and animation sets, kept in parallel static
 * arrays indexed by slot. acquire looks up both keys, loads whatever is missing into the next free
 * slot and binds a new set to the animation array acquired with it. Callers read the slots back
 * through getLastSlotA and getLastSlotB and later pass them to unref. release empties every slot,
 * while clear also drops the arrays, so the constructor must run again before acquire.
 */
package main;

public class ResourceCache {
   public static Animation[][] frames;
   public static AnimationSet[] sprites;
   public static int capacity;
   public static int growStep;
   public static int[] frameRefs;
   public static int[] spriteRefs;
   /**
    * Row 0 holds animation ids and row 1 holds set ids; -1 marks a freed slot.
    */
   public static int[][] slotKeys;
   private static int slotCount;
   private static int lastSlotA;
   private static int lastSlotB;

   public ResourceCache() {
      capacity = 5;
      growStep = capacity;
      frames = new Animation[capacity][];
      frameRefs = new int[capacity];
      sprites = new AnimationSet[capacity];
      spriteRefs = new int[capacity];
      slotKeys = new int[2][capacity];
      lastSlotA = -1;
      lastSlotB = -1;
      slotCount = 0;

      for(int i = 0; i < capacity; ++i) {
         frameRefs[i] = 0;
         spriteRefs[i] = 0;
      }

   }

   // returns the slot holding the key, or slotCount when it is not cached
   private static int findSlot(int table, int key) {
      int slot = -1;

      // Scans only the first slotCount entries and keeps the last match.
      for(int i = 0; i < slotCount; ++i) {
         if (slotKeys[table][i] == key) {
            slot = i;
         }
      }

      if (slot == -1) {
         slot = slotCount;
      }

      return slot;
   }

   public static void acquire(int frameId, int setId) {
      if (frameId != -1) {
         lastSlotA = findSlot(0, frameId);
         if (lastSlotA == slotCount) {
            // A missing entry goes into slot slotCount; when both ids are new they share that one
            // slot.
            frames[slotCount] = ResourceReader.loadAnimations(frameId);
            slotKeys[0][slotCount] = frameId;
            ResourceReader.flush();
         }

         ++frameRefs[lastSlotA];
      } else {
         lastSlotA = -1;
      }

      if (setId != -1) {
         lastSlotB = findSlot(1, setId);
         if (lastSlotB == slotCount) {
            sprites[slotCount] = ResourceReader.getTileSet(setId);
            // The new set gets the animation array from lastSlotA, which may be an older slot, or
            // null when no frame id was given.
            sprites[slotCount].setSprites(lastSlotA == -1 ? null : frames[lastSlotA]);
            slotKeys[1][slotCount] = setId;
            ResourceReader.flush();
         }

         ++spriteRefs[lastSlotB];
      } else {
         lastSlotB = -1;
      }

      // slotCount advances only once, even when both entries were added.
      if (lastSlotA == slotCount || lastSlotB == slotCount) {
         ++slotCount;
      }

      // Growing as soon as every slot is used keeps index slotCount valid for the next acquire.
      if (slotCount == capacity) {
         grow();
      }

   }

   private static void grow() {
      // The step is half the capacity clamped to 5..15: capacity 5 grows by 5 to 10, and capacity
      // 40 grows by 15 to 55.
      growStep = Math.max(Math.min(15, capacity / 2), 5);
      Animation[][] grownFrames = new Animation[capacity + growStep][];
      System.arraycopy(frames, 0, grownFrames, 0, capacity);
      frames = grownFrames;
      int[] grownFrameRefs = new int[capacity + growStep];

      for(int i = 0; i < capacity + growStep; ++i) {
         if (i < capacity) {
            grownFrameRefs[i] = frameRefs[i];
         } else {
            grownFrameRefs[i] = 0;
         }
      }

      frameRefs = grownFrameRefs;
      AnimationSet[] grownSprites = new AnimationSet[capacity + growStep];
      System.arraycopy(sprites, 0, grownSprites, 0, capacity);
      sprites = grownSprites;
      int[] grownSpriteRefs = new int[capacity + growStep];

      for(int i = 0; i < capacity + growStep; ++i) {
         if (i < capacity) {
            grownSpriteRefs[i] = spriteRefs[i];
         } else {
            grownSpriteRefs[i] = 0;
         }
      }

      spriteRefs = grownSpriteRefs;
      // New key entries start at 0, but findSlot never scans past slotCount, so they are never
      // matched.
      int[][] grownKeys = new int[2][capacity + growStep];
      System.arraycopy(slotKeys[0], 0, grownKeys[0], 0, capacity);
      System.arraycopy(slotKeys[1], 0, grownKeys[1], 0, capacity);
      slotKeys = grownKeys;
      capacity += growStep;
   }

   public static int getLastSlotA() {
      return lastSlotA;
   }

   public static int getLastSlotB() {
      return lastSlotB;
   }

   /**
    * When a count reaches zero, the entry and its key are cleared so findSlot stops matching it.
    * slotCount is unchanged, so that slot is not handed out again.
    */
   public static void unref(int frameSlot, int setSlot) {
      if (frameSlot != -1 && --frameRefs[frameSlot] == 0) {
         frames[frameSlot] = null;
         slotKeys[0][frameSlot] = -1;
      }

      if (setSlot != -1 && --spriteRefs[setSlot] == 0) {
         sprites[setSlot] = null;
         slotKeys[1][setSlot] = -1;
      }

   }

   /**
    * Keeps the current capacity and arrays and only empties them.
    */
   public static void release() {
      lastSlotA = -1;
      lastSlotB = -1;

      int i;
      for(i = 0; i < capacity; ++i) {
         frames[i] = null;
         frameRefs[i] = 0;
         sprites[i] = null;
         spriteRefs[i] = 0;
      }

      for(i = 0; i < slotKeys.length; ++i) {
         for(int j = 0; j < slotKeys[i].length; ++j) {
            slotKeys[i][j] = -1;
         }
      }

      slotCount = 0;
   }

   public static void clear() {
      int i;
      if (frames != null) {
         for(i = 0; i < frames.length; ++i) {
            if (frames[i] != null) {
               frames[i] = null;
            }
         }

         frames = null;
      }

      for(i = 0; i < frameRefs.length; ++i) {
         frameRefs[i] = 0;
      }

      if (sprites != null) {
         for(i = 0; i < sprites.length; ++i) {
            if (sprites[i] != null) {
               sprites[i] = null;
            }
         }

         sprites = null;
      }

      for(i = 0; i < spriteRefs.length; ++i) {
         spriteRefs[i] = 0;
      }

      for(i = 0; i < slotKeys.length; ++i) {
         for(int j = 0; j < slotKeys[i].length; ++j) {
            slotKeys[i][j] = -1;
         }
      }

      // The reference and key arrays keep their old length while capacity goes back to 5.
      capacity = 5;
      growStep = capacity;
      lastSlotA = -1;
      lastSlotB = -1;
      slotCount = 0;
   }
}
