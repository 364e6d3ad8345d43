/*
 * Shows the stored game statistics and lets the user zero them. refresh reads the four counters
 * from the default shared preferences under the SPlayerStats keys, as Prefs.getAllStats does, and
 * writes them into the layout's text views. The clear button zeros the stored counters through
 * Prefs and then calls refresh, since the views do not follow preference changes on their own.
 */
package com.calreto.android.cytevan.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Cytevan game for Android 
 */

public class StatsActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView( R.layout.stats);
		// The title reads as the app name, a space, then the stats string.
		setTitle(new StringBuilder(this.getString(R.string.app_name)).append(" ").append(this.getString(R.string.stats)).toString());
		
		refresh();

        final Button clearStats = findViewById( R.id.StatsClearButton );
        
        clearStats.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
       			Prefs.clearAllStats( getBaseContext() );
       			refresh();
      		}
        });
	}

	private void refresh() {
		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// default to zero, only first player for now
		SPlayerStats lPlayerStats = new SPlayerStats();
		lPlayerStats.mGamesPlayed = lPrefs.getInt( SPlayerStats.STATS_GAMES_PLAYED, 0 );
		lPlayerStats.mGamesWon = lPrefs.getInt( SPlayerStats.STATS_GAMES_WON, 0 );
		lPlayerStats.mBestGameScore = lPrefs.getInt( SPlayerStats.STATS_BEST_GAME, 0 );
		lPlayerStats.mBestTurnScore = lPrefs.getInt( SPlayerStats.STATS_BEST_TURN, 0 );		
		
		TextView lText = (TextView) findViewById(R.id.StatsName);
		// The name comes from player 1's preference, with the same default the Players constructor
		// uses.
		lText.setText(lPrefs.getString("PLAYER_1_NAME", "Player 1"));
		
		lText = (TextView) findViewById( R.id.StatsGamesWon);
		lText.setText("" + lPlayerStats.mGamesWon);

		lText = (TextView) findViewById( R.id.StatsGamesPlayed);
		lText.setText("" + lPlayerStats.mGamesPlayed);

		int lPercentWon = 0;
		// Skips the division when no games were played, and a zero win count gives 0 anyway.
		// Integer division truncates: 2 wins of 3 games shows 66%.
		if ( (lPlayerStats.mGamesPlayed > 0) && (lPlayerStats.mGamesWon > 0) ) {
			lPercentWon = lPlayerStats.mGamesWon * 100 / lPlayerStats.mGamesPlayed;
		}
		
		lText = (TextView) findViewById( R.id.StatsPercentWon);
		lText.setText("" + lPercentWon + "%");
		
		lText = (TextView) findViewById( R.id.StatsBestTurn);
		lText.setText("" + lPlayerStats.mBestTurnScore + " " + getString( R.string.stats_points ) );

		lText = (TextView) findViewById( R.id.StatsBestGameScore);
		lText.setText("" + lPlayerStats.mBestGameScore + " " + getString( R.string.stats_points ) );
	}
}
