/*
 * Shows the preference screen from the preferences XML and, for four list preferences, keeps each
 * summary set to the display entry of its value. onCreate sets the starting summaries from the
 * stored values and attaches one shared listener, which updates a summary from the incoming value
 * whenever the user picks a new one.
 */
package com.calreto.android.cytevan.free;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class PreferencesActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.preferences);

			// findPreference returns null for a key absent from the XML, so each of these four
			// keys must exist there as a ListPreference.
			ListPreference listPref = (ListPreference) findPreference(BREAK_IN_SCORE);
			listPref.setSummary(getEntry (listPref, listPref.getValue() ) );
			listPref.setOnPreferenceChangeListener(listChangeListener_summary);

			listPref = (ListPreference) findPreference(PLAY_TO);
			listPref.setSummary(getEntry( listPref, listPref.getValue() ) );
			listPref.setOnPreferenceChangeListener(listChangeListener_summary);

			listPref = (ListPreference) findPreference(THREE_PAIRS_SCORE);
			listPref.setSummary(getEntry( listPref, listPref.getValue() ) );
			listPref.setOnPreferenceChangeListener(listChangeListener_summary);

			listPref = (ListPreference) findPreference(TRIPLE_CYTEVAN);
			listPref.setSummary(getEntry( listPref, listPref.getValue() ) );
			listPref.setOnPreferenceChangeListener(listChangeListener_summary);

	}

	// Called by each list preference to set its summary when the preference is changed
	private Preference.OnPreferenceChangeListener listChangeListener_summary = new Preference.OnPreferenceChangeListener() {
	     // Android calls this before storing the new value, so the summary is built from newValue
	     // rather than from getValue, which still holds the old one.
	     public boolean onPreferenceChange(Preference pref, Object newValue) {

	    	 pref.setSummary(getEntry(pref, newValue));

	    	 // returning true means we want to commit the change
	 		 return true;
		}
	};


// SPECIFIC LIST PREFERENCE KEYS /////////////////////////

	public static final String BREAK_IN_SCORE = "BREAK_IN_SCORE";
	public static final String PLAY_TO = "PLAY_TO";
	public static final String THREE_PAIRS_SCORE = "THREE_PAIRS_SCORE";
	public static final String TRIPLE_CYTEVAN = "TRIPLE_CYTEVAN";

// BOOLEAN PREFERENCE KEYS ///////////////////////////////

	public static final String SHOW_HINTS = "SHOW_HINTS";
	public static final String MUST_ROLL = "MUST_ROLL";
	public static final String SOUND = "SOUND";
	public static final String SCORE_456 = "SCORE_456";
	public static final String THREE_PAIRS = "THREE_PAIRS";

	
	// Returns ListPreference's entry that matches the new value of the preference.
	private String getEntry( Preference pref, Object newValue) {
			// Scans entry values in order and returns the label at the first match; with no match,
			// including a null value, the raw value itself comes back. Example: a value "500" that
			// matches no entry is shown as 500.
			String s = null;
			ListPreference p = (ListPreference) pref;
			for (int i = 0; i < p.getEntries().length; i++ ) {
				if ( p.getEntryValues()[i].equals(newValue ) ) {
					s = (String) p.getEntries()[i];
					break;
				}
			}
			if ( s == null ) {
				s = (String) newValue;
			}
		return s;
	}
}
