package main;

public class Item {
    public int x;
    public int y;
    public int width;
    public int height;
    public int kind;
    public int drawMode;

    // true when this rectangle meets the given one
    public boolean contains(int x, int y, int width, int height) {
        // Edges are exclusive, so boxes that only share an edge do not meet.
        return this.x < x + width && x < this.x + this.width && this.y < y + height && y < this.y + this.height;
    }
}
