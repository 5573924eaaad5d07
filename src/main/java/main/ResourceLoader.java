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
        last = open(id);
        return new DataInputStream(last);
    }

    public byte[] readBytes(int id) {
        try {
            InputStream in = open(id);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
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
        ResourceReader.patchBytes(png, 0, palette);
        return ResourceReader.createImage(png, 0, png.length);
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
