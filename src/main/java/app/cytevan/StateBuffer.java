package app.cytevan;

import java.io.Serializable;

public class StateBuffer implements Serializable {
    public boolean enabled = false;
    public int[] values = new int[6];
    public int[] order = new int[6];
    /**
     * flags has six entries here, unlike the five in ArrayState.
     */
    public boolean[] flags = new boolean[6];
    public boolean ready;
    public int head, tail, count;
    public ArrayState nested;

    public StateBuffer() {
        for (int a = 0; a < 6; a++) {
            values[a] = 0;
            order[a] = 0;
            flags[a] = false;
        }

        ready = false;
        head = tail = count = 0;

        // Each buffer gets its own ArrayState, whose order starts at 1 through 6 instead of zeros.
        nested = new ArrayState();
    }
}
