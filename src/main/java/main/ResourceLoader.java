/*
 * Reads resources by number from the jar, either whole into a byte array or as an open stream that
 * clear closes. loadImage can swap palette bytes through ResourceReader and then rewrites the
 * palette chunk's CRC, since PNG stores a CRC-32 after each chunk and the swapped bytes would no
 * longer match it.
 */
package main;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

// resource id is one classpath resource of the jar: /res/<id>
public class ResourceLoader {
    private InputStream last;

    private InputStream open(int id) {
        return getClass().getResourceAsStream("/res/" + id);
    }

    public DataInputStream openStream(int id) {
        // Only the latest stream is kept, so clear closes that one alone.
        last = open(id);
        return new DataInputStream(last);
    }

    public byte[] readBytes(int id) {
        try {
            InputStream in = open(id);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reading stops when read returns -1 or 0; an I/O error gives null.
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public byte readByte(int id) {
        return readBytes(id)[0];
    }

    public int readSize(int id) {
        return readBytes(id).length;
    }

    public Image loadImage(int id, byte[] palette) {
        byte[] png = readBytes(id);
        if (palette != null) {
            ResourceReader.patchBytes(png, 0, palette);
            writeCrc(png);
        }
        return ResourceReader.createImage(png, 0, png.length);
    }

    // writes the CRC of the PNG's palette chunk anew, once its bytes were swapped
    private static void writeCrc(byte[] png) {
        // Chunks follow the 8-byte signature as length, type, data and CRC, hence the step of 12 +
        // length.
        int pos = 8;
        while (pos + 8 <= png.length) {
            int length = readInt(png, pos);
            // Chunks of other types are passed over.
            if (readInt(png, pos + 4) == 0x504c5445) {
                int crc = -1;
                // The CRC runs over type and data, reflected CRC-32 starting from all ones, then
                // inverted and written high byte first.
                for (int i = pos + 4; i < pos + 8 + length; i++) {
                    crc ^= png[i] & 0xff;
                    for (int bit = 0; bit < 8; bit++)
                        crc = (crc >>> 1) ^ (0xedb88320 & -(crc & 1));
                }
                crc = ~crc;
                for (int k = 0; k < 4; k++)
                    png[pos + 8 + length + k] = (byte)(crc >>> (24 - 8 * k));
                return;
            }
            pos += 12 + length;
        }
    }

    private static int readInt(byte[] data, int pos) {
        return (data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | data[pos + 3] & 0xff;
    }

    public void clear() {
        if (last != null) {
            try {
                last.close();
            } catch (IOException e) { }
            last = null;
        }
    }
}
