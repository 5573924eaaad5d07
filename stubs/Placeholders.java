// Placeholder writer: a stand-in for the game's missing art, strings and sounds.
// It writes every resource that the code names into src/main/resources/res/<id>:
// animation tables (the format ResourceReader.parseAnimations reads) with their PNG images,
// plain boxes of one flat colour with an outline; animation sets (the format AnimationSet.load
// reads), one box a group, with the hit parts that the code reads; the string table (one string
// a line, each naming its id) and silent sounds.
// Run from the project's root: java stubs/Placeholders.java

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class Placeholders {
    static final File DIR = new File("src/main/resources/res");

    // one set and its animation table: a box for each group, the group's parts, and animations of groups
    static class Pair {
        final int table;
        final int set;
        final List<int[]> boxes = new ArrayList<>();
        final List<int[][]> parts = new ArrayList<>();
        final List<int[]> animations = new ArrayList<>();

        Pair(int table, int set) {
            this.table = table;
            this.set = set;
        }

        Pair group(int x, int y, int w, int h, int[]... groupParts) {
            boxes.add(new int[] {x, y, w, h});
            parts.add(groupParts);
            return this;
        }

        Pair groups(int count, int x, int y, int w, int h) {
            for (int i = 0; i < count; i++)
                group(x, y, w, h);
            return this;
        }

        Pair animation(int... steps) {
            animations.add(steps);
            return this;
        }

        // one animation a group, each of one step
        Pair animateGroups() {
            for (int i = 0; i < boxes.size(); i++)
                animation(i);
            return this;
        }
    }

    static int[] part(int x, int y, int w, int h) {
        return new int[] {x, y, w, h};
    }

    public static void main(String[] args) throws IOException {
        DIR.mkdirs();
        List<Pair> pairs = new ArrayList<>();
        pairs.add(new Pair(1024, 4096).group(0, 0, 120, 60));

        int[][] map = new int[15][];
        map[0] = part(-100, -140, 200, 40);
        map[1] = part(60, 100, 20, 20);
        map[2] = part(-90, 100, 20, 20);
        for (int k = 0; k < 12; k++)
            map[3 + k] = part(-90 + k % 4 * 50, -80 + k / 4 * 50, 20, 20);
        pairs.add(new Pair(3075, 3072).group(0, 0, 16, 16).groups(4, 0, 0, 4, 4)
            .group(-110, -150, 220, 300, map)
            .groups(3, 0, 0, 20, 20)
            .group(-110, 5, 220, 60, part(-104, 10, 208, 50))
            .group(-110, 5, 220, 100, part(-104, 10, 208, 90))
            .group(0, 0, 16, 16)
            .group(0, 0, 4, 4)
            .group(-80, -60, 160, 40, part(-80, -60, 1, 1), part(-80, -60, 1, 1), part(-20, -10, 40, 40))
            .group(-60, 110, 170, 30)
            .groups(2, 0, 0, 4, 4)
            .group(4, 4, 12, 12));
        pairs.add(new Pair(3077, 3074).group(0, 0, 160, 22).group(0, 0, 160, 22).group(0, 0, 8, 22)
            .group(150, 12, 16, 8).group(150, 2, 16, 8)
            .animation(2).animation(3).animation(4).animation());

        int[][] spots = new int[16][];
        spots[0] = part(-50, -80, 40, 40);
        spots[1] = part(10, -80, 40, 40);
        spots[2] = part(-50, 30, 40, 40);
        spots[3] = part(10, 30, 40, 40);
        for (int k = 4; k < 15; k++)
            spots[k] = part(-120, -160, 1, 1);
        spots[15] = part(-25, 25, 50, 5);
        pairs.add(new Pair(4300, 4186).group(-120, -160, 240, 16).groups(4, 0, 0, 2, 2).group(-1, -1, 2, 2, spots));
        pairs.add(new Pair(4226, 4116).groups(3, 0, 0, 40, 40));
        pairs.add(new Pair(4228, 4118).group(0, 0, 40, 40));
        pairs.add(new Pair(4227, 4117).group(-50, 30, 40, 40));
        pairs.add(new Pair(4299, 4185).groups(11, 0, 0, 2, 2).group(10, 30, 40, 40));
        pairs.add(new Pair(4249, 4139).groups(9, 0, 0, 60, 40).animateGroups());
        pairs.add(new Pair(4308, 4194).groups(9, 0, -60, 50, 60).animateGroups());
        pairs.add(new Pair(4313, 4199).groups(8, 5, 110, 40, 40));

        int[][] board = {part(-25, -225, 50, 20), part(-25, -50, 50, 20), part(-25, -200, 50, 5),
            part(-25, -175, 50, 35), part(-25, -135, 50, 35), part(-25, -95, 50, 35)};
        pairs.add(new Pair(4306, 4192).group(-30, -20, 60, 40, part(-30, -20, 60, 40))
            .group(-30, -20, 60, 40, part(-30, -20, 60, 40))
            .groups(2, 0, 0, 50, 20)
            .group(-30, -230, 60, 200, board)
            .group(0, 0, 50, 20)
            .groups(2, 0, 0, 2, 2)
            .group(-30, -230, 60, 200, board)
            .animation(2).animation(3).animation(5));
        for (int k = 0; k < 3; k++)
            pairs.add(new Pair(4301 + k, 4187 + k).groups(2, -15, -15, 30, 30));
        for (int k = 0; k < 29; k++)
            pairs.add(new Pair(4260 + k, 4150 + k).groups(2, -15, -15, 30, 30));

        for (Pair pair : pairs) {
            int image = pair.table + 400;
            writeImage(image, pair.boxes);
            write(pair.table, table(image, pair.boxes));
            write(pair.set, set(pair));
        }
        List<int[]> room = new ArrayList<>();
        room.add(new int[] {0, 0, 240, 320});
        writeImage(11603, room);
        writeStrings(2560, 262);
        for (int i = 0; i < 2; i++)
            write(700 + i, silence());
    }

    static void write(int id, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(DIR, String.valueOf(id)))) {
            out.write(data);
        }
    }

    // the boxes side by side, each of one flat colour with a black outline
    static void writeImage(int id, List<int[]> boxes) throws IOException {
        int width = 0;
        int height = 1;
        for (int[] box : boxes) {
            width += box[2];
            height = Math.max(height, box[3]);
        }
        byte[] r = new byte[boxes.size() + 1];
        byte[] g = new byte[r.length];
        byte[] b = new byte[r.length];
        for (int i = 1; i < r.length; i++) {
            Color color = Color.getHSBColor((id * 0.13f + i * 0.29f) % 1f, 0.45f, 0.95f);
            r[i] = (byte)color.getRed();
            g[i] = (byte)color.getGreen();
            b[i] = (byte)color.getBlue();
        }
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(8, r.length, r, g, b));
        int x = 0;
        for (int i = 0; i < boxes.size(); i++) {
            int[] box = boxes.get(i);
            for (int px = 0; px < box[2]; px++)
                for (int py = 0; py < box[3]; py++) {
                    boolean edge = px == 0 || py == 0 || px == box[2] - 1 || py == box[3] - 1;
                    img.getRaster().setSample(x + px, py, 0, edge ? 0 : i + 1);
                }
            x += box[2];
        }
        ImageIO.write(img, "png", new File(DIR, String.valueOf(id)));
    }

    // an animation table: one frame a box, columns srcX, srcY, x, y, width, height
    static byte[] table(int image, List<int[]> boxes) throws IOException {
        int count = boxes.size();
        int[][] columns = new int[6][count];
        int x = 0;
        for (int k = 0; k < count; k++) {
            int[] box = boxes.get(k);
            int[] row = {box[0], box[1], x, 0, box[2], box[3]};
            for (int c = 0; c < 6; c++)
                columns[c][k] = row[c];
            x += box[2];
        }
        int mask = 0xffff & ~3;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        for (int c = 0; c < 6; c++) {
            boolean wide = false;
            for (int v : columns[c])
                wide |= c < 2 ? v < -128 || v > 127 : v > 255;
            if (wide)
                mask &= ~(1 << (5 + c));
            for (int v : columns[c]) {
                if (wide)
                    data.writeShort(v);
                else
                    data.writeByte(v);
            }
        }
        byte[] columnBytes = bytes.toByteArray();
        bytes = new ByteArrayOutputStream();
        data = new DataOutputStream(bytes);
        data.writeChar(image);
        data.writeByte(0);
        data.writeShort(columnBytes.length + 4);
        data.writeChar(mask);
        data.writeChar(count);
        data.write(columnBytes);
        return bytes.toByteArray();
    }

    static void unsigned(DataOutputStream out, int v) throws IOException {
        if (v < 255) {
            out.writeByte(v);
        } else {
            out.writeByte(255);
            out.writeChar(v);
        }
    }

    static void signed(DataOutputStream out, int v) throws IOException {
        if (v > -128 && v < 128) {
            out.writeByte(v);
        } else {
            out.writeByte(-128);
            out.writeShort(v);
        }
    }

    // an animation set: group k draws frame k of the table at its own offset
    static byte[] set(Pair pair) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        out.writeChar(pair.animations.size());
        List<Integer> steps = new ArrayList<>();
        for (int[] animation : pair.animations) {
            unsigned(out, animation.length);
            for (int step : animation)
                steps.add(step);
        }
        for (int i = 0; i < pair.animations.size(); i++)
            signed(out, 0);
        for (int i = 0; i < steps.size(); i++)
            unsigned(out, 0);
        for (int step : steps)
            unsigned(out, step);
        for (int i = 0; i < 2 * steps.size(); i++)
            signed(out, 0);

        int groups = pair.boxes.size();
        out.writeChar(groups);
        for (int i = 0; i < groups; i++)
            unsigned(out, 1);
        for (int i = 0; i < (groups + 3) / 4; i++)
            unsigned(out, 0);
        for (int i = 0; i < groups; i++)
            unsigned(out, i);
        for (int i = 0; i < 2 * groups; i++)
            signed(out, 0);
        List<int[]> parts = new ArrayList<>();
        for (int[][] groupParts : pair.parts) {
            unsigned(out, groupParts.length);
            for (int[] part : groupParts)
                parts.add(part);
        }
        for (int column = 0; column < 4; column++)
            for (int[] part : parts) {
                if (column < 2)
                    signed(out, part[column]);
                else
                    unsigned(out, part[column]);
            }
        for (int i = 0; i < parts.size(); i++)
            unsigned(out, 0);
        out.writeChar(0);
        return bytes.toByteArray();
    }

    // one string a line; the strings that the room pages through are long
    static void writeStrings(int id, int count) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            boolean dialog = i >= 97 && i <= 101 || i == 116 || i >= 125 && i <= 128;
            int repeat = i == 261 ? 60 : dialog ? 30 : 1;
            for (int k = 0; k < repeat; k++)
                text.append(k > 0 ? " " : "").append("String ").append(i);
            text.append('\n');
        }
        write(id, text.toString().getBytes("UTF-8"));
    }

    // a tenth of a second of silence: 8 kHz, 8 bit, mono
    static byte[] silence() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int samples = 800;
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + samples));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short)1));
        out.writeShort(Short.reverseBytes((short)1));
        out.writeInt(Integer.reverseBytes(8000));
        out.writeInt(Integer.reverseBytes(8000));
        out.writeShort(Short.reverseBytes((short)1));
        out.writeShort(Short.reverseBytes((short)8));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(samples));
        for (int i = 0; i < samples; i++)
            out.writeByte(128);
        return bytes.toByteArray();
    }
}
