/*
 * Robolectric tests play the free edition's PlayActivity. Each test builds the activity, then uses
 * reflection to replace its Dice random source with a ScriptedRandom seeded with the faces the
 * test lists. The tests click roll, keep and pass, and advance the main looper so the delayed
 * steps those clicks post, such as computer turns and dialogs, actually run. They check turn and
 * banked scores, dialogs, stored stats, menu intents, the computer's roll-again decision, the
 * scoring table, and that a turn survives recreation, rotation and quitting.
 */
package com.calreto.android.cytevan.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import testing.ScriptedRandom;

@RunWith(RobolectricTestRunner.class)
public class FreePlayTest {
    /**
     * Views for the rolled row, in slot order; keep(die) uses die - 1 as the index.
     */
    private static final int[] UPPER = { R.id.UpperD1ImageView, R.id.UpperD2ImageView,
            R.id.UpperD3ImageView, R.id.UpperD4ImageView, R.id.UpperD5ImageView, R.id.UpperD6ImageView };
    /**
     * Views for the kept row, where scored dice and their dividers are laid out.
     */
    private static final int[] LOWER = { R.id.LowerD1ImageView, R.id.LowerD2ImageView,
            R.id.LowerD3ImageView, R.id.LowerD4ImageView, R.id.LowerD5ImageView, R.id.LowerD6ImageView };

    /**
     * The controller is kept so tests can recreate, rotate or destroy the activity. After
     * recreate, activity must be read again from it.
     */
    private ActivityController<PlayActivity> controller;
    private PlayActivity activity;

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * The random source is swapped only after setup, so the script covers rolls made by later
     * clicks and not anything done during creation.
     */
    private PlayActivity start(int... faces) {
        controller = Robolectric.buildActivity(PlayActivity.class).setup();
        activity = controller.get();
        // A fresh script is needed whenever a new Dice exists, which is why tests set it again
        // after recreate.
        ReflectionHelpers.setField(dice(), "random", new ScriptedRandom(faces));
        return activity;
    }

    /**
     * Reads the field from the current activity on every call, so after recreate it returns the
     * new activity's dice.
     */
    private Dice dice() {
        return ReflectionHelpers.getField(activity, "mDice");
    }

    private Players players() {
        return ReflectionHelpers.getField(activity, "mPlayers");
    }

    /**
     * Advances the paused main looper's clock, running every task posted within that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The 1000 ms wait lets the steps posted by the click finish before the test reads the screen.
     */
    private void roll() {
        activity.findViewById(R.id.RollImageButton).performClick();
        idle(1000);
    }

    private void keep(int die) {
        activity.findViewById(UPPER[die - 1]).performClick();
        idle(1000);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(100);
    }

    /** Puts the faces in the scored row (0 = empty slot) and counts it. */
    private static int score(Dice dice, int... faces) {
        // All six slots are written, so slots left over from an earlier call are cleared to 0.
        for (int i = 1; i <= 6; i++) {
            dice.setLowerDieValue(i, i <= faces.length ? faces[i - 1] : 0);
        }
        return dice.calculateScore();
    }

    @Test
    public void gameAgainstComputerEndsWithWinnerDialogAndStoredStats() {
        // human throws 1,2,3,4,6,6; the computer then throws a cytevan 2,2,3,3,4,6
        start(1, 2, 3, 4, 6, 6, 2, 2, 3, 3, 4, 6);
        // Player 1 starts at 9900, so a kept 1 worth 100 reaches the 10000 goal.
        players().setPlayerScore(0, 9900);
        roll();
        keep(1);
        assertEquals("100", text(R.id.CurrentScoreTextView));
        activity.findViewById(R.id.PassImageButton).performClick();
        idle(1000);
        assertEquals("10000", text(R.id.Player1ScoreTextView));
        // Reaching the goal shows the last-round notice naming player 1.
        AlertDialog lastRound = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Player 1 " + activity.getString(R.string.lastround), message(lastRound));
        // Back leaves the notice up and both buttons locked: only OK moves on.
        lastRound.onBackPressed();
        assertTrue(lastRound.isShowing());
        assertFalse(activity.findViewById(R.id.RollImageButton).isEnabled());
        assertFalse(activity.findViewById(R.id.PassImageButton).isEnabled());

        // After OK, the 3000 ms wait lets the computer's scripted turn run. It does not overtake
        // player 1, so the winner dialog follows.
        press(lastRound, DialogInterface.BUTTON_POSITIVE);
        idle(3000);
        AlertDialog winner = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(lastRound, winner);
        assertEquals("Player 1 " + activity.getString(R.string.winner), message(winner));
        // One game is played and won; the best game is the final 10000, and the best turn is that
        // single 100-point turn.
        assertEquals(1, prefs().getInt("STATS_GAMES_PLAYED", 0));
        assertEquals(1, prefs().getInt("STATS_GAMES_WON", 0));
        assertEquals(10000, prefs().getInt("STATS_BEST_GAME", 0));
        assertEquals(100, prefs().getInt("STATS_BEST_TURN", 0));

        press(winner, DialogInterface.BUTTON_POSITIVE);
        // OK on the winner dialog finishes the game screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playMenuOpensItsSixDestinations() {
        // No faces are scripted; this test never rolls.
        start();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.PlayMenuRemoveAds);
        AlertDialog ads = ShadowAlertDialog.getLatestAlertDialog();
        // Declining remove-ads must close the dialog and start nothing.
        press(ads, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ads.isShowing());
        assertNull(shadow.getNextStartedActivity());

