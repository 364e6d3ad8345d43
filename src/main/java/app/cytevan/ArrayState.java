package app.cytevan;

import java.io.Serializable;

/**
 * flags has five entries while values and order have six.
 */
public class ArrayState implements Serializable {
    int[] values = new int[6];
    int[] order = new int[6];
    boolean[] flags = new boolean[5];
    int index = 0;

    public ArrayState() {
        for (int a = 0; a < 6; a++) {
            values[a] = 0;
            // order starts as 1 through 6 and values start at zero.
            order[a] = a + 1;
        }
        for (int a = 0; a < 5; a++) {
            flags[a] = false;
        }
    }
}
