package app.cytevan;

import java.io.Serializable;

public class StateBuffer implements Serializable {
    public boolean inProgress = false;
    public int[] scores = new int[6];
    public int[] cytevanCounts = new int[6];
    public boolean[] playersDone = new boolean[6];
    public boolean hasBanked;
    public int turn, step, entryThreshold;
    public ArrayState board;

    public StateBuffer() {
        for (int a = 0; a < 6; a++) {
            scores[a] = 0;
            cytevanCounts[a] = 0;
            playersDone[a] = false;
        }

        hasBanked = false;
        turn = step = entryThreshold = 0;

        // Each buffer gets its own ArrayState, whose boardDice starts at 1 through 6 instead of zeros.
        board = new ArrayState();
    }
}
