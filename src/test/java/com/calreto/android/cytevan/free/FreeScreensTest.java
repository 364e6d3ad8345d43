/*
 * Drives the free edition's stats, rule-settings, player-settings and help screens under
 * Robolectric the way a player would, then checks what they show and what reaches the play screen.
 * Helpers tap rows of a preference screen's list, pick entries in the list dialog that opens, and
 * read summaries and text views. Values pass from screen to screen only through the default shared
 * preferences. Each test therefore sets or changes them before it builds the screen that reads
 * them, and it idles the main looper after clicks so that posted work and dialogs take effect.
 */
package com.calreto.android.cytevan.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FreeScreensTest {
    /**
     * This is the preferences file the screens read and write, so values put here before an
     * activity is built are the ones that screen sees.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Robolectric's main looper does not run posted messages by itself; this runs every
        // message that is due, such as showing a dialog or rebuilding a list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the preference's row in the screen's list, as a player would. */
    @SuppressWarnings("deprecation")
    private static void tap(PreferenceActivity activity, String key) {
        // Idling first lets the root adapter reflect rows added or removed by an earlier change
        // before the rows are searched.
        idle();
        ListAdapter rows = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            if (row instanceof Preference && key.equals(((Preference) row).getKey())) {
                // The list view counts header rows in item positions, so the adapter index is
                // shifted by the header count; with no headers the two are equal.
                activity.getListView().performItemClick(null, i + activity.getListView().getHeaderViewsCount(), i);
                idle();
                return;
            }
        }
        // Reaching here means no row has the key, for example a preference that the screen has
        // removed.
        fail(key + " is not shown");
    }

    /** Taps a list preference and picks the entry with the given value in its dialog. */
    @SuppressWarnings("deprecation")
    private static void choose(PreferenceActivity activity, String key, String value) {
        tap(activity, key);
        // The dialog lists entries in the same order as the entry values, so the value's index is
        // also the dialog row to click.
        int index = ((ListPreference) activity.findPreference(key)).findIndexOfValue(value);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
        idle();
    }

    @SuppressWarnings("deprecation")
    private static String summary(PreferenceActivity activity, String key) {
        return activity.findPreference(key).getSummary().toString();
    }

    @Test
    public void statsShowStoredValuesAndClearZeroesThem() {
        // commit writes synchronously, so all five values are stored before the stats screen is
        // built.
        prefs().edit().putString("PLAYER_1_NAME", "Zoe").putInt("STATS_GAMES_PLAYED", 9)
                .putInt("STATS_GAMES_WON", 7).putInt("STATS_BEST_TURN", 2500)
                .putInt("STATS_BEST_GAME", 12000).commit();
        StatsActivity stats = Robolectric.setupActivity(StatsActivity.class);
        assertEquals("Zoe", text(stats, R.id.StatsName));
        assertEquals("9", text(stats, R.id.StatsGamesPlayed));
        assertEquals("7", text(stats, R.id.StatsGamesWon));
        // Seven wins in nine games is about 77.8 percent; the expected 77% shows the percentage is
        // cut down to a whole number, not rounded up.
        assertEquals("77%", text(stats, R.id.StatsPercentWon));
        assertEquals("2500 points", text(stats, R.id.StatsBestTurn));
        assertEquals("12000 points", text(stats, R.id.StatsBestGameScore));

        // Clearing must update the shown values in place and also reset the stored counters. The
        // loop below reads each key with -1 as the default, so a key that was removed rather than
        // set to zero fails the check.
        stats.findViewById(R.id.StatsClearButton).performClick();
        assertEquals("0", text(stats, R.id.StatsGamesPlayed));
        assertEquals("0", text(stats, R.id.StatsGamesWon));
        assertEquals("0%", text(stats, R.id.StatsPercentWon));
        assertEquals("0 points", text(stats, R.id.StatsBestTurn));
        assertEquals("0 points", text(stats, R.id.StatsBestGameScore));
        for (String key : new String[] { "STATS_GAMES_PLAYED", "STATS_GAMES_WON", "STATS_BEST_TURN", "STATS_BEST_GAME" }) {
            assertEquals(key, 0, prefs().getInt(key, -1));
        }
    }

    @Test
    public void ruleListsShowLabelsAndAChangeReachesANewGame() {
        PreferencesActivity settings = Robolectric.setupActivity(PreferencesActivity.class);
        // Summaries show the chosen entry's label with a thousands separator, not the raw stored
        // value such as 10000.
        assertEquals("None", summary(settings, "BREAK_IN_SCORE"));
        assertEquals("10,000 points", summary(settings, "PLAY_TO"));
        assertEquals("750 points", summary(settings, "THREE_PAIRS_SCORE"));
        assertEquals("1,000 points", summary(settings, "TRIPLE_CYTEVAN"));

        choose(settings, "PLAY_TO", "5000");
        choose(settings, "THREE_PAIRS_SCORE", "1500");
        assertEquals("5,000 points", summary(settings, "PLAY_TO"));
        assertEquals("1,500 points", summary(settings, "THREE_PAIRS_SCORE"));

        // A play screen built after the two choices must use the new goal and the new scoring for
        // three pairs.
        PlayActivity play = Robolectric.setupActivity(PlayActivity.class);
        ImageView goal = play.findViewById(R.id.GoalImageView);
        assertEquals(R.drawable.gm_5000, shadowOf(goal.getDrawable()).getCreatedFromResId());
        // The play screen's dice are read by reflection so that a fixed set of faces can be scored
        // without rolling.
        Dice dice = ReflectionHelpers.getField(play, "mDice");
        int[] pairs = { 2, 2, 3, 3, 6, 6 };
        // Dice are numbered 1 to 6, so pairs[i - 1] sets die i. The faces 2,2,3,3,6,6 make three
        // pairs, which must now score the chosen 1500 rather than the 750 shown before.
        for (int i = 1; i <= 6; i++) {
            dice.setLowerDieValue(i, pairs[i - 1]);
        }
        assertEquals(1500, dice.calculateScore());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void playerCountAndComputerSwitchShapeTheScreenAndTheNextGame() {
        PlayerPreferencesActivity players = Robolectric.setupActivity(PlayerPreferencesActivity.class);
        // By default there are two players, player 2 is a computer (its computer-name row shows
        // and its human-name row does not), and no player 3 category exists.
        assertEquals("2", summary(players, "PLAYER_NUM"));
        assertNull(players.findPreference("PLAYER_3_CATEGORY"));
        assertNotNull(players.findPreference("PLAYER_2_AI_NAME"));
        assertNull(players.findPreference("PLAYER_2_NAME"));

        // Raising the count to 3 must add player 3's rows but not player 4's.
        choose(players, "PLAYER_NUM", "3");
        assertEquals("3", summary(players, "PLAYER_NUM"));
        assertNotNull(players.findPreference("PLAYER_3_NAME"));
        assertNull(players.findPreference("PLAYER_4_CATEGORY"));
        // Tapping player 2's computer switch turns it off, so the computer-name row is swapped for
        // the human-name row.
        tap(players, "PLAYER_2_AI");
        assertNull(players.findPreference("PLAYER_2_AI_NAME"));
        assertNotNull(players.findPreference("PLAYER_2_NAME"));
        // This opens the name dialog. The name is typed into the preference's edit field, and the
        // positive button confirms it, after which the row's title shows it.
        tap(players, "PLAYER_3_NAME");
        ((EditTextPreference) players.findPreference("PLAYER_3_NAME")).getEditText().setText("Zoe");
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Zoe", players.findPreference("PLAYER_3_NAME").getTitle().toString());

        // Player 2 is now human with no name typed and must show the default label. With three
        // players the fourth name view must be invisible.
        PlayActivity play = Robolectric.setupActivity(PlayActivity.class);
        assertEquals("Player 1", text(play, R.id.Player1NameTextView));
        assertEquals("Player 2", text(play, R.id.Player2NameTextView));
        assertEquals("Zoe", text(play, R.id.Player3NameTextView));
        assertEquals(View.VISIBLE, play.findViewById(R.id.Player3NameTextView).getVisibility());
        assertEquals(View.INVISIBLE, play.findViewById(R.id.Player4NameTextView).getVisibility());
    }

    @Test
    public void helpLoadsThePageItIsAskedFor() {
        String[] pages = { HelpActivity.CYTEVAN_RULES_URL, HelpActivity.NEWSLETTER_URL, HelpActivity.WHATSNEW_URL };
        // The page index in the extra must load the URL at that position of pages: 0 the rules, 1
        // the newsletter, 2 what's new.
        for (int page = 0; page < pages.length; page++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                    .putExtra(PlayActivity.URL_EXTRA, page);
            // Building with the intent hands the extra to the activity, and setup runs it through
            // create, start and resume.
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
            WebView web = help.findViewById(R.id.HelpWebView);
            assertEquals(pages[page], shadowOf(web).getLastLoadedUrl());
        }
        // With no page asked for, the rules page shows.
        HelpActivity plain = Robolectric.setupActivity(HelpActivity.class);
        assertEquals(pages[0], shadowOf((WebView) plain.findViewById(R.id.HelpWebView)).getLastLoadedUrl());
    }
}
