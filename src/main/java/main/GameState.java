/*
 * Base class for a game screen: its static fields hold the saved game progress, which write and
 * read stream in one fixed order, while each instance owns a priority-ordered list of Task
 * objects. Tasks go in with addItem; trimItems and sortItems then compact the array and fill order
 * with indices sorted by priority. A load runs either all at once in init or spread over frames by
 * tick once setLoading(true) is set, calling loadResources, loadAssets and finishLoad in that
 * order. render draws the tasks by priority and calls the subclass paint between those below 40
 * and those at 40 or above.
 */
package main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class GameState {
    // five pages of three slots; 0 is an empty slot
    public static int[] inventory = new int[15];
    /**
     * Every static field from here to rank is written by write and restored by read; adding one
     * means adding it to both at the same position.
     */
    public static int currentItem;
    public static int bookState;
    public static int itemStage;
    public static int storyStep;
    public static int deliveries;
    public static boolean deliveryPending;
    public static boolean[] collected = new boolean[8];
    public static boolean[] taken = new boolean[8];
    public static int stage;
    public static int phase;
    public static boolean bonus;
    public static int mode;
    public static boolean[] unlocked = new boolean[4];
    public static boolean[] claimed = new boolean[4];
    public static int level;
    public static int rank;

    public Engine core;
    public SceneManager scene;
    public boolean loading = false;
    public int step;
    public int elapsed = 0;
    public int frameTime;
    public long lastTick = System.currentTimeMillis();
    public int totalDelta = 0;
    public int delta;
    /**
     * growStep starts equal to capacity, so with the default 20 the first growItems adds 10 (30
     * slots), the next adds 5 (35) and every later one adds 5.
     */
    public int capacity = 20;
    public int growStep = capacity;
    /**
     * items and order always have the same length; order holds indices into items, filled by
     * sortItems.
     */
    public Task[] items = null;
    public int[] order;
    public Lookup lookup = null;
    public boolean enabled = true;
    public int[] slots = new int[5];
    protected Layer overlay;
    protected Panel page;
    /**
     * loadResources and loadAssets are called again and again until these counters are back at
     * zero, so a subclass sets them above zero to ask for another pass.
     */
    public int pendingInit;
    public int pendingPrep;

    public GameState() {
        core = Game.engine;
        scene = SceneManager.instance;
        lookup = Game.lookup;
        items = new Task[capacity];
        order = new int[capacity];
        slots = new int[5];
    }

    public GameState(int capacity) {
        core = Game.engine;
        scene = SceneManager.instance;
        lookup = Game.lookup;
        // growStep keeps its field initial value of 20 here rather than the given capacity.
        this.capacity = capacity;
        items = new Task[this.capacity];
        order = new int[this.capacity];
        slots = new int[5];
    }

    /**
     * Puts the task in the first empty slot; when the scan reaches the end the arrays grow and the
     * next pass of the loop finds the new empty slot at index k. order is not touched, so
     * sortItems must run before render relies on it.
     */
    public void addItem(Task task) {
        int found = 0;
        int k = 0;
        do {
            if (items[k] == null) {
                items[k] = task;
                found = 1;
            } else {
                ++k;
                if (k == items.length) {
                    growItems();
                }
            }
        } while (found == 0);
    }

    /**
     * Exchange sort of order by ascending getPriority: after any swap the scan restarts from the
     * first pair, and equal priorities are never swapped, so they keep their slot order. Example:
     * priorities 50,10,30 give order 1,0,2 after the first swap, then 1,2,0, which a final pass
     * leaves alone. It calls getPriority on every slot, so it runs after trimItems.
     */
    public void sortItems() {
        for (int i = 0; i < items.length; ++i)
            order[i] = i;
        for (int i = 0; i < items.length - 1; ++i) {
            if ((items[order[i]]).getPriority() > (items[order[i + 1]]).getPriority()) {
                int tmp = order[i];
                order[i] = order[i + 1];
                order[i + 1] = tmp;
                // restart the scan from the first pair
                i = -1;
            }
        }
    }

    protected abstract void paint(Graphics g);

    protected abstract void loadResources();

    protected abstract void loadAssets();

    protected abstract void finishLoad();

    public void growItems() {
        // Example from 20 slots and growStep 20: growStep becomes 10, the new arrays hold 30, and
        // the first 20 entries of each are copied across.
        growStep = (growStep / 2 > 5) ? (growStep / 2) : 5;
        Task[] grownItems = new Task[capacity + growStep];
        System.arraycopy(items, 0, grownItems, 0, capacity);
        items = grownItems;
        int[] grownOrder = new int[capacity + growStep];
        System.arraycopy(order, 0, grownOrder, 0, capacity);
        order = grownOrder;
        capacity += growStep;
    }

    /**
     * Shrinks both arrays to end just after the last non-empty slot; empty slots before it stay.
     * Example: a,null,b,null gives length 3. growStep is then set to that length, so the next
     * growth adds half of it but at least 5.
     */
    public void trimItems() {
        int count = 0;
        for (int k = 0; k < items.length; ++k) {
            if (items[k] != null)
                count = k + 1;
        }
        Task[] trimmed = new Task[count];
        System.arraycopy(items, 0, trimmed, 0, count);
        items = trimmed;
        int[] trimmedOrder = new int[count];
        System.arraycopy(order, 0, trimmedOrder, 0, count);
        order = trimmedOrder;
        growStep = count;
        capacity = count;
    }

    public void onEnter() { }

    public void tick() {
        // frameTime comes from the engine, while delta is measured here by wall clock since the
        // previous tick and converted to int through its decimal string.
        frameTime = core.getFrameTime();
        elapsed += frameTime;
        delta = Engine.parseInt(Long.toString(System.currentTimeMillis() - lastTick), 0);
        totalDelta += delta;
        lastTick = System.currentTimeMillis();
        // Loading is a step machine with one step per tick: steps 0 and 1 repeat until their
        // pending counter is zero, step 2 runs finishLoad, and step 3 trims and sorts and then
        // drops out of the switch to end loading and ask for a redraw.
        if (loading) {
            switch (step) {
                case 0:
                    loadResources();
                    if (pendingInit == 0) {
                        ++step;
                    }
                    return;

                case 1:
                    loadAssets();
                    if (pendingPrep == 0) {
                        ++step;
                    }
                    return;

                case 2:
                    finishLoad();
                    ++step;
                    return;

                case 3:
                    trimItems();
                    sortItems();
                    ++step;
                    break;

                // A step that has reached 4 also ends loading; any other value returns with
                // loading still set.
                case 4:
                    break;

                default:
                    return;
            }
            loading = false;
            Game.redraw = true;
        } else if (items != null) {
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null) {
                    if (items[i].isActive())
                        items[i].update();
                    if (items[i].needsFlush)
                        items[i].flush();
                }
            }
        }
    }

    /**
     * Resets step so each new load begins at step 0.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        step = 0;
    }

    /**
     * Runs the same sequence as the tick step machine in one call, but only when no frame-by-frame
     * load is set; each counter is cleared before its loop, so a subclass must raise it again to
     * get another call.
     */
    public void init() {
        elapsed = 0;
        totalDelta = 0;
        lastTick = System.currentTimeMillis();
        if (!loading) {
            pendingInit = 0;
            do {
                loadResources();
            } while (pendingInit != 0);
            pendingPrep = 0;
            do {
                loadAssets();
            } while (pendingPrep != 0);
            finishLoad();
            trimItems();
            sortItems();
        }
    }

    /**
     * release empties every task slot and the overlay before init loads them again.
     */
    public void restart() {
        release();
        init();
    }

    public void setClip(Graphics graphics, int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    /**
     * Clips to a 240 by 320 area. paint is drawn before the first task if its priority is above
     * 40, otherwise right after the last task below 40 when the next is at 40 or above, or after
     * the last task. Example: priorities 10,30,50 draw 10, 30, then paint, then 50. With no tasks,
     * paint still runs once.
     */
    public void render(Graphics graphics) {
        setClip(graphics, 0, 0, 240, 320);
        if (!loading) {
            byte drawn = 0;
            if (items != null) {
                for (int k = 0; k < order.length; ++k) {
                    if (drawn == 0 && k == 0 && (items[order[k]]).getPriority() > 40) {
                        paint(graphics);
                        drawn = 1;
                    }
                    if (items[order[k]] != null && (items[order[k]]).isActive())
                        (items[order[k]]).draw(graphics);
                    if (drawn == 0 && (k + 1 >= order.length || (((items[order[k]]).getPriority() < 40 && (items[order[k + 1]]).getPriority() >= 40))))
                    {
                        paint(graphics);
                        drawn = 1;
                    }
                }
            }
            if (drawn == 0)
                paint(graphics);
        }
        // The frame is presented even while loading, when neither tasks nor paint have drawn
        // anything.
        core.present(graphics);
    }

    /**
     * Disposes each task and clears its slot but keeps the array length, so addItem can reuse the
     * slots.
     */
    public void release() {
        if (items != null) {
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null) {
                    items[i].dispose();
                    items[i] = null;
                }
            }
        }
        if (overlay != null) {
            overlay.dispose();
            overlay = null;
        }
    }

    /**
     * Writes 15 inventory ints, ten more ints, then the 24 flags of the four arrays and finally
     * deliveryPending and bonus: 60 + 40 + 26 = 126 bytes with DataOutputStream's four-byte ints
     * and one-byte booleans.
     */
    static void write(DataOutputStream out) throws IOException {
        for (int i = 0; i < inventory.length; i++)
            out.writeInt(inventory[i]);
        int[] values = {currentItem, bookState, itemStage, storyStep, deliveries, stage, phase, mode, level, rank};
        for (int i = 0; i < values.length; i++)
            out.writeInt(values[i]);
        boolean[][] sets = {collected, taken, unlocked, claimed, {deliveryPending, bonus}};
        for (int i = 0; i < sets.length; i++)
            for (int k = 0; k < sets[i].length; k++)
                out.writeBoolean(sets[i][k]);
    }

    /**
     * Must read in exactly the order write uses; the first four arrays are filled in place and the
     * temporary last pair is copied to deliveryPending and bonus.
     */
    static void read(DataInputStream in) throws IOException {
        for (int i = 0; i < inventory.length; i++)
            inventory[i] = in.readInt();
        currentItem = in.readInt();
        bookState = in.readInt();
        itemStage = in.readInt();
        storyStep = in.readInt();
        deliveries = in.readInt();
        stage = in.readInt();
        phase = in.readInt();
        mode = in.readInt();
        level = in.readInt();
        rank = in.readInt();
        boolean[][] sets = {collected, taken, unlocked, claimed, new boolean[2]};
        for (int i = 0; i < sets.length; i++)
            for (int k = 0; k < sets[i].length; k++)
                sets[i][k] = in.readBoolean();
        deliveryPending = sets[4][0];
        bonus = sets[4][1];
    }
}
