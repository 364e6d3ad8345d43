package app.cytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calreto.android.cytevan.PlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiceBoardTest {
    private PlayActivity activity;

    @Before
    public void startGame() {
        // A laid-out play screen: the kept row's dividers are compared by their on-screen position.
        activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
    }

    /** A fresh board on the play screen's views with the default bonuses (three pairs 750, straight 1500). */
    private DiceBoard board() {
        DiceBoard board = new DiceBoard(activity, activity);
        board.targetScore = 1000;
        board.threePairBonus = 750;
        board.straightBonus = 1500;
        return board;
    }

    /** Kept dice from the left of the kept row; dividers are shown after the given kept slots (1..5). */
    private int score(DiceBoard board, int[] kept, int... dividersAfter) {
        for (int slot = 0; slot < kept.length; slot++) {
            board.setScoredDie(slot + 1, kept[slot]);
        }
        for (int after : dividersAfter) {
            board.showSideline(after - 1);
        }
        return board.getTurnScore();
    }

    private int score(int... kept) {
        return score(board(), kept);
    }

    /** Dice still on the board, slots 1..6, 0 for an empty slot. */
    private boolean isCytevan(DiceBoard board, int... faces) {
        for (int slot = 0; slot < 6; slot++) {
            board.setDieValue(slot + 1, faces[slot]);
        }
        return board.isCytevan();
    }

    @Test
    public void singlesTriplesAndSixDiceSetsScore() {
        assertEquals(150, score(1, 5));
        assertEquals(0, score(2, 3, 4, 6));
        assertEquals(1000, score(1, 1, 1));
        assertEquals(400, score(4, 4, 4));
        assertEquals(250, score(2, 2, 2, 5));
        DiceBoard acesAt300 = board();
        acesAt300.targetScore = 300;
        assertEquals(300, score(acesAt300, new int[] { 1, 1, 1 }));
        // The turn's earlier throws are added on.
        DiceBoard withBase = board();
        withBase.setBaseScore(450);
        assertEquals(550, score(withBase, new int[] { 1 }));

        assertEquals(1200, score(3, 3, 3, 3, 3, 3));
        assertEquals(1500, score(1, 2, 3, 4, 5, 6));
        assertEquals(750, score(2, 2, 3, 3, 6, 6));
        DiceBoard noPairBonus = board();
        noPairBonus.threePairBonus = 0;
        assertEquals(0, score(noPairBonus, new int[] { 2, 2, 3, 3, 6, 6 }));
    }

    @Test
    public void fourAndFiveOfAKindScoreOnlyWithTheScore456Rule() {
        assertEquals(800, score(4, 4, 4, 4));
        assertEquals(1500, score(5, 5, 5, 5, 5));
        assertEquals(2000, score(1, 1, 1, 1));

        DiceBoard off = board();
        off.setMultiScoring(false);
        assertEquals(400, score(off, new int[] { 4, 4, 4, 4 }));
        DiceBoard offFive = board();
        offFive.setMultiScoring(false);
        // The triple, then two single fives.
        assertEquals(600, score(offFive, new int[] { 5, 5, 5, 5, 5 }));
    }

    @Test
    public void dividersSplitTheKeptRowIntoGroups() {
        // Dice kept in different throws never make a triple.
        assertEquals(0, score(board(), new int[] { 4, 4, 4 }, 1));
        assertEquals(300, score(board(), new int[] { 1, 1, 1 }, 2));
        // A triple after the divider still scores, and so does a single before it.
        assertEquals(450, score(board(), new int[] { 5, 4, 4, 4 }, 1));
        // Six dice kept over two throws are two triples, not six of a kind.
        assertEquals(600, score(board(), new int[] { 3, 3, 3, 3, 3, 3 }, 3));
        // A straight kept over two throws is only its 1 and 5.
        assertEquals(150, score(board(), new int[] { 1, 2, 3, 4, 5, 6 }, 3));
    }

    @Test
    public void aThrowWithNothingToKeepIsACytevan() {
        assertTrue(isCytevan(board(), 2, 2, 3, 4, 6, 6));
        assertTrue(isCytevan(board(), 0, 0, 0, 2, 3, 4));
        assertFalse(isCytevan(board(), 0, 0, 0, 2, 3, 5));
        assertFalse(isCytevan(board(), 0, 0, 1, 2, 3, 4));
        assertFalse(isCytevan(board(), 0, 2, 3, 4, 4, 4));
        assertFalse(isCytevan(board(), 1, 2, 3, 4, 5, 6));
        assertFalse(isCytevan(board(), 2, 2, 3, 3, 4, 4));
        DiceBoard noPairBonus = board();
        noPairBonus.threePairBonus = 0;
        assertTrue(isCytevan(noPairBonus, 2, 2, 3, 3, 4, 4));
    }
}
