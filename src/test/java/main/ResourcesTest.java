/*
 * Exercises the resource readers and the cache against the placeholder resources. Where a test
 * needs exact bytes or a file cut short, it writes a resource of its own under a free id. One
 * device and game are started for the whole class. Drawing is checked pixel by pixel on a white
 * 240 x 320 image, so white means nothing was drawn at that spot. The acquire helper returns the
 * cache slot of the set just acquired.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourcesTest {
    @BeforeClass
    public static void device() throws Exception {
        Phone.start(false);
    }

    // writes a resource of the test's own beside the placeholders
    private static void resource(int id, byte[] data) throws Exception {
        // The file goes in a res folder under the location the test classes load from, named by
        // its id, which is where ResourceReader.readBytes finds it.
        File dir = new File(new File(ResourcesTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "res");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(id)));
        out.write(data);
        out.close();
    }

    private static byte[] cut(int id, int length) {
        byte[] data = new byte[length];
        // Keeps only the first length bytes of an existing resource, so a test can read data that
        // ends early.
        System.arraycopy(ResourceReader.readBytes(id), 0, data, 0, length);
        return data;
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The alpha byte is masked off so pixels compare as plain RGB.
        return rgb[0] & 0xffffff;
    }

    private static Image blank() {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, 240, 320);
        return image;
    }

    @Test
    public void aTableReadsItsThreeColumnGroupsOfOneAndTwoByteColumns() throws Exception {
        resource(8292, ResourceReader.readBytes(3475));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeChar(100);
        out.writeByte(0);
        out.writeShort(24 + 4);
        // Bits 0, 1, 2, 5 and 8 are cleared from an otherwise full 16-bit mask.
        out.writeChar(0xffff & ~7 & ~(1 << 5) & ~(1 << 8));
        out.writeChar(2);
        // The frames follow column by column. A two-byte column gives srcX -300 and 5, a one-byte
        // signed column gives srcY -5 and 7, and the byte 200 read back as width 200 shows that
        // column is unsigned.
        out.writeShort(-300);
        out.writeShort(5);
        out.write(new byte[] {-5, 7, 0, 20});
        out.writeShort(0);
        out.writeShort(0);
        out.write(new byte[] {(byte)200, 20, 10, 10, -1, -2, -3, -4, (byte)255, 1, (byte)254, 2});
        resource(9000, bytes.toByteArray());

        Animation[] frames = ResourceReader.loadAnimations(9000);
        assertEquals(2, frames.length);
        assertEquals(-300, frames[0].srcX);
        assertEquals(-5, frames[0].srcY);
        assertEquals(200, frames[0].width);
        assertEquals(10, frames[0].height);
        assertEquals(5, frames[1].srcX);
        assertEquals(7, frames[1].srcY);
        assertEquals(20, frames[1].width);
        Image image = blank();
        // Black at (105, 107) is the draw point (100, 100) plus frame 1's srcX 5 and srcY 7.
        frames[1].draw(image.getGraphics(), 100, 100, 0);
        assertEquals(0, pixel(image, 105, 107));
        assertTrue(pixel(image, 110, 110) != 0xffffff);
    }

    @Test
    public void aPaletteRedrawsTheFramesInItsColours() {
        // Six RGB entries, each pure red: 255, 0, 0.
        byte[] palette = new byte[18];
        for (int i = 0; i < 18; i += 3)
            palette[i] = (byte)255;
        Image image = blank();
        // The copy made with the palette draws red at (10, 10); the plain frames, drawn 50 pixels
        // lower, are not red at (10, 60).
        ResourceReader.loadAnimationsData(3077, palette)[0].draw(image.getGraphics(), 0, 0, 0);
        ResourceReader.loadAnimations(3077)[0].draw(image.getGraphics(), 0, 50, 0);
        assertEquals(0xff0000, pixel(image, 10, 10));
        assertTrue(pixel(image, 10, 60) != 0xff0000);
    }

    @Test
    public void theStringTableGivesEachStringByItsId() {
        // Each placeholder string reads "String" followed by its id.
        Lookup lookup = ResourceReader.openLookup(Game.STRINGS);
        assertEquals("String 36", lookup.get(36));
        assertEquals("String 0", lookup.get(0));
    }

    @Test
    public void aSetMeasuresItsGroupsAndAnimationsWithEachTransform() {
        // bounds receives x, y, width and height.
        int[] bounds = new int[4];
        AnimationSet spot = ResourceCache.sprites[acquire(4226, 4116)];
        spot.measureGroup(0, 0, bounds);
        assertArray(new int[] {0, 0, 40, 40}, bounds);
        // Transform 2 moves the 40-wide box to x = -40, and transform 1 moves the 40-high box to y
        // = -40.
        spot.measureGroup(0, 2, bounds);
        assertArray(new int[] {-40, 0, 40, 40}, bounds);
        spot.measureGroup(0, 1, bounds);
        assertArray(new int[] {0, -40, 40, 40}, bounds);
        AnimationSet npc = ResourceCache.sprites[acquire(4308, 4194)];
        // Frame 3 of this set sits above its anchor, at y -60 with height 60; transform 2 again
        // moves x to -width, which is -50.
        npc.measureFrame(3, 0, bounds);
        assertArray(new int[] {0, -60, 50, 60}, bounds);
        npc.measureFrame(3, 2, bounds);
        assertArray(new int[] {-50, -60, 50, 60}, bounds);
    }

    @Test
    public void aSetGivesItsPartsAsValuesAndAsItemsWithEachTransform() {
        AnimationSet room = ResourceCache.sprites[acquire(4300, 4186)];
        // Five values for each of up to 16 parts.
        int[] parts = new int[16 * 5];
        assertEquals(16, room.readPartValues(5, 0, parts, -1));
        assertArray(new int[] {10, -80, 40, 40, 0}, slice(parts, 1));
        // With transform 2, part 1's x becomes -(10 + 40) = -50. The last argument 1 gives no
        // parts, while -1 and 0 give all 16.
        assertEquals(16, room.readPartValues(5, 2, parts, 0));
        assertArray(new int[] {-50, -80, 40, 40, 0}, slice(parts, 1));
        assertEquals(0, room.readPartValues(5, 0, parts, 1));

        // readPartRects fills Items that already exist, so each one is created first.
        Item[] items = new Item[16];
        for (int i = 0; i < items.length; i++)
            items[i] = new Item();
        assertEquals(16, room.readPartRects(5, 1, items, -1));
        // Transform 1 gives part 15 the rect (-25, -30, 50, 5); transform 4 gives it (25, -25, 5,
        // 50), with width and height swapped, and sets drawMode 3.
        assertItem(-25, -30, 50, 5, items[15]);
        room.readPartRects(5, 2, items, -1);
        assertItem(-50, -80, 40, 40, items[1]);
        room.readPartRects(5, 4, items, -1);
        assertItem(25, -25, 5, 50, items[15]);
        assertEquals(3, items[15].drawMode);
    }

    @Test
    public void drawFrameDrawsTheGroupsImageAtItsOffset() {
        AnimationSet book = ResourceCache.sprites[acquire(4227, 4117)];
        Image image = blank();
        // Black at (50, 130), with white just outside at (49, 129) and (91, 171), puts the image's
        // corner at the draw point (100, 100) plus (-50, 30).
        book.drawFrame(image.getGraphics(), 0, 100, 100, 0);
        assertEquals(0, pixel(image, 50, 130));
        assertTrue(pixel(image, 60, 140) != 0xffffff);
        assertEquals(0xffffff, pixel(image, 49, 129));
        assertEquals(0xffffff, pixel(image, 91, 171));
    }

    @Test
    public void aSetCutShortKeepsWhatWasReadAndATableCutShortGivesNoFrames() throws Exception {
        // Only 12 bytes of set 4194 remain. The frame count 9 and the part total of frame 3 are
        // still read, but the group headers are never reached and stay null.
        resource(9001, cut(4194, 12));
        AnimationSet set = AnimationSet.load(9001);
        assertEquals(9, set.getFrameCount());
        assertEquals(1, set.getPartTotal(3));
        assertNull(set.groupHeaders);
        // A table cut to 10 bytes gives null rather than a partial array of frames.
        resource(9002, cut(3077, 10));
        assertNull(ResourceReader.loadAnimations(9002));
    }

    @Test
    public void theCacheSharesPairsByReferenceAndGrowsPastFiveSlots() {
        new ResourceCache();
        int slot = acquire(4226, 4116);
        // Acquiring the same pair again returns the same slot and counts a second reference.
        assertEquals(slot, acquire(4226, 4116));
        assertEquals(2, ResourceCache.spriteRefs[slot]);
        AnimationSet set = ResourceCache.sprites[slot];
        assertSame(ResourceCache.frames[slot], set.sprites);
        // The first unref keeps the set cached; the second drops both the set and its frames.
        ResourceCache.unref(slot, slot);
        assertSame(set, ResourceCache.sprites[slot]);
        ResourceCache.unref(slot, slot);
        assertNull(ResourceCache.sprites[slot]);
        assertNull(ResourceCache.frames[slot]);
        // Six more pairs need more than the five starting slots, and capacity becomes 10.
        for (int k = 0; k < 6; k++)
            acquire(4260 + k, 4150 + k);
        assertEquals(10, ResourceCache.capacity);
        assertNotNull(ResourceCache.sprites[6]);
        // release empties slot 6 and sets its count to zero.
        ResourceCache.release();
        assertNull(ResourceCache.sprites[6]);
        assertEquals(0, ResourceCache.spriteRefs[6]);
        assertEquals(slot + 1, acquire(4226, 4116) + 1);
        // A frame id of -1 acquires only the set: it takes slot 1, and getLastSlotA reports -1.
        assertEquals(1, acquire(-1, 4117));
        assertEquals(-1, ResourceCache.getLastSlotA());
        assertEquals(4117, ResourceCache.sprites[1].loadedId);
        // clear drops the arrays and sets capacity back to 5, so the cache is built again for the
        // tests that follow.
        ResourceCache.clear();
        assertNull(ResourceCache.sprites);
        assertEquals(5, ResourceCache.capacity);
        new ResourceCache();
    }

    private static int acquire(int frameId, int setId) {
        ResourceCache.acquire(frameId, setId);
        // Returns the set's slot, which the tests use to index ResourceCache.sprites.
        return ResourceCache.getLastSlotB();
    }

    private static int[] slice(int[] values, int part) {
        int[] slice = new int[5];
        System.arraycopy(values, part * 5, slice, 0, 5);
        return slice;
    }

    private static void assertArray(int[] expected, int[] actual) {
        assertEquals(java.util.Arrays.toString(expected), java.util.Arrays.toString(actual));
    }

    private static void assertItem(int x, int y, int width, int height, Item item) {
        assertArray(new int[] {x, y, width, height}, new int[] {item.x, item.y, item.width, item.height});
    }
}
