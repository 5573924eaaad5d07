package main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GameState2 {
    // five pages of three slots; 0 is an empty slot
    public static int[] inventory = new int[15];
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
