/*
 * Plays sounds read from WAV resources, keeping at most one Player per slot. play builds the
 * player for sound i from resource FIRST + i on first use, sets it to loop, and starts it unless
 * it is already running. release closes that player and empties the slot, so the next play reads
 * the resource again.
 */
package main;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundBank {
    // resource id of sound 0; sound i is FIRST + i
    static final int FIRST = 700;

    /**
     * Only two slots, so i must be 0 or 1.
     */
    private final Player[] players = new Player[2];

    public void play(int i) {
        try {
            if (players[i] == null) {
                players[i] = Manager.createPlayer(new ByteArrayInputStream(ResourceReader.readBytes(FIRST + i)), "audio/x-wav");
                // A loop count of -1 makes the sound repeat until it is stopped or closed.
                players[i].setLoopCount(-1);
            }
            if (players[i].getState() != Player.STARTED)
                players[i].start();
        } catch (Exception e) { }
    }

    public void release(int i) {
        if (players[i] != null) {
            players[i].close();
            players[i] = null;
        }
    }
}
