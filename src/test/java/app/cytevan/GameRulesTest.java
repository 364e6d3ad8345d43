/*
 * Drives the newer edition's play screen through Robolectric to check its rules end to end: the
 * break-in score, forced rolls on hot dice, cytevan marks and their penalty, the last round after
 * a player reaches the goal, and the computer's roll-or-bank and hold choices. Each test writes
 * its preferences first; start() then builds the activity and reads its private board and score
 * manager by reflection. Dice are scripted by swapping the board's random source before each roll,
 * and the main looper is idled so posted animation steps and turn changes finish before each
 * assertion.
 */
package app.cytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.calreto.android.cytevan.PlayActivity;
import com.calreto.android.cytevan.free.SAIParams;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import testing.ScriptedRandom;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /**
     * Die views by board slot, so keep(n) clicks the die in slot n, counting from 1.
     */
    private static final int[] DIE_IDS = { Ids.die1, Ids.die2, Ids.die3, Ids.die4, Ids.die5, Ids.die6 };

    private BasePlayActivity activity;
    private DiceBoard board;
    private PlayerManager players;

    @Before
    public void humanOpponentAndNoSound() {
        // This runs before start(), so the activity is built with player 2 human and sound off;
        // each test adds its own preferences the same way before calling start().
        prefs().edit().putBoolean("PLAYER_2_AI", false).putBoolean("SOUND", false).commit();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void start() {
        activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // The private fields turn and scoreBoard are read by name, so renaming either in
        // BasePlayActivity breaks these tests at run time, not at compile time.
        board = ReflectionHelpers.getField(activity, "turn");
        players = ReflectionHelpers.getField(activity, "scoreBoard");
    }

    private void idle(long millis) {
        // Advances the fake clock by millis and runs the main-looper steps posted in that time,
        // which is how rolls, keeps and dialogs settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Rolls the given faces; a cytevan plays its display and the turn ends before this returns. */
    private void roll(int... faces) {
        // A fresh ScriptedRandom for each roll, so the given faces are exactly the next ones the
        // board draws.
        ReflectionHelpers.setField(board, "random", new ScriptedRandom(faces));
        activity.findViewById(Ids.rollButton).performClick();
        idle(4000);
    }

    private void keep(int die) {
        activity.findViewById(DIE_IDS[die - 1]).performClick();
        idle(1000);
    }

    private boolean canBank() {
        return activity.findViewById(Ids.bankButton).isEnabled();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The mover starts from the given total, throws three 5s and banks them. */
    private void bank500From(int player, int total) {
        // Sorted, the throw is 2,3,4,5,5,5, and clicking slot 6 keeps the 5s for a 500 turn, which
        // is then banked onto total.
        players.setScore(player, total);
        roll(5, 5, 5, 2, 3, 4);
        keep(6);
        activity.findViewById(Ids.bankButton).performClick();
        idle(1000);
    }

    private String latestAlertMessage() {
        // The message of the latest alert, which is the player's name, a space and the dialog
        // text.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String winnerShown() {
        // The name view of the latest dialog, which is the stats dialog once the game has ended.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(Ids.statsPlayerName)).getText().toString();
    }

    @Test
    public void bankNeedsTheBreakInScoreAndIsRefusedOnHotDiceWhenRollingIsForced() {
        // Break-in 500 and MUST_ROLL on: a turn below 500 cannot be banked, and a turn with all
        // six dice kept must be rolled again.
        prefs().edit().putString("BREAK_IN_SCORE", "500").putBoolean("MUST_ROLL", true).commit();
        start();

        roll(5, 5, 5, 2, 3, 4);
        // Sorted 2,3,4,5,5,5: slot 4 alone is a single 5 for 50, and adding slot 6 then brings the
        // turn to the triple's 500.
        keep(4);
        assertFalse("50 is below the break-in", canBank());
        assertTrue(activity.findViewById(Ids.rollButton).isEnabled());
        keep(6);
        assertEquals("500", ((TextView) activity.findViewById(Ids.turnScoreText)).getText().toString());
        assertTrue("500 meets the break-in", canBank());

        // The three dice left throw 1,1,5; keeping them all adds 100 + 100 + 50 = 250, making 750
        // with all six dice kept.
        roll(1, 1, 5);
        keep(4);
        keep(5);
        assertTrue(canBank());
        keep(6);
        assertEquals("750", ((TextView) activity.findViewById(Ids.turnScoreText)).getText().toString());
        assertFalse("all six dice kept must be rolled again", canBank());
        assertTrue(activity.findViewById(Ids.rollButton).isEnabled());
    }

    @Test
    public void cytevansCountOnlyOnceBrokenInAndTheThirdCostsThePenalty() {
        // A third cytevan costs 1000 points.
        prefs().edit().putString("TRIPLE_CYTEVAN", "1000").commit();
        start();

        // Player 1 has not broken in: the cytevan is not marked and the turn passes.
        roll(2, 2, 3, 3, 4, 6);
        assertFalse(shown(Ids.player1Cytevan1));
        assertTrue(shown(Ids.player2TurnIcon));

        // markPlayerDone(1) stands in here for player 2 having broken in, so that player's next
        // cytevan is marked.
        players.markPlayerDone(1);
        roll(2, 2, 3, 3, 4, 6);
        assertTrue(shown(Ids.player2Cytevan1));
        assertTrue(shown(Ids.player1TurnIcon));

        // Player 1 at 600 with two marks: the third cytevan takes 1000, giving 600 - 1000 = -400,
        // and all marks are cleared.
        players.setScore(0, 600);
        players.addCytevan(0);
        players.addCytevan(0);
        roll(2, 2, 3, 3, 4, 6);
        assertEquals("-400", ((TextView) activity.findViewById(Ids.player1Score)).getText().toString());
        assertFalse("the marks are cleared after the penalty", shown(Ids.player1Cytevan1));
        assertTrue(shown(Ids.player2TurnIcon));
    }

    @Test
    public void firstToTheTargetGetsALastRoundAndABetterScoreWinsTheGame() {
        // The goal is 5000 instead of the default 10000.
        prefs().edit().putString("PLAY_TO", "5000").commit();
        start();

        // Player 1 goes from 4600 to 5100, past 5000, so player 2 gets one last turn through the
        // mustBank dialog.
        bank500From(0, 4600);
        AlertDialog mustBank = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(mustBank.isShowing());
        assertEquals("Player 1 " + activity.getString(Texts.mustBankMessage), latestAlertMessage());
        // Checked last: the buttons should stay locked until the dialog's OK passes the turn on.
        boolean buttonsOpenBehindDialog = canBank() || activity.findViewById(Ids.rollButton).isEnabled();
        mustBank.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);

        // Player 2 goes from 4700 to 5200, beating the leader's 5100; the following dialog is
        // closed with its negative button.
        bank500From(1, 4700);
        AlertDialog noScore = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Player 2 " + activity.getString(Texts.noScoreMessage), latestAlertMessage());
        noScore.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1000);

        // Back at player 1, who is over the target: the game ends and the higher score wins.
        assertTrue(ShadowDialog.getLatestDialog() instanceof StatsDialog);
        // The name text keeps its trailing space.
        assertEquals("Player 2 ", winnerShown());
        // Once the game is over, player 2's roll box stays shown and Roll is disabled.
        assertTrue(shown(Ids.player2RollBox));
        assertFalse(activity.findViewById(Ids.rollButton).isEnabled());
        assertFalse("Roll/Bank enabled behind the last-round dialog", buttonsOpenBehindDialog);
    }

    @Test
    public void aPlayerLevelWithTheLeaderPassesOnAndTheTieGoesToThePlayerToMove() {
        prefs().edit().putString("PLAY_TO", "5000").commit();
        start();
        bank500From(0, 4600);
        AlertDialog mustBank = ShadowAlertDialog.getLatestAlertDialog();
        mustBank.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);

        // 4600 + 500 = 5100 only ties player 1, so Bank stays disabled.
        players.setScore(1, 4600);
        roll(5, 5, 5, 2, 3, 4);
        keep(6);
        assertFalse("5100 does not beat the leader's 5100", canBank());
        // No bank can end a turn level with the leader, so the total is put there directly and
        // the turn ends with a cytevan.
        players.setScore(1, 5100);
        // 2,3,4 on the three dice left is a cytevan, so player 2 stays level at 5100 and the game
        // ends with no further dialog.
        roll(2, 3, 4);

        assertSame("no new dialog", mustBank, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof StatsDialog);
        assertEquals("Player 1 ", winnerShown());
    }

    /** Player 1 to move with this total and turn score (earlier throws), and these dice on the board. */
    private void setBoard(int total, int turnScore, int... onBoard) {
        // Lets any step still pending run first, so that it cannot change the board after the
        // setup below.
        idle(1000);
        board.resetDice();
        players.setScore(0, total);
        board.setBaseScore(turnScore);
        for (int slot = 0; slot < 6; slot++) {
            board.setDieValue(slot + 1, onBoard[slot]);
        }
        // Called only after all six values are set, so it sees the whole board.
        board.refreshKeepers();
    }

    private String kept() {
        StringBuilder faces = new StringBuilder();
        // Kept-row slots 1 to 6, with 0 for an empty slot; a 1 and then a 5 kept read as 150000.
        for (int slot = 1; slot <= 6; slot++) {
            faces.append(board.getScoredValue(slot));
        }
        return faces.toString();
    }

    @Test
    public void theComputerRollsOnOrBanksByItsRule() {
        prefs().edit().putString("BREAK_IN_SCORE", "500").commit();
        start();
        // By what the assertions below show, rules[0] banks as soon as it breaks in or reaches the
        // goal, while rules[5] keeps rolling by its weighing.
        SAIParams passing = players.rules[0];
        SAIParams bold = players.rules[5];

        setBoard(0, 300, 2, 2, 3, 4, 6, 6);
        // A turn of 300 is below the 500 break-in, so rolling is chosen even with the lowest
        // random value.
        assertTrue("below the break-in it always rolls", activity.isValidSelection(passing, -100000));
        setBoard(0, 500, 2, 2, 3, 4, 6, 6);
        assertFalse("banks as soon as it breaks in", activity.isValidSelection(passing, 1000));
        // 0 position + 1200 for six dice - 250 for 500 at risk
        assertTrue(activity.isValidSelection(bold, 0));
        // 9800 + 500 reaches the default 10000 goal.
        setBoard(9800, 500, 2, 2, 3, 4, 6, 6);
        assertFalse("banks on reaching the target", activity.isValidSelection(passing, 1000));
        // -300 far ahead + 1200 - 250
        assertTrue(activity.isValidSelection(bold, 0));
        // -150 ahead + -300 for two dice - 250: the random value decides at the sign
        setBoard(2000, 500, 0, 0, 0, 0, 2, 3);
        assertTrue(activity.isValidSelection(bold, 700));
        assertFalse(activity.isValidSelection(bold, 699));
    }

    @Test
    public void theComputerHoldsATripleOrASingleAndEverythingWhenItBanks() {
        prefs().edit().putString("BREAK_IN_SCORE", "500").commit();
        start();
        SAIParams keeps333 = players.rules[3];
        SAIParams bold = players.rules[5];

        // Sorted 1,3,3,3,4,6: rules[3] keeps only the triple 3s, for 300, and leaves the 1 on the
        // board.
        setBoard(0, 0, 1, 3, 3, 3, 4, 6);
        activity.chooseDiceToHold(keeps333, 0);
        assertEquals("333000", kept());
        assertEquals(300, board.getTurnScore());
        setBoard(0, 0, 1, 3, 3, 3, 4, 6);
        // rules[5] keeps only the 1 from the same throw.
        activity.chooseDiceToHold(bold, 0);
        assertEquals("100000", kept());
        // From 2,2,2,4,5,6, rules[3] keeps the single 5 rather than the triple 2s.
        setBoard(0, 0, 2, 2, 2, 4, 5, 6);
        activity.chooseDiceToHold(keeps333, 0);
        assertEquals("500000", kept());

        // After the 1: -150 ahead + 500 for four dice - 250 for 700 at risk = 100, plus the random value.
        setBoard(2000, 600, 0, 1, 2, 4, 5, 6);
        // With random 0 the sum is 100, so it holds only the 1 and rolls on, leaving the 5 in slot
        // 5.
        activity.chooseDiceToHold(bold, 0);
        assertEquals("100000", kept());
        assertEquals(5, board.getDieValue(5));
        setBoard(2000, 600, 0, 1, 2, 4, 5, 6);
        // -101 brings the sum to -1, so it also holds the 5 and banks: 600 + 100 + 50 = 750.
        activity.chooseDiceToHold(bold, -101);
        assertEquals("150000", kept());
        assertEquals(750, board.getTurnScore());
    }
}
