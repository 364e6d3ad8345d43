/*
 * Builds the player settings screen from R.xml.player_prefs and keeps it in step with the stored
 * values. Each name preference shows its current text as its title, and each AI list shows its
 * chosen entry. Each AI checkbox swaps its player's name field for the AI list inside that
 * player's category. The player-count list adds or removes the categories for players 3 and 4:
 * once at the end of onCreate from the stored count, and again on every change. Every listener
 * returns true, so Android stores the new value after the screen is updated.
 */
package com.calreto.android.cytevan.free;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

/**
 * Activity to display the player preferences menu
 */
public class PlayerPreferencesActivity extends PreferenceActivity {
	public static final String PLAYER_NUM = "PLAYER_NUM";
	public static final String PLAYER_1_NAME = "PLAYER_1_NAME";
	public static final String PLAYER_2_NAME = "PLAYER_2_NAME";
	public static final String PLAYER_3_NAME = "PLAYER_3_NAME";
	public static final String PLAYER_4_NAME = "PLAYER_4_NAME";
	public static final String PLAYER_2_AI = "PLAYER_2_AI";
	public static final String PLAYER_3_AI = "PLAYER_3_AI";
	public static final String PLAYER_4_AI = "PLAYER_4_AI";
	public static final String PLAYER_2_AI_NAME = "PLAYER_2_AI_NAME";
	public static final String PLAYER_3_AI_NAME = "PLAYER_3_AI_NAME";
	public static final String PLAYER_4_AI_NAME = "PLAYER_4_AI_NAME";
	public static final String PLAYERS_SCREEN = "PLAYERS_SCREEN";
	private static final String PLAYER_2_CATEGORY = "PLAYER_2_CATEGORY";
	private static final String PLAYER_3_CATEGORY = "PLAYER_3_CATEGORY";
	private static final String PLAYER_4_CATEGORY = "PLAYER_4_CATEGORY";

	/*
	 * Called on creation of the Activity
	 */
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Load the menu items from player_prefs.xml
        addPreferencesFromResource(R.xml.player_prefs);

        // Each lookup is cast to the type its key holds in the XML; a key that is not found gives
        // null, and the first call on it throws.
        final PreferenceScreen playersScreen = (PreferenceScreen) findPreference(PLAYERS_SCREEN);
        final PreferenceCategory player2Category = (PreferenceCategory) findPreference(PLAYER_2_CATEGORY);
        final PreferenceCategory player3Category = (PreferenceCategory) findPreference(PLAYER_3_CATEGORY);
        final PreferenceCategory player4Category = (PreferenceCategory) findPreference(PLAYER_4_CATEGORY);
        final EditTextPreference player1Name = (EditTextPreference) findPreference(PLAYER_1_NAME);
        final EditTextPreference player2Name = (EditTextPreference) findPreference(PLAYER_2_NAME);
        final EditTextPreference player3Name = (EditTextPreference) findPreference(PLAYER_3_NAME);
        final EditTextPreference player4Name = (EditTextPreference) findPreference(PLAYER_4_NAME);
        final CheckBoxPreference player3CheckBox = (CheckBoxPreference) findPreference(PLAYER_3_AI);
        final CheckBoxPreference player2CheckBox = (CheckBoxPreference) findPreference(PLAYER_2_AI);
        final CheckBoxPreference player4CheckBox = (CheckBoxPreference) findPreference(PLAYER_4_AI);
        final ListPreference player2List = (ListPreference) findPreference(PLAYER_2_AI_NAME);
        final ListPreference player3List = (ListPreference) findPreference(PLAYER_3_AI_NAME);
        final ListPreference player4List = (ListPreference) findPreference(PLAYER_4_AI_NAME);
  
