/*
 * Exercises the shipped play screen through Robolectric: keeping and undoing dice, banking and the
 * computer's reply, the last round and winner dialog with stored stats, the options menu and
 * on-screen buttons, sign-in-gated achievement calls, and rebuilding the activity mid-turn.
 * start() builds the activity through a controller kept in a field, so a test can later recreate
 * it or change its configuration. script() swaps the board's random source for scripted faces, and
 * each rebuilt activity has to be scripted again. The helpers click and then idle the main looper,
 * so posted animation and computer steps finish before each assertion.
 */
package com.calreto.android.cytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.cytevan.PlayerManager;
import app.cytevan.StatsDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import testing.ScriptedRandom;

/**
 * Throws used below: 6,2,5,4,3,6 sorts to 2,3,4,5,6,6 (a 5 in slot 4 to keep); 5,1,2,1,5,1 is a
 * computer turn holding 1,1,1,5,5 = 1100 with one die left, which it banks; 2,2,3,3,4,6 is a
 * cytevan (no 1, 5 or triple) that ends a turn with nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    /**
     * Holds the controller of the latest start(); a test that starts twice keeps only the second.
     */
    private ActivityController<PlayActivity> controller;

    @After
    public void signOut() {
        // These fields are set by tests and are not rebuilt for each test, so they are reset after
        // every test.
        l1.l_2.signedIn = false;
        l1.l_2.unlocked.clear();
        l1.l_2.bestScores.clear();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the play screen with the board rolling the given faces, in order. */
    private PlayActivity start(int... faces) {
        // setup() takes the activity through create, start, resume and first layout, so its views
        // can be clicked at once.
        controller = Robolectric.buildActivity(PlayActivity.class).setup();
        return script(controller.get(), faces);
    }

    private static PlayActivity script(PlayActivity activity, int... faces) {
        // The board is the private field turn, and its private random is replaced, so later rolls
        // draw the given faces in order and a roll past the last face throws, which the quit test
        // relies on.
        Object board = ReflectionHelpers.getField(activity, "turn");
        ReflectionHelpers.setField(board, "random", new ScriptedRandom(faces));
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks a view and lets the roll or keep animation finish. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // 1000 ms of fake time lets a roll or keep animation finish; a computer turn needs the
        // longer idle in bank.
        idle(1000);
    }

    /** Banks and lets the computer play its whole turn. */
    private static void bank(Activity activity) {
        activity.findViewById(R.id.PassImageButton).performClick();
        // 5000 ms covers the computer's whole scripted turn, so scores are final when this
        // returns.
        idle(5000);
    }

    /** Clicks a button of the latest alert dialog and lets whatever it starts play out. */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The idle lets whatever turn the answer starts play out.
        idle(5000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean enabled(Activity activity, int id) {
        return activity.findViewById(id).isEnabled();
    }

    private static PlayerManager players(PlayActivity activity) {
        return ReflectionHelpers.getField(activity, "scoreBoard");
    }

    private static int drawableOf(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        // Robolectric records the resource a drawable was made from, which tells die faces and
        // goal badges apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The text of the ACTION_SEND chooser the activity started last. */
    private static String sharedText(Activity activity) {
        // The share is wrapped in a chooser; the send intent inside it carries the text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The options menu the window shows as open, or null; Robolectric only records it there. */
    private static Menu openOptionsMenu(Activity activity) {
        // getPanelState, isOpen and menu are private framework members reached by name, so this
        // helper depends on them.
        Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL),
                ClassParameter.from(boolean.class, false));
        boolean open = panel != null && (Boolean) ReflectionHelpers.getField(panel, "isOpen");
        return open ? ReflectionHelpers.getField(panel, "menu") : null;
    }

    @Test
    public void humanKeepsUndoesAndBanksThenTheComputerPlaysItsTurn() {
        // The human throws 6,2,5,4,3,6 and the computer then throws 5,1,2,1,5,1, as the class
        // comment describes.
        PlayActivity a = start(6, 2, 5, 4, 3, 6, 5, 1, 2, 1, 5, 1);
        // Before any roll only Roll is enabled, since there is nothing to bank.
        assertTrue(enabled(a, R.id.RollImageButton));
        assertFalse(enabled(a, R.id.PassImageButton));

        click(a, R.id.RollImageButton);
        // Sorted 2,3,4,5,6,6: the hint marks slot 4, the only scoring die.
        assertTrue(shown(a, R.id.Hint4ImageView));
        assertFalse(shown(a, R.id.Hint1ImageView));
        // Keeping the 5 moves it to the first kept slot and shows 50 as both the turn score and
        // the running total, 0 + 50.
        click(a, R.id.UpperD4ImageView);
        assertTrue(shown(a, R.id.LowerD1ImageView));
        assertFalse(shown(a, R.id.UpperD4ImageView));
        assertEquals("50", text(a, R.id.CurrentScoreTextView));
        assertEquals("50", text(a, R.id.TotalScoreScoreTextView));
        assertTrue(enabled(a, R.id.PassImageButton));

        // Clicking a kept die returns it to its board slot and takes its 50 back off.
        click(a, R.id.LowerD1ImageView);
        assertTrue(shown(a, R.id.UpperD4ImageView));
        assertFalse(shown(a, R.id.LowerD1ImageView));
        assertEquals("0", text(a, R.id.CurrentScoreTextView));

        click(a, R.id.UpperD4ImageView);
        assertEquals("50", text(a, R.id.CurrentScoreTextView));
        bank(a);

        // The human has 50; the computer keeps 1,1,1 and 5,5 for 1000 + 100 = 1100 and banks it;
        // PlayerScore shows the human's total again for the new turn.
        assertEquals("50", text(a, R.id.Player1ScoreTextView));
        assertEquals("1100", text(a, R.id.Player2ScoreTextView));
        assertEquals("50", text(a, R.id.PlayerScoreTextView));
        assertEquals("0", text(a, R.id.CurrentScoreTextView));
        assertTrue(enabled(a, R.id.RollImageButton));
        assertFalse(enabled(a, R.id.PassImageButton));
    }

    @Test
    public void reachingTheGoalGivesOthersALastTurnThenEndsTheGameAndStoresStats() {
        prefs().edit().putString("PLAY_TO", "5000").commit();
        // Human 50, computer 1100, then the human's last throw, 2,2,3,3,4,6, which is a cytevan.
        PlayActivity a = start(6, 2, 5, 4, 3, 6, 5, 1, 2, 1, 5, 1, 2, 2, 3, 3, 4, 6);
        // The computer starts at 4950, so its 1100 makes 6050, past the 5000 goal.
        players(a).setScore(1, 4950);
        String computer = text(a, R.id.Player2NameTextView);
        click(a, R.id.RollImageButton);
        click(a, R.id.UpperD4ImageView);
        bank(a);

        // The computer banks 1100 and goes past 5000: everyone else gets one last turn.
        AlertDialog lastRound = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(computer + " " + a.getString(app.cytevan.Texts.mustBankMessage),
                shadowOf(lastRound).getMessage().toString());
        // Checked last, so that the rest of the ending is still checked if this fails.
        boolean lockedDuringLastRoundDialog =
                !enabled(a, R.id.RollImageButton) && !enabled(a, R.id.PassImageButton);
        // OK hands the last turn to the human and unlocks Roll.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(lastRound.isShowing());
        assertTrue(enabled(a, R.id.RollImageButton));

        // The cytevan ends the human's last turn, and with it the game.
        click(a, R.id.RollImageButton);
        idle(5000);
        Dialog winner = ShadowDialog.getLatestDialog();
        assertTrue(winner instanceof StatsDialog);
        assertTrue(winner.isShowing());
        // The winner's name keeps its trailing space, and the score is shown grouped, 6,050.
        assertEquals(computer + " ", text(winner, R.id.StatsName));
        assertEquals("6,050", text(winner, R.id.StatsScore));
        // There is no share button when the computer wins.
        assertEquals(View.GONE, winner.findViewById(R.id.DialogShareImageButton).getVisibility());
        assertEquals(a.getString(R.string.stats_message_flagged), text(winner, R.id.StatsMessage));

        SharedPreferences stats = prefs();
        // Stats track only player 0: one game played, none won, and 50 as the best game, worst
        // game and best turn.
        assertEquals(1, stats.getInt("STATS_GAMES_PLAYED", -1));
        assertEquals(0, stats.getInt("STATS_GAMES_WON", -1));
        assertEquals(50, stats.getInt("STATS_BEST_GAME", -1));
        assertEquals(50, stats.getInt("STATS_WORST_GAME", -1));
        assertEquals(50, stats.getInt("STATS_BEST_TURN", -1));
        assertTrue("Roll and Bank stay locked until the last-round dialog's OK",
                lockedDuringLastRoundDialog);
    }

    @Test
    public void winnerDialogShowsStoredStatsAndSharesClosesAndExits() {
        // Stored stats before this game: 4 played, 2 won, best 8000, worst 3000.
        prefs().edit().putString("PLAY_TO", "5000").putInt("STATS_GAMES_PLAYED", 4)
                .putInt("STATS_GAMES_WON", 2).putInt("STATS_BEST_GAME", 8000)
                .putInt("STATS_WORST_GAME", 3000).commit();
        // Human: 1,2,3,4,6,6, keeps the 1 and passes 5000. The computer's last turn is a cytevan.
        PlayActivity a = start(6, 4, 1, 3, 2, 6, 2, 2, 3, 3, 4, 6);
        // 4950 + 100 for the kept 1 makes 5050, past the goal.
        players(a).setScore(0, 4950);
        click(a, R.id.RollImageButton);
        click(a, R.id.UpperD1ImageView);
        bank(a);
        // OK starts the computer's last turn, which is a cytevan, so the game ends with the human
        // ahead.
        answer(DialogInterface.BUTTON_POSITIVE);

        Dialog winner = ShadowDialog.getLatestDialog();
        assertTrue(winner instanceof StatsDialog);
        assertEquals("Player 1 ", text(winner, R.id.StatsName));
        assertEquals("5,050", text(winner, R.id.StatsScore));
        // 5050 is neither above the best nor below the worst, so 8000 and 3000 stay.
        assertEquals("8,000", text(winner, R.id.StatsBestGameScore));
        assertEquals("3,000", text(winner, R.id.StatsWorstGame));
        assertEquals(a.getString(R.string.stats_message_default), text(winner, R.id.StatsMessage));
        // Played and won each go up by one: 4 + 1 and 2 + 1.
        assertEquals(5, prefs().getInt("STATS_GAMES_PLAYED", -1));
        assertEquals(3, prefs().getInt("STATS_GAMES_WON", -1));

        winner.findViewById(R.id.DialogShareImageButton).performClick();
        // The shared text holds the score without grouping.
        assertTrue(sharedText(a).contains("5050"));

        // Close only dismisses the dialog; Exit also finishes the activity. show() reopens the
        // same dialog for the second check.
        winner.findViewById(R.id.CloseImageButton).performClick();
        assertFalse(winner.isShowing());
        assertFalse(a.isFinishing());
        winner.show();
        winner.findViewById(R.id.ExitImageButton).performClick();
        assertFalse(winner.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void menuItemsStartWhatTheyName() {
        PlayActivity a = start();
        // With no PLAY_TO set, the badge is the 10000 image.
        assertEquals(R.drawable.gm_10000, drawableOf(a, R.id.GoalImageView));

        // Settings starts PreferencesActivity for a result with request code 0; when the result
        // arrives the play screen reads PLAY_TO again and switches the badge.
        shadowOf(a).clickMenuItem(R.id.PlayMenuSettings);
        IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PreferencesActivity.class.getName(),
                settings.intent.getComponent().getClassName());
        assertEquals(0, settings.requestCode);
        prefs().edit().putString("PLAY_TO", "5000").commit();
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(R.drawable.gm_5000, drawableOf(a, R.id.GoalImageView));

        shadowOf(a).clickMenuItem(R.id.PlayMenuStats);
        assertEquals(StatsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // How to play and the newsletter each send ACTION_VIEW with a fixed web address.
        shadowOf(a).clickMenuItem(R.id.PlayMenuHowToPlay);
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rules.getAction());
        assertEquals(Uri.parse("https://studio.example/games/dice/rules/"), rules.getData());
        shadowOf(a).clickMenuItem(R.id.PlayMenuNewsletter);
        Intent newsletter = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, newsletter.getAction());
        assertEquals(Uri.parse("https://studio.example/newsletter/"), newsletter.getData());
        shadowOf(a).clickMenuItem(R.id.PlayMenuAbout);
        assertEquals(AboutActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenButtonsOpenMenuShareQuitAndStayOffPlayGamesWhenSignedOut() {
        PlayActivity a = start();
        // No menu is open until the on-screen menu button is clicked.
        assertNull(openOptionsMenu(a));
        click(a, R.id.MenuImageButton);
        Menu menu = openOptionsMenu(a);
        // The menu's items, in the order they must appear.
        int[] items = { R.id.PlayMenuSettings, R.id.PlayMenuStats, R.id.PlayMenuHowToPlay,
                R.id.PlayMenuNewsletter, R.id.PlayMenuAbout };
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getItem(i).getItemId());
        }

        // The screen's share button sends the plain share text, with no score in it.
        click(a, R.id.ShareButton);
        assertEquals(a.getString(R.string.share_text), sharedText(a));
        // While signed out, the achievements and leaderboards buttons start nothing.
        click(a, R.id.AchievementsImageButton);
        click(a, R.id.LeaderboardsImageButton);
        assertNull(shadowOf(a).getNextStartedActivity());

        // With nothing banked yet, Back finishes at once with RESULT_CANCELED.
        click(a, R.id.BackImageButton);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        // After a bank Back asks first.
        PlayActivity b = start(6, 2, 5, 4, 3, 6, 2, 2, 3, 3, 4, 6);
        click(b, R.id.RollImageButton);
        click(b, R.id.UpperD4ImageView);
        bank(b);
        // After a bank, Back shows the new-game prompt, and No keeps the game going.
        click(b, R.id.BackImageButton);
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(b.getString(R.string.newgame), shadowOf(quit).getMessage().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(quit.isShowing());
        assertFalse(b.isFinishing());
        click(b, R.id.BackImageButton);
        // Yes finishes the activity with the human's 50 in the SCORE extra.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(b.isFinishing());
        assertEquals(50, shadowOf(b).getResultIntent().getIntExtra("SCORE", -1));
    }

    @Test
    public void playGamesButtonsAndBigTurnsReachTheServiceOnlyWhenSignedIn() {
        // Set before the screen is built, since the screen reads the sign-in state when it is
        // built, as the second half of this test shows.
        l1.l_2.signedIn = true;
        // 1,1,1 kept as one triple is a 1000 turn.
        PlayActivity a = start(1, 4, 1, 2, 1, 3, 2, 2, 3, 3, 4, 6);
        click(a, R.id.AchievementsImageButton);
        IntentForResult achievements = shadowOf(a).getNextStartedActivityForResult();
        // The achievements screen uses request code 1 and the leaderboards screen request code 2.
        assertEquals("l1.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
        assertEquals(1, achievements.requestCode);
        click(a, R.id.LeaderboardsImageButton);
        IntentForResult leaderboards = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("l1.SHOW_LEADERBOARDS", leaderboards.intent.getAction());
        assertEquals(2, leaderboards.requestCode);

        click(a, R.id.RollImageButton);
        // Sorted 1,1,1,2,3,4: slot 3 is a 1, and clicking it keeps the triple for 1000.
        click(a, R.id.UpperD3ImageView);
        assertEquals("1000", text(a, R.id.CurrentScoreTextView));
        bank(a);
        // Banking 1000 unlocks one achievement and submits 1000 as a leaderboard score; both ids
        // are compared as given.
        assertTrue(l1.l_2.unlocked.contains("CgkI0cTItf0KEAIQBw"));
        assertEquals(Long.valueOf(1000), l1.l_2.bestScores.get("CgkI0cTItf0KEAIQEg"));

        // A screen that started signed out sends nothing, even once the service would accept it.
        signOut();
        // b is built while signed out and signed in only afterwards, so it still sends nothing.
        PlayActivity b = start(1, 4, 1, 2, 1, 3, 2, 2, 3, 3, 4, 6);
        l1.l_2.signedIn = true;
        click(b, R.id.AchievementsImageButton);
        assertNull(shadowOf(b).getNextStartedActivityForResult());
        click(b, R.id.RollImageButton);
        click(b, R.id.UpperD3ImageView);
        bank(b);
        assertTrue(l1.l_2.unlocked.isEmpty());
        assertTrue(l1.l_2.bestScores.isEmpty());
    }

    @Test
    public void rotationKeepsEarlierKeptGroupsDividersAndTurnScore() {
        // 1,1,1 kept, then one 5 of 2,3,5, then the 1 of 1,6 kept before the rotation.
        PlayActivity a = start(1, 2, 1, 3, 1, 4, 5, 2, 3, 6, 1);
        // Throw 1 sorts to 1,1,1,2,3,4, and slot 3 keeps the triple for 1000. Throw 2, 5,2,3,
        // sorts to 2,3,5 in slots 4 to 6, so slot 6 is the 5 (+50). Throw 3, 6,1, sorts to 1,6 in
        // slots 5 and 6, so slot 5 is the 1 (+100), for 1150.
        click(a, R.id.RollImageButton);
        click(a, R.id.UpperD3ImageView);
        click(a, R.id.RollImageButton);
        click(a, R.id.UpperD6ImageView);
        click(a, R.id.RollImageButton);
        click(a, R.id.UpperD5ImageView);
        assertEquals("1150", text(a, R.id.CurrentScoreTextView));
        // Dividers after kept slots 3 and 4 separate the three throws' groups.
        assertTrue(shown(a, R.id.Sideline3ImageView));
        assertTrue(shown(a, R.id.Sideline4ImageView));

        // After the rebuild the earlier groups stay (1,1,1 and 5 in kept slots 1 to 4, with
        // dividers 3 and 4), but the 1 kept in the current throw goes back to board slot 5, so the
        // turn drops by 100 to 1050 and Roll is enabled.
        controller.recreate();
        idle(1000);
        PlayActivity r = controller.get();
        int[] kept = { R.id.LowerD1ImageView, R.id.LowerD2ImageView, R.id.LowerD3ImageView,
                R.id.LowerD4ImageView };
        for (int id : kept) {
            assertTrue(shown(r, id));
        }
        assertEquals(R.drawable.die_5_face, drawableOf(r, R.id.LowerD4ImageView));
        assertFalse(shown(r, R.id.LowerD5ImageView));
        assertTrue(shown(r, R.id.UpperD5ImageView));
        assertTrue(shown(r, R.id.UpperD6ImageView));
        assertEquals(R.drawable.die_1_face, drawableOf(r, R.id.UpperD5ImageView));
        assertTrue(shown(r, R.id.Sideline3ImageView));
        assertTrue(shown(r, R.id.Sideline4ImageView));
        assertFalse(shown(r, R.id.Sideline2ImageView));
        assertFalse(shown(r, R.id.Sideline5ImageView));
        assertEquals("1050", text(r, R.id.CurrentScoreTextView));
        assertTrue(enabled(r, R.id.RollImageButton));
    }

    @Test
    public void turningToLandscapeKeepsTheScreenAndItsTurn() {
        PlayActivity a = start(1, 2, 1, 3, 1, 4);
        click(a, R.id.RollImageButton);
        click(a, R.id.UpperD3ImageView);
        // assertSame checks that the landscape change keeps the same activity instance instead of
        // creating a new one.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle(1000);
        assertSame(a, controller.get());
        assertTrue(shown(a, R.id.LowerD3ImageView));
        assertEquals("1000", text(a, R.id.CurrentScoreTextView));
    }

    @Test
    public void aRebuiltScreenInTheLastRoundStillAsksToBeatTheLeader() {
        prefs().edit().putString("PLAY_TO", "5000").commit();
        // The computer reaches 4950 + 1100 = 6050, and OK gives the human the last turn.
        PlayActivity a = start(6, 2, 5, 4, 3, 6, 5, 1, 2, 1, 5, 1);
        players(a).setScore(1, 4950);
        click(a, R.id.RollImageButton);
        click(a, R.id.UpperD4ImageView);
        bank(a);
        answer(DialogInterface.BUTTON_POSITIVE);

        controller.recreate();
        // The rebuilt activity has a new board, so it is scripted again.
        PlayActivity r = script(controller.get(), 6, 2, 5, 4, 3, 6);
        idle(1000);
        click(r, R.id.RollImageButton);
        click(r, R.id.UpperD4ImageView);
        // The human's banked 50 plus the newly kept 50 makes 100.
        assertEquals("100", text(r, R.id.TotalScoreScoreTextView));
        // 100 does not beat the computer's 6050, so the turn can't be banked.
        assertFalse(enabled(r, R.id.PassImageButton));
    }

    @Test
    public void aRebuiltScreenOnTheComputersTurnLetsTheComputerPlayOn() {
        // After Bank, idling only 300 ms leaves the computer's turn begun but unfinished when the
        // screen is rebuilt.
        PlayActivity a = start(6, 2, 5, 4, 3, 6);
        click(a, R.id.RollImageButton);
        click(a, R.id.UpperD4ImageView);
        a.findViewById(R.id.PassImageButton).performClick();
        idle(300);

        controller.recreate();
        PlayActivity r = script(controller.get(), 5, 1, 2, 1, 5, 1);
        // Roll stays disabled while the rebuilt screen plays the computer's turn to 1100, then
        // comes back on for the human.
        assertFalse(enabled(r, R.id.RollImageButton));
        idle(5000);
        assertEquals("1100", text(r, R.id.Player2ScoreTextView));
        assertTrue(enabled(r, R.id.RollImageButton));
    }

    @Test
    public void quittingStopsTheStepsStillPosted() {
        // Bank, then quit 50 ms later while computer steps are still posted; Yes on the quit
        // prompt and destroy must clear them.
        PlayActivity a = start(6, 2, 5, 4, 3, 6);
        click(a, R.id.RollImageButton);
        click(a, R.id.UpperD4ImageView);
        a.findViewById(R.id.PassImageButton).performClick();
        idle(50);
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        controller.pause().stop().destroy();
        // A computer roll now would find no scripted faces left and throw.
        idle(5000);
        // The computer never scored.
        assertEquals(0, players(a).getScore(1));
    }
}
