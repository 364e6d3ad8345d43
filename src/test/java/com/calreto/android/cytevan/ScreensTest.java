/*
 * Robolectric tests drive the stats, rule settings, player settings, help and about screens
 * through their real views and the app's default SharedPreferences, and check both what each
 * screen shows and what it stores. Most tests write preferences before building an activity,
 * because the screens read those values during setup. The settings tests then build PlayActivity
 * to confirm that the game picks up what was changed. The stats test sets the signedIn flag on
 * l1.l_2, and signOut clears it after every test so no later test starts with it set.
 */
package com.calreto.android.cytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The flag is reached through a class path, not through a test instance, so it would stay set
     * for later tests unless it is cleared here.
     */
    @After
    public void signOut() {
        l1.l_2.signedIn = false;
    }

    /**
     * This is the same preferences file the screens read and write, so a test can seed values
     * before setup and read back what a screen saved.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * current layout has no view with that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Changes a setting the way the screen does when the player picks a value. */
    private static void change(Preference pref, Object value) {
        // What the protected Preference.callChangeListener does before a new value is saved.
        assertTrue(pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value));
        // The value's type must match the preference: String for list and text preferences,
        // Boolean for check boxes. Any other preference kind is cast to EditTextPreference and
        // fails there. The listener runs before the value is set, as on a real screen, so during
        // the call it still sees the old stored value.
        if (pref instanceof ListPreference) {
            ((ListPreference) pref).setValue((String) value);
        } else if (pref instanceof CheckBoxPreference) {
            ((CheckBoxPreference) pref).setChecked((Boolean) value);
        } else {
            ((EditTextPreference) pref).setText((String) value);
        }
    }

    /**
     * A missing entry counts as hidden. The player tests rely on the screen removing entries from
     * the group, not just disabling them.
     */
    private static boolean shown(PreferenceGroup group, String key) {
        return group.findPreference(key) != null;
    }

    /**
     * A new StatsActivity is built on each call so the percentage is read from the values just
     * committed. For example, winPercent(2, 3) stores 2 won and 3 played and returns the
     * StatsPercentWon text.
     */
    private static String winPercent(int won, int played) {
        prefs().edit().putInt("STATS_GAMES_WON", won).putInt("STATS_GAMES_PLAYED", played).commit();
        return text(Robolectric.setupActivity(StatsActivity.class), R.id.StatsPercentWon);
    }

    @Test
    public void statsScreenShowsResetsSharesAndLaunchesTheGamesIntent() {
        // Stats are committed before setup because the screen fills its text views from
        // preferences as it is created.
        prefs().edit().putString("PLAYER_1_NAME", "Ann").putInt("STATS_GAMES_WON", 3)
                .putInt("STATS_GAMES_PLAYED", 4).putInt("STATS_BEST_TURN", 1250)
                .putInt("STATS_BEST_GAME", 10350).commit();
        StatsActivity stats = Robolectric.setupActivity(StatsActivity.class);
        assertEquals("Ann", text(stats, R.id.StatsName));
        assertEquals("3", text(stats, R.id.StatsGamesWon));
        assertEquals("4", text(stats, R.id.StatsGamesPlayed));
        // 3 won of 4 played gives 75%.
        assertEquals("75%", text(stats, R.id.StatsPercentWon));
        // Counts are shown with a grouping comma and the word "points", so 1250 reads "1,250
        // points".
        assertEquals("1,250 points", text(stats, R.id.StatsBestTurn));
        assertEquals("10,350 points", text(stats, R.id.StatsBestGameScore));

        // Clear zeroes the four counters but leaves the player name alone, as the next assertion
        // checks.
        stats.findViewById(R.id.StatsClearButton).performClick();
        assertEquals("Ann", text(stats, R.id.StatsName));
        assertEquals("0", text(stats, R.id.StatsGamesWon));
        assertEquals("0", text(stats, R.id.StatsGamesPlayed));
        assertEquals("0%", text(stats, R.id.StatsPercentWon));
        assertEquals("0 points", text(stats, R.id.StatsBestTurn));
        assertEquals("0 points", text(stats, R.id.StatsBestGameScore));
        // The default of -1 makes a removed key fail this check rather than pass as 0, so the keys
        // must be written back as 0.
        for (String key : new String[] {"STATS_GAMES_WON", "STATS_GAMES_PLAYED", "STATS_BEST_TURN", "STATS_BEST_GAME"}) {
            assertEquals(key, 0, prefs().getInt(key, -1));
        }

        // Share must open a chooser titled "Share with" that wraps a plain-text SEND intent with a
        // fixed subject and message.
        stats.findViewById(R.id.ShareButton).performClick();
        Intent chooser = shadowOf(stats).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // This typed overload of getParcelableExtra needs API 33 or later in the Robolectric SDK.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Cytevan Dice", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I am playing Cytevan Dice on Android. Give it a try!", send.getStringExtra(Intent.EXTRA_TEXT));

        // While signed out, the button starts nothing, so there is no pending intent to pop.
        stats.findViewById(R.id.IntentButton).performClick();
        assertNull(shadowOf(stats).getNextStartedActivity());
        l1.l_2.signedIn = true;
        // requestCode is set directly on the activity; the assertion below checks that it is
        // passed through to the for-result launch.
        stats.requestCode = 7;
        stats.findViewById(R.id.IntentButton).performClick();
        IntentForResult launched = shadowOf(stats).getNextStartedActivityForResult();
        assertEquals("intents.SHOW", launched.intent.getAction());
        assertEquals(7, launched.requestCode);
    }

    @Test
    public void ruleSettingsStoreTheGameDefaultsAndAChangedGoalReachesTheGame() {
        PreferencesActivity settings = Robolectric.setupActivity(PreferencesActivity.class);
        // Each row holds the key, the expected stored default, and the expected summary. A
        // break-in value of "0" is summarised as "None".
        String[][] lists = {
                {"BREAK_IN_SCORE", "0", "None"}, {"PLAY_TO", "10000", "10,000 points"},
                {"THREE_PAIRS_SCORE", "750", "750 points"}, {"TRIPLE_CYTEVAN", "1000", "1,000 points"},
                {"THREE_ACES_SCORE", "1000", "1,000 points"}, {"STRAIGHT_SCORE", "1500", "1,500 points"}};
        for (String[] list : lists) {
            ListPreference pref = (ListPreference) settings.findPreference(list[0]);
            assertEquals(list[0], list[1], pref.getValue());
            // Defaults must already be stored in preferences after setup, not just shown in the
            // widget.
            assertEquals(list[0], list[1], prefs().getString(list[0], null));
            assertEquals(list[0], list[2], pref.getSummary().toString());
        }

        ListPreference playTo = (ListPreference) settings.findPreference("PLAY_TO");
        // Goes through the change listener, as the screen does, so the summary updates along with
        // the stored value.
        change(playTo, "5000");
        assertEquals("5,000 points", playTo.getSummary().toString());
        assertEquals("5000", prefs().getString("PLAY_TO", null));

        // Building the game after the change shows that it reads PLAY_TO at setup and chooses the
        // goal drawable that matches 5000.
        PlayActivity play = Robolectric.setupActivity(PlayActivity.class);
        ImageView goal = play.findViewById(R.id.GoalImageView);
        assertEquals(R.drawable.gm_5000, shadowOf(goal.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playerSettingsFollowTheCountAndComputerSwitchAndTheGameUsesThem() {
        // Four players are stored first, so categories 3 and 4 start out present.
        prefs().edit().putString("PLAYER_NUM", "4").commit();
        PlayerPreferencesActivity settings = Robolectric.setupActivity(PlayerPreferencesActivity.class);
        PreferenceGroup screen = settings.getPreferenceScreen();
        // The player-3 category is fetched before any change so its children can still be
        // inspected whatever the count later removes.
        PreferenceGroup player3 = (PreferenceGroup) settings.findPreference("PLAYER_3_CATEGORY");
        assertTrue(shown(screen, "PLAYER_3_CATEGORY") && shown(screen, "PLAYER_4_CATEGORY"));
        Preference playerNum = settings.findPreference("PLAYER_NUM");
        // Counts are checked in the order 2, 4, 3. This shows the categories are removed and then
        // restored in both directions, and that 3 keeps only the third category.
        change(playerNum, "2");
        assertTrue(!shown(screen, "PLAYER_3_CATEGORY") && !shown(screen, "PLAYER_4_CATEGORY"));
        change(playerNum, "4");
        assertTrue(shown(screen, "PLAYER_3_CATEGORY") && shown(screen, "PLAYER_4_CATEGORY"));
        change(playerNum, "3");
        assertTrue(shown(screen, "PLAYER_3_CATEGORY") && !shown(screen, "PLAYER_4_CATEGORY"));
        // The count preference shows its chosen value as its summary.
        assertEquals("3", playerNum.getSummary().toString());

        // The human name field and the computer name field swap places when the player-3 computer
        // switch is turned on.
        assertTrue(shown(player3, "PLAYER_3_NAME") && !shown(player3, "PLAYER_3_AI_NAME"));
        change(settings.findPreference("PLAYER_3_AI"), true);
        assertTrue(!shown(player3, "PLAYER_3_NAME") && shown(player3, "PLAYER_3_AI_NAME"));
        // "2" is stored as an index into the computer names array; the game later shows aiNames[2]
        // for player 3.
        change(settings.findPreference("PLAYER_3_AI_NAME"), "2");
        Preference player1Name = settings.findPreference("PLAYER_1_NAME");
        change(player1Name, "Ann");
        // The name preference shows the entered name as its title.
        assertEquals("Ann", player1Name.getTitle().toString());

        // The game built afterwards must apply the names and the count of 3, so player 4's name
        // and score views are not visible.
        PlayActivity play = Robolectric.setupActivity(PlayActivity.class);
        String[] aiNames = play.getResources().getStringArray(R.array.computer_player_names_array_entries);
        assertEquals("Ann", text(play, R.id.Player1NameTextView));
        assertEquals(aiNames[2], text(play, R.id.Player3NameTextView));
        assertEquals(View.VISIBLE, play.findViewById(R.id.Player3NameTextView).getVisibility());
        assertTrue(play.findViewById(R.id.Player4NameTextView).getVisibility() != View.VISIBLE);
        assertTrue(play.findViewById(R.id.Player4ScoreTextView).getVisibility() != View.VISIBLE);
    }

    @Test
    public void helpLoadsTheRequestedPage() {
        String[] pages = {
                "https://publisher.example/games/cytevan-dice/cytevan-dice-rules/",
                "https://publisher.example/newsletter/",
                "https://publisher.example/blog/"};
        // URL_EXTRA is an int from 0 to 2 that picks a page in the order given in pages.
        for (int page = 0; page < pages.length; page++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                    .putExtra("URL_EXTRA", page);
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
            WebView web = help.findViewById(R.id.HelpWebView);
            // Robolectric's WebView shadow records the URL passed to loadUrl, which is read back
            // here.
            assertEquals(pages[page], shadowOf(web).getLastLoadedUrl());
        }
        // With no page asked for, the rules page shows.
        HelpActivity plain = Robolectric.setupActivity(HelpActivity.class);
        assertEquals(pages[0], shadowOf((WebView) plain.findViewById(R.id.HelpWebView)).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsNameAndManifestVersion() {
        // The about screen's first content child is expected to be a TextView holding the app name
        // followed by the version.
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        ViewGroup content = about.findViewById(android.R.id.content);
        assertEquals("Cytevan Dice 1.0", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void winPercentGuardsZeroAndTruncatesExactly() {
        // 0 played must give 0% rather than dividing by zero.
        assertEquals("0%", winPercent(0, 0));
        assertEquals("0%", winPercent(0, 5));
        // 2 of 3 is 66.67, and 66% shows the value is cut off, not rounded.
        assertEquals("66%", winPercent(2, 3));
        // An exact percentage must show as itself: 53 of 100 is 53%.
        assertEquals("53%", winPercent(53, 100));
    }

    @Test
    public void listValueOutsideItsEntriesShowsRaw() {
        // 7500 is not one of PLAY_TO's entries, so the summary falls back to the raw stored
        // string.
        prefs().edit().putString("PLAY_TO", "7500").commit();
        PreferencesActivity settings = Robolectric.setupActivity(PreferencesActivity.class);
        assertEquals("7500", settings.findPreference("PLAY_TO").getSummary().toString());
    }
}