        shadow.clickMenuItem(R.id.PlayMenuRemoveAds);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Accepting opens a VIEW intent whose data carries the app's package name as its id
        // parameter.
        assertEquals("com.calreto.android.cytevan", store.getData().getQueryParameter("id"));

        shadow.clickMenuItem(R.id.PlayMenuStats);
        assertEquals(StatsActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.PlayMenuSettings);
        IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(PreferencesActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings are opened for a result with request code 0.
        assertEquals(0, settings.requestCode);
        shadow.clickMenuItem(R.id.PlayMenuHowToPlay);
        Intent howTo = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, howTo.getAction());
        assertTrue(howTo.getDataString().startsWith("http"));
        shadow.clickMenuItem(R.id.PlayMenuRecommend);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The untyped getParcelableExtra is used here, so the result is cast to Intent.
        assertEquals(Intent.ACTION_SEND,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadow.clickMenuItem(R.id.PlayMenuAbout);
        assertEquals("com.calreto.android.cytevan.AboutActivity",
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFinishesAtOnceUntilAHumanPassedThenAsks() {
        start();
        // Before any human has passed, back finishes the game at once with no question.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // human keeps a 1 and passes; the computer throws a cytevan and hands back
        start(1, 2, 3, 4, 6, 6, 2, 2, 3, 3, 4, 6);
        roll();
        keep(1);
        activity.findViewById(R.id.PassImageButton).performClick();
        // 3000 ms lets the computer's turn finish and hand the turn back to the human.
        idle(3000);
        activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(activity.isFinishing());
        // Once a human has banked points, back asks first. Confirming finishes with RESULT_OK and
        // player 1's banked 100 in the SCORE extra.
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(100, shadowOf(activity).getResultIntent().getIntExtra("SCORE", -1));
    }

    @Test
    public void rotationMidTurnKeepsKeptDiceDividersAndTurnScore() {
        // 1,1,1,2,3,4 keep the 1s; 2,3,5 keep the 5; 1,4 keep the 1, then rotate
        start(1, 1, 1, 2, 3, 4, 2, 3, 5, 1, 4);
        roll();
        keep(3);
        roll();
        keep(6);
        roll();
        keep(5);
        // 1000 for the three 1s, plus 50 for the 5, plus 100 for the last 1, gives 1150.
        assertEquals("1150", text(R.id.CurrentScoreTextView));

        // recreate builds a new instance, so activity is reassigned and the next idle lets its
        // restore steps run.
        controller.recreate();
        activity = controller.get();
        idle(1000);
        int[] kept = new int[6];
        int[] onBoard = new int[6];
        for (int i = 1; i <= 6; i++) {
            kept[i - 1] = dice().getLowerDieValue(i);
            onBoard[i - 1] = dice().getUpperDieValue(i);
        }
        // After the rebuild, the third throw's kept 1 is back on the board in slot 5. The kept row
        // holds 1, 1, 1, 5.
        assertArrayEquals(new int[] { 1, 1, 1, 5, 0, 0 }, kept);
        assertArrayEquals(new int[] { 0, 0, 0, 0, 1, 4 }, onBoard);
        assertEquals(View.VISIBLE, activity.findViewById(UPPER[4]).getVisibility());
        // Dividers are the visible ImageViews in the rolled layout that have no id. Each one marks
        // the boundary between throws in the kept row.
        List<Integer> dividerLefts = new ArrayList<>();
        ViewGroup rolled = activity.findViewById(R.id.RolledRelativeLayout);
        for (int i = 0; i < rolled.getChildCount(); i++) {
            View child = rolled.getChildAt(i);
            if (child instanceof ImageView && child.getId() == View.NO_ID && child.getVisibility() == View.VISIBLE) {
                dividerLefts.add(child.getLeft());
            }
        }
        assertEquals(2, dividerLefts.size());
        int third = activity.findViewById(LOWER[2]).getLeft();
        int fourth = activity.findViewById(LOWER[3]).getLeft();
        int fifth = activity.findViewById(LOWER[4]).getLeft();
        // One divider is expected between kept slots 3 and 4, after the triple, and one between
        // slots 4 and 5, after the 5.
        assertTrue(third < dividerLefts.get(0) && dividerLefts.get(0) < fourth);
        assertTrue(fourth < dividerLefts.get(1) && dividerLefts.get(1) < fifth);
        // 1000 + 50 = 1050, the score before the third throw's keep.
        assertEquals("1050", text(R.id.CurrentScoreTextView));
    }

    @Test
    public void scoringTableOfThisEdition() {
        start();
        Dice dice = dice();
        // Each call replaces the whole kept row, so the cases do not affect each other.
        assertEquals(4000, score(dice, 1, 1, 1, 1, 1, 1));
        assertEquals(2100, score(dice, 1, 1, 1, 1, 5, 5));
        assertEquals(1200, score(dice, 1, 1, 5, 5, 5, 5));
        assertEquals(1000, score(dice, 1, 2, 3, 4, 5, 6));
        assertEquals(750, score(dice, 2, 2, 3, 3, 6, 6));
        assertEquals(600, score(dice, 3, 3, 3, 3));
        assertEquals(1200, score(dice, 4, 4, 4, 4, 4));
        // With score456 off, four 3s drop from 600 to 300 and five 4s drop from 1200 to 400. The
        // flag is turned back on afterwards for the divider cases.
        dice.score456(false);
        assertEquals(300, score(dice, 3, 3, 3, 3));
        assertEquals(400, score(dice, 4, 4, 4, 4, 4));
        dice.score456(true);

        // a triple split by a divider is two throws; the base score is added on top
        dice.addDividerAtSlot(1);
        // Lets any work posted by adding the divider run before scoring.
        idle(100);
        assertEquals(300, score(dice, 1, 1, 1));
        dice.setBaseScore(500);
        // 300 from the split triple plus the base of 500 gives 800.
        assertEquals(800, score(dice, 1, 1, 1));
    }

    @Test
    public void threePairsCountOnlyWhenTheirScoreIsNotZero() {
        // A new activity is built for each setting, because THREE_PAIRS_SCORE is read when the
        // game is set up.
        for (String setting : new String[] { "750", "0" }) {
            prefs().edit().putString("THREE_PAIRS_SCORE", setting).commit();
            start();
            Dice dice = dice();
            int[] pairs = { 2, 2, 3, 3, 6, 6 };
            for (int i = 1; i <= 6; i++) {
                dice.setUpperDieValue(i, pairs[i - 1]);
            }
            boolean allowed = !setting.equals("0");
            // With a pairs score of 0, three pairs count as a cytevan and score 0. With 750 they
            // are not a cytevan and score 750.
            assertEquals(setting, !allowed, dice.isCytevan());
            assertEquals(setting, allowed ? 750 : 0, score(dice, pairs));
        }
    }

    /**
     * Only the two pass flags vary between calls; every other positional argument is fixed.
     */
    private static SAIParams params(boolean passAfterBreakIn, boolean passAfterGoingOut) {
        // every weighing table is 0, so only the random factor tips the weighing
        return new SAIParams(0, 0, 0, 0, new int[6], new int[9], new int[3], -100, 100,
                passAfterBreakIn, passAfterGoingOut, true, true, false, false, false, false, 0);
    }

    @Test
    public void computerRollAgainDecisionOnSetDice() {
        // MUST_ROLL and a break-in of 500 are stored before start so the game reads them at setup.
        prefs().edit().putBoolean("MUST_ROLL", true).putString("BREAK_IN_SCORE", "500").commit();
        start();
        Dice dice = dice();
        SAIParams cautious = params(true, true);

        // must roll once all six dice scored, even past the goal
        players().setPlayerScore(0, 9000);
        // Six 1s score 4000, which takes 9000 past the goal, yet the computer must still roll.
        score(dice, 1, 1, 1, 1, 1, 1);
        assertTrue(activity.AIRollAgainDecision(cautious, 0));
        // at the goal with five dice scored: passes only with mPassAfterGoingOut
        score(dice, 1, 1, 1, 1, 1);
        assertFalse(activity.AIRollAgainDecision(cautious, 0));
        assertTrue(activity.AIRollAgainDecision(params(true, false), 0));

        // just broke in (nothing banked, 1000 >= 500): passes only with mPassAfterBreakIn
        players().setPlayerScore(0, 0);
        score(dice, 1, 1, 1);
        assertFalse(activity.AIRollAgainDecision(cautious, 0));
        assertTrue(activity.AIRollAgainDecision(params(false, true), 0));

        // already in: a zero situation score rolls, a negative one passes
        players().setPlayerScore(0, 1000);
        assertTrue(activity.AIRollAgainDecision(cautious, 0));
        // The second argument is the situation score; any value below zero makes the computer
        // pass.
        assertFalse(activity.AIRollAgainDecision(cautious, -1));
    }

    @Test
    public void turningToLandscapeKeepsTheScreenAndItsTurn() {
        PlayActivity before = start(1, 1, 1, 2, 3, 4);
        roll();
        keep(3);
        // The +land qualifier and configurationChange simulate a rotation. assertSame shows the
        // activity handles the change itself instead of being rebuilt.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle(1000);
        assertSame(before, controller.get());
        assertEquals(1, dice().getLowerDieValue(3));
        // The kept 1 in slot 3 and the 1000 turn score remain after the rotation.
        assertEquals("1000", text(R.id.CurrentScoreTextView));
    }

    @Test
    public void aRebuiltScreenInTheLastRoundStillAsksToBeatTheLeader() {
        // Player 2 is set to human, so the rebuilt screen waits for clicks instead of playing for
        // player 2.
        prefs().edit().putBoolean("PLAYER_2_AI", false).commit();
        start(1, 2, 3, 4, 6, 6);
        players().setPlayerScore(0, 9900);
        roll();
        keep(1);
        activity.findViewById(R.id.PassImageButton).performClick();
        idle(1000);
        // OK on the last-round notice hands the turn to player 2 before the rebuild.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        controller.recreate();
        activity = controller.get();
        // The rebuilt activity has a new Dice, so it needs its own script before player 2 rolls.
        ReflectionHelpers.setField(dice(), "random", new ScriptedRandom(1, 1, 1, 2, 3, 4));
        idle(1000);
        roll();
        keep(3);
        assertEquals("1000", text(R.id.CurrentScoreTextView));
        // 1000 does not beat player 1's 10000, so player 2 can't pass.
        assertFalse(activity.findViewById(R.id.PassImageButton).isEnabled());
    }

    @Test
    public void aRebuiltScreenOnTheComputersTurnLetsTheComputerPlayOn() {
        start(1, 2, 3, 4, 6, 6);
        roll();
        keep(1);
        activity.findViewById(R.id.PassImageButton).performClick();
        // Only 300 ms pass, so the computer's turn has not finished when the screen is rebuilt.
        idle(300);

        controller.recreate();
        activity = controller.get();
        // the computer throws a cytevan and hands back
        ReflectionHelpers.setField(dice(), "random", new ScriptedRandom(2, 2, 3, 3, 4, 6));
        // The rebuilt screen keeps the roll button locked while the computer plays.
        assertFalse(activity.findViewById(R.id.RollImageButton).isEnabled());
        idle(3000);
        // After 3000 ms the computer's turn has run and handed back to player 1 at index 0, and
        // the roll button is enabled again.
        assertEquals(0, players().getPlayerIndex());
        assertTrue(activity.findViewById(R.id.RollImageButton).isEnabled());
    }

    @Test
    public void quittingStopsTheStepsStillPosted() {
        start(1, 2, 3, 4, 6, 6);
        roll();
        keep(1);
        activity.findViewById(R.id.PassImageButton).performClick();
        // 50 ms after pass, the computer's steps are still pending.
        idle(50);
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The full pause, stop and destroy sequence follows the confirmed quit.
        controller.pause().stop().destroy();
        // A computer roll now would find no scripted faces left and throw.
        idle(3000);
        // The index stays at 0 because the computer's posted turn never ran after the activity was
        // destroyed.
        assertEquals(0, players().getPlayerIndex());
    }
}
