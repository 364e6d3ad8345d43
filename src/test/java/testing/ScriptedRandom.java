package testing;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

/**
 * Rolls the given faces in order, for the boards' nextInt(6) + 1. Put it in a board's random
 * field with ReflectionHelpers.setField.
 */
public class ScriptedRandom extends Random {
    private final Deque<Integer> faces = new ArrayDeque<>();

    public ScriptedRandom(int... faces) {
        for (int face : faces) {
            this.faces.add(face);
        }
    }

    @Override
    public int nextInt(int bound) {
        return faces.removeFirst() - 1;
    }
}
