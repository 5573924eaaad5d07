/*
 * Loads a packed animation resource into parallel int and char tables and answers geometry and
 * drawing queries against them. load reads the stream section by section and packs several small
 * signed and unsigned fields into each int; the query methods unpack the same bit positions.
 * Groups are lists of references into the Animation array given to setSprites, each with an offset
 * and a 2-bit flip. Frames are lists of group references with offsets. getFrame and
 * getFlippedFrame measure groups and frames lazily and cache one SpriteRegion each, so setSprites
 * must run before any group is measured or drawn.
 */
package main;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class AnimationSet {
   /**
    * Per frame: index of the first part in bits 16 and up, a 6-bit value from the stream in bits
    * 10–15, and the part count in the low 10 bits.
    */
   int[] frameHeaders;
   int[] frameGroupIds;
   byte[] partTypes;
   /**
    * Per frame part: group index in the top 10 bits, then a signed 10-bit x offset in bits 12–21
    * and a signed 10-bit y offset in bits 2–11.
    */
   int[] partData;
   /**
    * Index of each group's first entry in partPacked and partFlags.
    */
   char[] groupStarts;
   /**
    * Per group: first index into groupPartRefs in bits 16 and up, count of partPacked entries in
    * bits 8–15, and count of references in the low 8 bits.
    */
   int[] groupHeaders;
   /**
    * Per reference: sprite index in the top 10 bits, x and y offsets placed as in partData, and a
    * 2-bit flip in bits 0–1.
    */
   int[] groupPartRefs;
   /**
    * Per rectangle: signed 11-bit x in bits 21–31, signed 11-bit y in bits 10–20, and width in the
    * low 10 bits.
    */
   int[] partPacked;
   /**
    * Per rectangle: height from bit 6 up; bit 5 picks the draw mode and bits 0–4 hold the kind.
    */
   char[] partFlags;
   char[] extras;
   /**
    * Indexed by group, while mirroredFrameCache below is indexed by frame.
    */
   private SpriteRegion[] frameCache;
   private SpriteRegion[] mirroredFrameCache;
   private static DataInputStream input;
   int loadedId;
   Animation[] sprites;
   /**
    * Shared bounds buffer for the cache getters; it is refilled on every cache miss.
    */
   private static int[] scratch = new int[4];

   AnimationSet() {
   }

   /**
    * The cache is allocated on first use at the frame count. Each frame is measured once with no
    * transform and wrapped with its negated index, whereas getFrame passes the group index
    * unchanged.
    */
   SpriteRegion getFlippedFrame(int index) {
      if (this.mirroredFrameCache == null) {
         this.mirroredFrameCache = new SpriteRegion[this.getFrameCount()];
      }

      SpriteRegion region;
      if ((region = this.mirroredFrameCache[index]) == null) {
         // measureFrame writes into scratch only after its loop, so the getFrame calls inside it,
         // which may refill scratch for a group, do not spoil the frame's bounds.
         this.measureFrame(index, 0, scratch);
         region = new SpriteRegion(this, -index, scratch);
         this.mirroredFrameCache[index] = region;
      }

      return region;
   }

   public SpriteRegion getFrame(int index) {
      if (this.frameCache == null) {
         this.frameCache = new SpriteRegion[this.getGroupCount()];
      }

      SpriteRegion region;
      // Each group is measured untransformed on its first request, which needs sprites to be set.
      if ((region = this.frameCache[index]) == null) {
         this.measureGroup(index, 0, scratch);
         region = new SpriteRegion(this, index, scratch);
         this.frameCache[index] = region;
      }

      return region;
   }

   /**
    * Builds the frame's bounding box for the given transform from the cached group regions plus
    * each part's offset; bounds receives x, y, width and height.
    */
   public void measureFrame(int index, int transform, int[] bounds) {
      int count = this.getPartTotal(index);
      int minX = Integer.MAX_VALUE;
      int minY = Integer.MAX_VALUE;
      int maxX = Integer.MIN_VALUE;
      int maxY = Integer.MIN_VALUE;
      int start = this.frameHeaders[index] >>> 16;

      for(int part = start; part < start + count; ++part) {
         int packed = this.partData[part];
         int regionId = packed >> 22;
         int offsetX = packed << 10 >> 22;
         int offsetY = packed << 20 >> 22;
         SpriteRegion region = this.getFrame(regionId);
         int x = region.getX(transform);
         int y = region.getY(transform);
         // The offsets are passed with zero size, so mirroring only negates them and the swap bit
         // exchanges x and y.
         if (transform != 0) {
            x += selectX(offsetX, offsetY, 0, 0, transform);
            y += selectY(offsetX, offsetY, 0, 0, transform);
         } else {
            x += offsetX;
            y += offsetY;
         }

         // Example: parts at x 0 with width 10 and at x 5 with width 10 give a minimum of 0 and a
         // maximum of 15, so bounds[2] is 15.
         minX = Math.min(minX, x);
         minY = Math.min(minY, y);
         maxX = Math.max(maxX, x + region.getWidth(transform));
         maxY = Math.max(maxY, y + region.getHeight(transform));
      }

      bounds[0] = minX;
      bounds[1] = minY;
      // With no parts the extremes stay untouched: width and height become 0 while x and y remain
      // Integer.MAX_VALUE.
      bounds[2] = minX == Integer.MAX_VALUE && maxX == Integer.MIN_VALUE ? 0 : maxX - minX;
      bounds[3] = minY == Integer.MAX_VALUE && maxY == Integer.MIN_VALUE ? 0 : maxY - minY;
   }

   /**
    * Computes the same box for a group directly from its sprite references, each sprite's source
    * position and the reference offset.
    */
   public void measureGroup(int index, int transform, int[] bounds) {
      int header = this.groupHeaders[index];
      int end = (header >>> 16) + (header & 255);
      int minX = Integer.MAX_VALUE;
      int minY = Integer.MAX_VALUE;
      int maxX = Integer.MIN_VALUE;
      int maxY = Integer.MIN_VALUE;
      int ref = header >>> 16;

      while(ref < end) {
         int packed = this.groupPartRefs[ref++];
         // The reference's own flip is XORed with the requested transform, so two flips cancel
         // out; value 2 mirrors x and value 1 mirrors y.
         int flip = (packed & 3) ^ transform;
         Animation sprite = this.sprites[packed >>> 22];
         int x = sprite.srcX + (packed << 10 >> 22);
         int y = sprite.srcY + (packed << 20 >> 22);
         // Mirrors about the origin: x 3 with width 10 spans 3..13 and becomes -13, which spans
         // -13..-3.
         if ((flip & 2) != 0) {
            x = -(x + sprite.width);
         }

         if ((flip & 1) != 0) {
            y = -(y + sprite.height);
         }

         minX = Math.min(minX, x);
         minY = Math.min(minY, y);
         maxX = Math.max(maxX, x + sprite.width);
         maxY = Math.max(maxY, y + sprite.height);
      }

      bounds[0] = minX;
      bounds[1] = minY;
      bounds[2] = minX == Integer.MAX_VALUE && maxX == Integer.MIN_VALUE ? 0 : maxX - minX;
      bounds[3] = minY == Integer.MAX_VALUE && maxY == Integer.MIN_VALUE ? 0 : maxY - minY;
   }

   /**
    * Passes a filter of -1, which accepts every kind.
    */
   public int getPartsInfo(int index, int transform, int[] out) {
      return this.readPartValues(index, transform, out, -1);
   }

   /**
    * Copies the group's matching rectangles into out as five shorts each and returns how many were
    * written; only the mirror bits of transform apply, not the swap bit.
    */
   public int readPartValues(int index, int transform, int[] out, int kindFilter) {
      int part = this.groupStarts[index];
      // The end index is groupStarts plus the count in bits 8–15 of the header. The loop also
      // stops once out has fewer than five free slots, so a short array truncates the list.
      int end = part + (this.groupHeaders[index] >> 8 & 255);
      int found = 0;
      int pos = 0;

      // five values per part: x, y, width, height, kind
      while(part < end && pos + 4 < out.length) {
         int packed = this.partPacked[part];
         int x = packed >> 21;
         int y = packed << 11 >> 21;
         int width = packed & 1023;
         int flags = this.partFlags[part++];
         int height = flags >> 6;
         int kind = flags & 31;
         if (kindFilter < 0 || kind == kindFilter) {
            ++found;
            if ((transform & 2) != 0) {
               x = -(x + width);
            }

            if ((transform & 1) != 0) {
               y = -(y + height);
            }

            out[pos++] = (short)x;
            out[pos++] = (short)y;
            out[pos++] = (short)width;
            out[pos++] = (short)height;
            out[pos++] = (short)kind;
         }
      }

      return found;
   }

   /**
    * Fills the caller's preallocated Item objects, which must be non-null, with matching
    * rectangles and returns how many were filled. Unlike readPartValues it honours swap bit 4.
    */
   public int readPartRects(int index, int transform, Item[] out, int kindFilter) {
      int part = this.groupStarts[index];
      int end = part + (this.groupHeaders[index] >> 8 & 255);
      int count = 0;

      while(part < end && count < out.length) {
         int packed = this.partPacked[part];
         int x = packed >> 21;
         int y = packed << 11 >> 21;
         int width = packed & 1023;
         int flags = this.partFlags[part++];
         int height = flags >> 6;
         int kind = flags & 31;
         if (kindFilter < 0 || kind == kindFilter) {
            Item item = out[count];
            if (transform != 0) {
               if ((transform & 4) != 0) {
                  // Example with transform 5 and x 2, y 3, width 4, height 5: item.x is -(3 + 5) =
                  // -8 and item.y is 2, then width becomes 5 and height 4.
                  item.x = selectX(x, y, width, height, transform);
                  item.y = selectY(x, y, width, height, transform);
                  // rotated: width and height trade places
                  int swap = width;
                  width = height;
                  height = swap;
               } else {
                  item.x = (transform & 2) == 0 ? x : -(x + width);
                  item.y = (transform & 1) == 0 ? y : -(y + height);
               }
            } else {
               item.x = x;
               item.y = y;
            }

            item.width = width;
            item.height = height;
            item.kind = kind;
            // Flag bit 5 (value 32) selects draw mode 4; otherwise the mode is 3.
            item.drawMode = (flags & 32) != 0 ? 4 : 3;
            ++count;
         }
      }

      return count;
   }

   public int getGroupCount() {
      return this.groupHeaders.length;
   }

   public int getPartCount(int index) {
      return this.groupHeaders[index] >> 8 & 255;
   }

   public int getFrameCount() {
      return this.frameHeaders.length;
   }

   public int getPartTotal(int index) {
      // Only the low 10 bits are the count, because bits 10–15 hold the separate 6-bit stream
      // value.
      return this.frameHeaders[index] & 1023;
   }

   /**
    * Draws every sprite reference of the group at x, y. Each shared Animation is shifted by the
    * reference offset only for its draw and then shifted back, which keeps the sprite unchanged
    * for other references and groups that use it.
    */
   public void drawFrame(Graphics g, int index, int x, int y, int transform) {
      int header = this.groupHeaders[index];
      int end = (header >>> 16) + (header & 255);
      int ref = header >>> 16;

      while(ref < end) {
         int packed = this.groupPartRefs[ref++];
         int offsetX = packed << 10 >> 22;
         int offsetY = packed << 20 >> 22;
         Animation sprite = this.sprites[packed >>> 22];
         sprite.srcX += offsetX;
         sprite.srcY += offsetY;
         sprite.draw(g, x, y, (packed & 3) ^ transform);
         sprite.srcX -= offsetX;
         sprite.srcY -= offsetY;
      }

   }

   public void setSprites(Animation[] sprites) {
      this.sprites = sprites;
   }

   /**
    * Reads the sections in a fixed order: one skipped byte, frame part counts, the 6-bit frame
    * values, frame parts, group reference counts, flip bits, reference high bits, rectangle
    * counts, rectangle x, y, width, height and flags in separate passes, then extras. Any
    * exception ends reading, and the partly filled set is still returned. The stream sits in a
    * static field, so only one load can be in progress at a time.
    */
   static AnimationSet load(int id) {
      AnimationSet set = new AnimationSet();

      try {
         input = ResourceReader.openStream(id);
         set.loadedId = id;
         input.read();
         int frameCount = input.readChar();
         set.frameHeaders = new int[frameCount];
         set.frameGroupIds = new int[frameCount];
         int partCount = readOffsets(set.frameHeaders);

         for(int i = 0; i < frameCount; ++i) {
            // The value is masked to 6 bits and placed at bit 10, between the count below it and
            // the start offset above it.
            set.frameHeaders[i] |= (readSigned() & 63) << 10;
         }

         set.partTypes = new byte[partCount];
         set.partData = new int[partCount];

         int value = 0;
         for(int i = 0; i < partCount; ++i) {
            value = readUnsigned();
            // The low byte becomes the part type; the remaining bits stay in partData's low bits.
            set.partTypes[i] = (byte)value;
            set.partData[i] = value >> 8;
         }

         readHighBits(set.partData);
         int groupCount = input.readChar();
         set.groupStarts = new char[groupCount];
         set.groupHeaders = new int[groupCount];
         int refCount = readOffsets(set.groupHeaders);
         set.groupPartRefs = new int[refCount];
         int shift = 0;

         // each value read supplies four 2-bit entries
         for(int i = 0; i < refCount; ++i) {
            // Example: value 0b11100100 yields 3, 2, 1 and 0 for four consecutive references,
            // highest pair first.
            if (shift == 0) {
               value = readUnsigned();
               shift = 8;
            }

            shift -= 2;
            set.groupPartRefs[i] = 3 & value >> shift;
         }

         readHighBits(set.groupPartRefs);
         int total = 0;

         for(int i = 0; i < groupCount; ++i) {
            int count = readUnsigned();
            // The rectangle count goes into bits 8–15. groupStarts takes the running total, so
            // each group's rectangles lie right after the previous group's.
            set.groupHeaders[i] |= count << 8;
            set.groupStarts[i] = (char)total;
            total += count;
         }

         set.partPacked = new int[total];
         set.partFlags = new char[total];
         int pos = 0;

         while(pos < total) {
            // Each pass covers every rectangle before the next field starts, which matches the
            // stream's column order.
            set.partPacked[pos++] = readSigned() << 21;
         }

         pos = 0;

         while(pos < total) {
            // The low 11 bits of y land in bits 10–20.
            set.partPacked[pos++] |= readSigned() << 21 >>> 11;
         }

         pos = 0;

         while(pos < total) {
            set.partPacked[pos++] |= readUnsigned();
         }

         pos = 0;

         while(pos < total) {
            // Height is stored from bit 6; the next pass ORs the kind and flag bits into the low
            // 6.
            set.partFlags[pos++] = (char)(readUnsigned() << 6);
         }

         pos = 0;

         while(pos < total) {
            set.partFlags[pos++] |= (char)readUnsigned();
         }

         int extraCount = input.readChar();
         set.extras = new char[extraCount];

         for(int i = 0; i < extraCount; ++i) {
            set.extras[i] = (char)readUnsigned();
         }
      } catch (Exception e) {
      }

      // Cleared even after a failure, so the static field does not keep the stream.
      input = null;
      return set;
   }

   // one byte, or a following char when the byte is 255
   private static int readUnsigned() throws IOException {
      int value;
      return (value = input.read()) == 255 ? input.readChar() : value;
   }

   // one signed byte, or a following short when the byte is -128
   private static int readSigned() throws IOException {
      int value;
      return (value = input.readByte()) == -128 ? input.readShort() : value;
   }

   // stores the running start offset in the upper 16 bits and the count in the lower bits
   private static int readOffsets(int[] headers) throws IOException {
      int offset = 0;

      for(int i = 0; i < headers.length; ++i) {
         int count = readUnsigned();
         // Example: counts 3 and 2 give headers 0<<16|3 and 3<<16|2, and the method returns 5.
         headers[i] = offset << 16 | count;
         offset += count;
      }

      return offset;
   }

   /**
    * Makes three passes over all values: an unsigned 10-bit index into bits 22–31, then two signed
    * 10-bit offsets into bits 12–21 and bits 2–11, read from the stream in that order.
    */
   private static void readHighBits(int[] values) throws IOException {
      int length = values.length;

      int i;
      for(i = 0; i < length; ++i) {
         values[i] |= readUnsigned() << 22;
      }

      for(i = 0; i < length; ++i) {
         values[i] |= readSigned() << 22 >>> 10;
      }

      for(i = 0; i < length; ++i) {
         values[i] |= readSigned() << 22 >>> 20;
      }

   }

   /**
    * Gives the source of the transformed x for a box: with bit 4 set it comes from y, mirrored by
    * bit 1, otherwise from x, mirrored by bit 2. selectY is the counterpart. Mirroring returns
    * -(coord + size) so the box keeps its extent.
    */
   public static int selectX(int x, int y, int width, int height, int transform) {
      int result;
      if ((transform & 4) != 0) {
         result = (transform & 1) == 0 ? y : -(y + height);
      } else {
         result = (transform & 2) == 0 ? x : -(x + width);
      }

      return result;
   }

   public static int selectY(int x, int y, int width, int height, int transform) {
      int result;
      if ((transform & 4) != 0) {
         result = (transform & 2) == 0 ? x : -(x + width);
      } else {
         result = (transform & 1) == 0 ? y : -(y + height);
      }

      return result;
   }
}
