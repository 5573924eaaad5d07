package main;

public class StringUtil {
    // the last place of c in [from, to), or -1
    public static int indexOf(String s, char c, int from, int to) {
        // The search runs backward from to - 1, so the last match wins; when from >= to it returns
        // -1.
        for (int i = to - 1; i >= from; i--)
            if (s.charAt(i) == c)
                return i;
        return -1;
    }
}
