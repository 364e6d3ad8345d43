/*
 * Builds the player setup screen from a preference resource and keeps it in step with the user's
 * choices. Each name field and AI choice shows its current value as its title, and every change
 * updates that title. For players 2 to 4, an AI checkbox uses swapPreference to decide whether the
 * category holds the typed name field or the AI list. The player-count list decides which of the
 * player 3 and 4 categories are on the screen, both when the screen opens and whenever the count
 * changes.
 */
package com.calreto.android.cytevan;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import app.cytevan.Xmls;

public class PlayerPreferencesActivity extends PreferenceActivity {

    /**
     * The title is set to the typed text so the row shows the name rather than a fixed label;
     * returning true lets the new name be saved.
     */
    private OnPreferenceChangeListener nameChangeListener = new OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setTitle((CharSequence) newValue);
            return true;
        }
    };

    /**
     * Shared by the three AI lists: the title becomes the readable label for the picked value, not
     * the stored value itself.
     */
    private OnPreferenceChangeListener entryChangeListener = new OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setTitle(resolveEntryLabel(preference, newValue));
            return true;
        }
    };

    /**
     * Finds the index of newValue among the list's entry values and returns the label at the same
     * index; for values {"2","3"} with labels {"Two","Three"}, "3" gives "Three". An unmatched
     * value is returned as its own label, and pref must be a ListPreference or the cast throws.
     */
    private String resolveEntryLabel(Preference pref, Object newValue) {
        ListPreference lp = (ListPreference) pref;
        for (int i = 0; i < lp.getEntries().length; i++) {
            if (lp.getEntryValues()[i].equals(newValue)) {
                return (String) lp.getEntries()[i];
            }
        }
        return (String) newValue;
    }

    /**
     * Leaves the AI list in the category when useAi is true and the name field otherwise, removing
     * the other one; removing a row that is not present just returns false, so the call can repeat
     * in either state.
     */
    @SuppressWarnings("deprecation")
    private void swapPreference(boolean useAi, PreferenceCategory category, EditTextPreference playerName, ListPreference aiName) {
        if (useAi) {
            category.removePreference(playerName);
            category.addPreference(aiName);
        } else {
            category.removePreference(aiName);
            category.addPreference(playerName);
        }
    }


    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findPreference lookup below depends on keys defined in this resource; a key it
        // lacks makes findPreference return null.
        addPreferencesFromResource(Xmls.playerPreferences);

        PreferenceScreen preferenceScreen = (PreferenceScreen) this.findPreference("PLAYERS_SCREEN");
        final PreferenceCategory player2Category = (PreferenceCategory) this.findPreference("PLAYER_2_CATEGORY");
        final PreferenceCategory player3Category = (PreferenceCategory) this.findPreference("PLAYER_3_CATEGORY");
        final PreferenceCategory player4Category = (PreferenceCategory) this.findPreference("PLAYER_4_CATEGORY");
        final EditTextPreference player1Name = (EditTextPreference) this.findPreference("PLAYER_1_NAME");
        final EditTextPreference player2Name = (EditTextPreference) this.findPreference("PLAYER_2_NAME");
        final EditTextPreference player3Name = (EditTextPreference) this.findPreference("PLAYER_3_NAME");
        final EditTextPreference player4Name = (EditTextPreference) this.findPreference("PLAYER_4_NAME");

        final CheckBoxPreference player3Ai = (CheckBoxPreference) findPreference("PLAYER_3_AI");
        final CheckBoxPreference player2Ai = (CheckBoxPreference) findPreference("PLAYER_2_AI");
        final CheckBoxPreference player4Ai = (CheckBoxPreference) findPreference("PLAYER_4_AI");

        final ListPreference player2AiName = (ListPreference) this.findPreference("PLAYER_2_AI_NAME");
        final ListPreference player3AiName = (ListPreference) this.findPreference("PLAYER_3_AI_NAME");
        final ListPreference player4AiName = (ListPreference) this.findPreference("PLAYER_4_AI_NAME");

        // Player 1 has no AI option, so only the name title and its listener are set.
        player1Name.setTitle(player1Name.getText());
        player1Name.setOnPreferenceChangeListener(nameChangeListener);

        player2Name.setTitle(player2Name.getText());
        player2Name.setOnPreferenceChangeListener(nameChangeListener);

        // getEntry gives the label of the stored value, so the title matches what
        // entryChangeListener would later show.
        player2AiName.setTitle(player2AiName.getEntry());
        player2AiName.setOnPreferenceChangeListener(entryChangeListener);
        // Applies the saved checkbox state once at startup; the listener below repeats this with
        // the new value on each toggle.
        swapPreference(player2Ai.isChecked(), player2Category, player2Name, player2AiName);
        player2Ai.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                swapPreference((Boolean) newValue, player2Category, player2Name, player2AiName);
                return true;
            }
        });

        final ListPreference playerNum = (ListPreference) findPreference("PLAYER_NUM");
        // The list stores its values as strings, so the count is parsed here for the startup check
        // at the end of onCreate.
        int numPlayers = Integer.parseInt(playerNum.getValue());
        playerNum.setSummary(resolveEntryLabel(playerNum, playerNum.getValue()));
        playerNum.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                preference.setSummary(resolveEntryLabel(preference, newValue));
                int numPlayers = Integer.parseInt((String) newValue);

                switch (numPlayers) {
                    case 2:
                        preferenceScreen.removePreference(player3Category);
                        preferenceScreen.removePreference(player4Category);
                        break;
                    // Re-adding a category reruns swapPreference from the checkbox state, so the
                    // row shown matches the AI setting.
                    case 3:
                        preferenceScreen.addPreference(player3Category);
                        swapPreference(player3Ai.isChecked(), player3Category, player3Name, player3AiName);
                        preferenceScreen.removePreference(player4Category);
                        break;
                    // Any count other than 2 or 3, such as 4, shows both optional categories.
                    default:
                        preferenceScreen.addPreference(player3Category);
                        swapPreference(player3Ai.isChecked(), player3Category, player3Name, player3AiName);
                        preferenceScreen.addPreference(player4Category);
                        swapPreference(player4Ai.isChecked(), player4Category, player4Name, player4AiName);
                        break;
                }

                return true;
            }
        });

        player3Name.setTitle(player3Name.getText());
        player3Name.setOnPreferenceChangeListener(nameChangeListener);

        player3AiName.setTitle(player3AiName.getEntry());
        player3AiName.setOnPreferenceChangeListener(entryChangeListener);
        // Runs before the player-count check, so a category taken off the screen still holds the
        // right row when it is shown again.
        swapPreference(player3Ai.isChecked(), player3Category, player3Name, player3AiName);
        player3Ai.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                swapPreference((Boolean) newValue, player3Category, player3Name, player3AiName);
                return true;
            }
        });

        player4Name.setTitle(player4Name.getText());
        player4Name.setOnPreferenceChangeListener(nameChangeListener);

        player4AiName.setTitle(player4AiName.getEntry());
        player4AiName.setOnPreferenceChangeListener(entryChangeListener);

        swapPreference(player4Ai.isChecked(), player4Category, player4Name, player4AiName);
        player4Ai.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                swapPreference((Boolean) newValue, player4Category, player4Name, player4AiName);
                return true;
            }
        });

        // Startup counterpart of the listener's switch, using the value read earlier; for a saved
        // count of 3, player 3's category is added and player 4's removed.
        if (numPlayers == 2) {
            preferenceScreen.removePreference(player3Category);
            preferenceScreen.removePreference(player4Category);
        } else if (numPlayers == 3) {
            preferenceScreen.addPreference(player3Category);
            preferenceScreen.removePreference(player4Category);
        } else {
            // Other counts add only player 4's category; player 3's is left as the resource loaded
            // it.
            preferenceScreen.addPreference(player4Category);
        }
    }
}
