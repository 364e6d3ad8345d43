/*
 * Loads and saves PlayerStats, one shared preferences key per field, in the file named after the
 * package plus "_preferences". That is the file PreferenceManager's default preferences also use.
 * Keys missing from the file load as zero, and resetStats overwrites every key with a freshly
 * built PlayerStats.
 */
package app.cytevan;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class StatsStore {
	public static void resetStats(Context host) {
		saveStats(host, new PlayerStats());
	}

	public static PlayerStats loadStats(Context host) {
		SharedPreferences sp = host.getSharedPreferences(host.getPackageName()
				+ "_preferences", Context.MODE_PRIVATE);
		PlayerStats stats = new PlayerStats();
		stats.gamesPlayed = sp.getInt("STATS_GAMES_PLAYED", 0);
		stats.gamesWon = sp.getInt("STATS_GAMES_WON", 0);
		stats.bestGame = sp.getInt("STATS_BEST_GAME", 0);
		// The two today fields are stored as longs. Reading them with getInt, or the other keys
		// with getLong, would throw ClassCastException.
		stats.todayBestGame = sp.getLong("STATS_TODAY_BEST_GAME", 0L);
		stats.bestTurn = sp.getInt("STATS_BEST_TURN", 0);
		stats.todayBestTurn = sp.getLong("STATS_TODAY_BEST_TURN", 0L);
		stats.worstGame = sp.getInt("STATS_WORST_GAME", 0);
		stats.totalScore = sp.getInt("STATS_TOTAL_SCORE", 0);
		stats.roundsPlayed = sp.getInt("STATS_ROUNDS_PLAYED", 0);
		stats.mostFarkles = sp.getInt("STATS_MOST_FARKLES", 0);
		stats.totalFarkles = sp.getInt("STATS_TOTAL_FARKLES", 0);
		stats.zeroCytevanGames = sp.getInt("STATS_ZERO_CYTEVAN_GAMES", 0);
		return stats;
	}

	public static void saveStats(Context host, PlayerStats stats) {
		SharedPreferences sp = host.getSharedPreferences(host.getPackageName()
				+ "_preferences", Context.MODE_PRIVATE);
		// All puts land together when apply runs. apply updates the in-memory values at once and
		// writes to disk in the background, so a loadStats right after sees the new values.
		SharedPreferences.Editor spEditor = sp.edit();
		spEditor.putInt("STATS_GAMES_PLAYED", stats.gamesPlayed);
		spEditor.putInt("STATS_GAMES_WON", stats.gamesWon);
		spEditor.putInt("STATS_BEST_TURN", stats.bestTurn);
		spEditor.putLong("STATS_TODAY_BEST_TURN", stats.todayBestTurn);
		spEditor.putInt("STATS_BEST_GAME", stats.bestGame);
		spEditor.putLong("STATS_TODAY_BEST_GAME", stats.todayBestGame);
		spEditor.putInt("STATS_WORST_GAME", stats.worstGame);
		spEditor.putInt("STATS_TOTAL_SCORE", stats.totalScore);
		spEditor.putInt("STATS_ROUNDS_PLAYED", stats.roundsPlayed);
		spEditor.putInt("STATS_MOST_FARKLES", stats.mostFarkles);
		spEditor.putInt("STATS_TOTAL_FARKLES", stats.totalFarkles);
		spEditor.putInt("STATS_ZERO_CYTEVAN_GAMES", stats.zeroCytevanGames);
		spEditor.apply();
	}
}
