/*
 * Serializable snapshot of six scored dice, six board dice, five sideline flags and a base score,
 * which the constructor sets to a starting layout.
 */
package app.cytevan;

import java.io.Serializable;

public class ArrayState implements Serializable {
    int[] scoredDice = new int[6];
    int[] boardDice = new int[6];
    boolean[] sidelines = new boolean[5];
    int baseScore = 0;

    public ArrayState() {
        for (int a = 0; a < 6; a++) {
            scoredDice[a] = 0;
            // boardDice starts as 1 through 6 and scoredDice at zero.
            boardDice[a] = a + 1;
        }
        for (int a = 0; a < 5; a++) {
            sidelines[a] = false;
        }
    }
}