    	// Titles and the name-or-list state are set here from the stored values because the change
    	// listeners fire only on later edits.
    	player1Name.setTitle(player1Name.getText());
    	player1Name.setOnPreferenceChangeListener(editTextChangeListener);
    	player2Name.setTitle(player2Name.getText());
    	player2Name.setOnPreferenceChangeListener(editTextChangeListener);
    	player2List.setTitle(player2List.getEntry());
    	player2List.setOnPreferenceChangeListener(listChangeListener);
    	setPlayerNameOrList(player2CheckBox.isChecked(), player2Category, player2Name, player2List);
    	player2CheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				setPlayerNameOrList((Boolean) newValue, player2Category, player2Name, player2List);
				return true;
			}
		});

       final ListPreference playerNum = (ListPreference) findPreference(PLAYER_NUM);
       // The stored value must be a numeric string, since parseInt throws NumberFormatException on
       // null or on anything else; any count other than 2 or 3 is handled as 4.
       int playerCount = Integer.parseInt(playerNum.getValue());
       playerNum.setSummary(getEntry(playerNum, playerNum.getValue()));
       playerNum.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				preference.setSummary(getEntry(preference, newValue));
				// newValue is the string chosen in the list; for example, "3" restores player 3's
				// category with its name-or-list state and hides player 4's.
				int playerCount = Integer.parseInt((String)newValue);
				if(playerCount == 2) {
					playersScreen.removePreference(player3Category);
					playersScreen.removePreference(player4Category);
				} else if(playerCount == 3) {
					playersScreen.addPreference(player3Category);
					// The checkbox state is applied again after the category is added back, so the
					// category holds whichever of name field or AI list matches the stored flag.
					setPlayerNameOrList(player3CheckBox.isChecked(), player3Category, player3Name, player3List);
					playersScreen.removePreference(player4Category);					
				} else {
					playersScreen.addPreference(player3Category);
					setPlayerNameOrList(player3CheckBox.isChecked(), player3Category, player3Name, player3List);
					playersScreen.addPreference(player4Category);					
					setPlayerNameOrList(player4CheckBox.isChecked(), player4Category, player4Name, player4List);

				}				return true;
			}
		});
	   
    	player3Name.setTitle(player3Name.getText());
    	player3Name.setOnPreferenceChangeListener(editTextChangeListener);
    	player3List.setTitle(player3List.getEntry());
    	player3List.setOnPreferenceChangeListener(listChangeListener);
    	// The category may still be attached at this point; whether it stays shown is decided only
    	// by the player-count block at the end.
    	setPlayerNameOrList(player3CheckBox.isChecked(), player3Category, player3Name, player3List);
    	player3CheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				setPlayerNameOrList((Boolean) newValue, player3Category, player3Name, player3List);
				return true;
			}
		});

    	player4Name.setTitle(player4Name.getText());
    	player4Name.setOnPreferenceChangeListener(editTextChangeListener);
    	player4List.setTitle(player4List.getEntry());
    	player4List.setOnPreferenceChangeListener(listChangeListener);
    	setPlayerNameOrList(player4CheckBox.isChecked(), player4Category, player4Name, player4List);
    	player4CheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				setPlayerNameOrList((Boolean) newValue, player4Category, player4Name, player4List);
				return true;
			}
		});

        // Runs after every listener is registered and uses the count parsed above. For 4 it adds
        // only player 4's category, because nothing earlier in onCreate removed player 3's
        // category from the XML layout.
        if (playerCount == 2) {
			playersScreen.removePreference(player3Category);
			playersScreen.removePreference(player4Category);
		} else if(playerCount == 3) {
			playersScreen.addPreference(player3Category);
			playersScreen.removePreference(player4Category);
		} else {
			playersScreen.addPreference(player4Category);
		}

	}
 

	/**
	 * Keeps one of the two in the category: a checked box means an AI player, so the name field is
	 * removed and the AI list added, and an unchecked box does the reverse.
	 */
	private void setPlayerNameOrList(boolean isChecked, PreferenceCategory playerCategory, EditTextPreference playerName, ListPreference playerList) {
		if(isChecked) {
			playerCategory.removePreference(playerName);
			playerCategory.addPreference(playerList);
		} else {
			playerCategory.removePreference(playerList);
			playerCategory.addPreference(playerName);
		}
	}

    /**
     * Walks the entry values alongside the entries and returns the entry at the first index whose
     * value equals newValue; for example, a match at index 1 returns entries[1]. With no match it
     * returns newValue cast to String, which throws ClassCastException for a non-String.
     */
    private String getEntry(Preference preference, Object newValue) {
    	final ListPreference listPreference = (ListPreference) preference;
    	for (int i = 0; i < listPreference.getEntries().length; i++) {
    		if(listPreference.getEntryValues()[i].equals(newValue)) {
    			return (String) listPreference.getEntries()[i];
    		}
    	}
		return (String) newValue;
	}

	/**
	 * Both listeners are field initializers, so they exist before onCreate attaches them.
	 */
	private Preference.OnPreferenceChangeListener editTextChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Puts the typed name into the title so the row shows the new name.
			preference.setTitle((CharSequence) newValue);
			return true;
		}
	};
	
	private Preference.OnPreferenceChangeListener listChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Uses getEntry so the title shows the readable entry rather than the stored value.
			preference.setTitle(getEntry(preference, newValue));
			return true;
		}
	};

}
