/*
 * Holds four statistics counters and the preference keys under which Prefs and StatsActivity store
 * them; a new instance has every counter at 0.
 */
package com.calreto.android.cytevan.free;

public class SPlayerStats {
	static final public String STATS_GAMES_PLAYED = "STATS_GAMES_PLAYED";
	static final public String STATS_GAMES_WON = "STATS_GAMES_WON";
	static final public String STATS_BEST_TURN = "STATS_BEST_TURN";
	static final public String STATS_BEST_GAME = "STATS_BEST_GAME";

	public int mGamesPlayed;
	public int mGamesWon;
	public int mBestTurnScore;
	public int mBestGameScore;
	
	public SPlayerStats() {
		
		mGamesPlayed = 0;
		mGamesWon = 0;
		mBestTurnScore = 0;
		mBestGameScore = 0;
	}

}
