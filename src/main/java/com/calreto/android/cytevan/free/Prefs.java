/*
 * Reads, writes and zeroes the four stored statistics counters in the default shared preferences,
 * under the keys named in SPlayerStats. getAllStats fills in 0 for any key never written;
 * setAllStats writes all four together and saves them with commit, which writes synchronously;
 * clearAllStats stores zeros through setAllStats rather than removing the keys.
 */
package com.calreto.android.cytevan.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {

	public static SPlayerStats getAllStats( Context inContext ) {
		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(inContext);

		// default to zero, only first player for now
		SPlayerStats lPlayerStats = new SPlayerStats();
		lPlayerStats.mGamesPlayed = lPrefs.getInt(SPlayerStats.STATS_GAMES_PLAYED, 0);
		lPlayerStats.mGamesWon = lPrefs.getInt(SPlayerStats.STATS_GAMES_WON, 0);
		lPlayerStats.mBestGameScore = lPrefs.getInt(SPlayerStats.STATS_BEST_GAME, 0);
		lPlayerStats.mBestTurnScore = lPrefs.getInt(SPlayerStats.STATS_BEST_TURN, 0);
		return lPlayerStats;

	}

	public static void setAllStats( Context inContext, SPlayerStats inStats ) {
		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(inContext);
		SharedPreferences.Editor lEditor = lPrefs.edit();

		lEditor.putInt(SPlayerStats.STATS_GAMES_PLAYED, inStats.mGamesPlayed);
		lEditor.putInt(SPlayerStats.STATS_GAMES_WON, inStats.mGamesWon);
		lEditor.putInt(SPlayerStats.STATS_BEST_TURN, inStats.mBestTurnScore);
		lEditor.putInt(SPlayerStats.STATS_BEST_GAME, inStats.mBestGameScore);
		lEditor.commit();
	}

	public static void clearAllStats( Context inContext ) {
		SPlayerStats lStats = new SPlayerStats();
		// These assignments repeat the zeros already set by the SPlayerStats constructor.
		lStats.mGamesPlayed = 0;
		lStats.mGamesWon = 0;
		lStats.mBestTurnScore = 0;
		lStats.mBestGameScore = 0;
		Prefs.setAllStats( inContext, lStats );
	}

}
