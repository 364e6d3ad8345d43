/*
 * Opens the game rules settings screen and shows each list's chosen label as its summary. onCreate
 * loads the preference resource, then for six list preferences sets the summary from the stored
 * value and attaches one shared listener that refreshes the summary whenever a new value is
 * picked.
 */
package com.calreto.android.cytevan;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;

import app.cytevan.Xmls;

public class PreferencesActivity extends PreferenceActivity {

    /**
     * One instance serves all six lists; returning true lets the new value be saved after the
     * summary changes.
     */
    private OnPreferenceChangeListener summaryChangeListener = new OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(resolveEntryLabel(preference, newValue));
            return true;
        }
    };

    /**
     * Same lookup as in PlayerPreferencesActivity: it scans the entry values for newValue and
     * returns the matching label, or the value itself when none matches.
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

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(Xmls.gamePreferences);

        ListPreference breakInScore = (ListPreference) findPreference("BREAK_IN_SCORE");
        // getValue is the saved string, so the summary shows the current setting before any
        // change; each preference below repeats this set-summary-then-listen pair.
        breakInScore.setSummary(resolveEntryLabel(breakInScore, breakInScore.getValue()));
        breakInScore.setOnPreferenceChangeListener(summaryChangeListener);

        ListPreference playTo = (ListPreference) findPreference("PLAY_TO");
        playTo.setSummary(resolveEntryLabel(playTo, playTo.getValue()));
        playTo.setOnPreferenceChangeListener(summaryChangeListener);

        ListPreference threePairsScore = (ListPreference) findPreference("THREE_PAIRS_SCORE");
        threePairsScore.setSummary(resolveEntryLabel(threePairsScore, threePairsScore.getValue()));
        threePairsScore.setOnPreferenceChangeListener(summaryChangeListener);

        ListPreference tripleCytevan = (ListPreference) findPreference("TRIPLE_CYTEVAN");
        tripleCytevan.setSummary(resolveEntryLabel(tripleCytevan, tripleCytevan.getValue()));
        tripleCytevan.setOnPreferenceChangeListener(summaryChangeListener);

        ListPreference threeAcesScore = (ListPreference) findPreference("THREE_ACES_SCORE");
        threeAcesScore.setSummary(resolveEntryLabel(threeAcesScore, threeAcesScore.getValue()));
        threeAcesScore.setOnPreferenceChangeListener(summaryChangeListener);

        ListPreference straightScore = (ListPreference) findPreference("STRAIGHT_SCORE");
        straightScore.setSummary(resolveEntryLabel(straightScore, straightScore.getValue()));
        straightScore.setOnPreferenceChangeListener(summaryChangeListener);
    }
}
