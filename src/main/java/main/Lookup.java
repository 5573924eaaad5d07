/*
 * Reads size bytes, decodes them as UTF-8 and splits them at newlines into an array that get
 * indexes directly; a read failure leaves the table empty.
 */
package main;

import java.io.DataInputStream;
import java.io.IOException;

// the string table: UTF-8 text, one string a line, the id is the line number
public class Lookup {
    private String[] strings = new String[0];

    public Lookup(DataInputStream in, int size) {
        try {
            byte[] data = new byte[size];
            in.readFully(data);
            String text = new String(data, "UTF-8");
            int count = 0;
            for (int i = 0; i < text.length(); i++)
                if (text.charAt(i) == '\n')
                    count++;
            strings = new String[count];
            int start = 0;
            // Only text ended by a newline becomes a string, and a carriage return before it stays
            // part of the string.
            for (int i = 0; i < count; i++) {
                int end = text.indexOf('\n', start);
                strings[i] = text.substring(start, end);
                start = end + 1;
            }
        } catch (IOException e) { }
    }

    public String get(int id) {
        return strings[id];
    }
}
