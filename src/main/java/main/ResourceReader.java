/*
 * Static front to a shared ResourceLoader for bytes, streams, images and lookups, plus a parser
 * that turns a packed animation table into Animation objects and a helper that swaps palette bytes
 * inside PNG data. parseAnimations reads a header, works out from bit masks how many bytes each of
 * ten value columns uses, then feeds each Animation its ten values through one shared scratch
 * array.
 */
package main;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ResourceReader {
    private static final ResourceLoader loader = new ResourceLoader();

    /**
     * Scratch buffers shared by every parse: created on the first one and refilled for each
     * animation.
     */
    static boolean[] flags;

    static byte[] levels;

    static short[] values;

    private static char sequenceTag;

    private static int offset;

    private ResourceReader() { }

    public static Animation[] loadAnimations(int id) {
        return loadAnimationsData(id, null);
    }

    public static Animation[] loadAnimationsData(int id, byte[] data) {
        return parseAnimations(id, data, openStream(id), null);
    }

    private static Animation[] parseAnimations(int id, byte[] data, DataInputStream stream, DataInputStream extra) {
        Animation[] animations;
        try {
            // & binds tighter than |, so the tag is the read char with the top six bits of id ORed
            // in.
            sequenceTag = (char)(stream.readChar() | id & 0xfc00);
            stream.readByte();
            // The size field counts the two chars read next, hence the 4 subtracted.
            byte[] table = new byte[stream.readShort() - 4];
            char mask = stream.readChar();
            char header = stream.readChar();
            stream.readFully(table);
            if (flags == null) {
                warmUp();
                flags = new boolean[20];
                levels = new byte[10];
                values = new short[10];
            }

            // The top four header bits go to flags 16 to 19; the low twelve bits give the
            // animation count, up to 4095.
            int bit = 32768;
            for (int k = 0; k < 4; ++k) {
                flags[16 + k] = (header & bit) != 0;
                bit >>= 1;
            }

            int count = header & 0xfff;

            for (int k = 0; k < 16; ++k) {
                // A clear mask bit k marks flag k as set.
                flags[k] = (mask >> k & 1) == 0;
            }

            // Each value column is stored with 0, 1 or 2 bytes per entry.
            int wideFlag = 5;
            int slot = 0;
            // Ten columns in three groups of 2, 4 and 4: a group's columns are present when
            // flags[group] is set, and flags 5 to 14 in turn make each present column two bytes
            // wide instead of one. Example: flags 0 and 6 set and flag 5 clear give one byte for
            // column 0 and two for column 1.
            for (int group = 0; group < 3; ++group) {
                for (int k = 0; k < (group == 0 ? 2 : 4); ++k) {
                    levels[slot++] = flags[group] ? (flags[wideFlag++] ? (byte)2 : (byte)1) : (byte)0;
                }
            }

            warmUp();
            animations = new Animation[count];

            for (int k = 0; k < count; ++k) {
                animations[k] = new Animation();
            }

            Animation.setup(animations, sequenceTag, data, extra);

            // Columns are stored one after another, each with count entries: pos is entry k of the
            // current column and base then moves to the next column's start. Example: count 3,
            // column 0 one byte, k 1: pos 1, base 3; column 1 two bytes: pos 5, base 9.
            for (int k = 0; k < count; ++k) {
                int base = 0;

                for (int field = 0; field < values.length; ++field) {
                    int value = 0;
                    int shift = levels[field] - 1;
                    if (shift >= 0) {
                        int pos = base + (k << shift);
                        if (shift == 0) {
                            value = table[pos];
                            // One-byte values are sign-extended for columns 0, 1, 6 and 7 and read
                            // as 0 to 255 for the rest; absent columns give 0.
                            if (field > 1 && field != 6 && field != 7) {
                                value &= 0xff;
                            }
                        } else {
                            // Two-byte values are big-endian; the later cast to short turns those
                            // above 32767 negative.
                            value = (table[pos] & 0xff) << 8 | table[pos + 1] & 0xff;
                        }

                        base = pos + (count - k << shift);
                    }

                    values[field] = (short)value;
                }

                animations[k].setValues(values);
            }

            return animations;
        } catch (Exception e) {
            animations = null;
        }

        return animations;
    }

    public static Image createImage(byte[] data, int start, int length) {
        warmUp();
        Image image = Image.createImage(data, start, length);
        warmUp();
        return image;
    }

    public static Image loadImage(int id, byte[] data) {
        return loader.loadImage(id, data);
    }

    // Swaps the PNG palette chunk data in place with the given bytes.
    public static void patchBytes(byte[] png, int start, byte[] palette) {
        if (palette != null) {
            DataInputStream stream = openByteStream(png, start, png.length - start);

            try {
                if (findChunk(stream) == -1) {
                    return;
                }

                // offset from findChunk points at the first data byte of the matched chunk.
                // Because the bytes are swapped, a second call with the same palette array puts
                // the original bytes back.
                int pos = start + offset;

                for (int k = 0; k < palette.length; ++k) {
                    byte saved = png[pos];
                    png[pos++] = palette[k];
                    palette[k] = saved;
                }
            } catch (Exception e) { }
        }
    }

    // Returns the length of the PLTE chunk, or -1 once IEND is reached.
    private static int findChunk(DataInputStream stream) throws IOException {
        // Skips the 8-byte PNG signature; offset then tracks every byte consumed so it ends at the
        // matched chunk's data.
        stream.skipBytes(8);
        offset = 8;
        int length = -1;

        while (true) {
            int chunkLength = stream.readInt();
            int chunkType = stream.readInt();
            offset += 8;
            // Only these two chunk types stop the loop; if neither appears, readInt throws at the
            // end of the data.
            if (1347179589 == chunkType) {
                length = chunkLength;
                break;
            }

            if (1229278788 == chunkType) {
                break;
            }

            // Each skipped chunk is its data plus a four-byte CRC.
            stream.skipBytes(chunkLength + 4);
            offset += chunkLength + 4;
        }

        return length;
    }

    public static byte[] readBytes(int id) {
        return loader.readBytes(id);
    }

    public static DataInputStream openStream(int id) {
        DataInputStream stream = loader.openStream(id);
        // Marks the start, when the stream supports it, so a caller can reset to it.
        if (stream.markSupported()) {
            stream.mark(0);
        }

        return stream;
    }

    public static byte readByte(int id) {
        return loader.readByte(id);
    }

    public static int readSize(int id) {
        return loader.readSize(id);
    }

    public static void flush() {
        loader.clear();
    }

    public static AnimationSet getTileSet(int id) {
        return AnimationSet.load(id);
    }

    public static DataInputStream openByteStream(byte[] data, int start, int length) {
        return new DataInputStream(new ByteArrayInputStream(data, start, length));
    }

    public static Lookup openLookup(int id) {
        DataInputStream s = openStream(id);
        int sz = readSize(id);
        return new Lookup(s, sz);
    }

    public static void warmUp() { }
}
