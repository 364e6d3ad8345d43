/*
 * Shows player 1's saved game statistics and offers three buttons. displayStats reads the counters
 * from the default preference file and fills the text views; onCreate calls it once after the
 * layout is set, and the reset button calls it again. The other buttons share fixed text through a
 * chooser or launch an intent through ResultLauncherListener.
 */
package com.calreto.android.cytevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.cytevan.Ids;
import app.cytevan.Layouts;
import app.cytevan.PlayerStats;
import app.cytevan.StatsStore;
import app.cytevan.Strings;

import java.text.NumberFormat;
import java.util.Locale;

public class StatsActivity extends Activity {

    protected int requestCode = 0;

	/**
	 * The win percent uses integer division, so 2 wins in 3 games shows 66%, and zero games shows
	 * 0% instead of dividing by zero.
	 */
	private void displayStats() {
        // Package name plus _preferences is the file the platform's default preference manager
        // uses, so this reads what the preference screens save.
        SharedPreferences prefs = this.getSharedPreferences(
                this.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        // Absent keys read as 0, so a fresh install shows zero games and 0%.
        PlayerStats stats = new PlayerStats();
        stats.gamesPlayed = prefs.getInt("STATS_GAMES_PLAYED", 0);
        stats.gamesWon = prefs.getInt("STATS_GAMES_WON", 0);
        stats.bestGame = prefs.getInt("STATS_BEST_GAME", 0);
		stats.bestTurn = prefs.getInt("STATS_BEST_TURN", 0);

		((TextView) findViewById(Ids.statsPlayerName)).setText(prefs.getString("PLAYER_1_NAME", "Player 1"));
		((TextView) findViewById(Ids.statsGamesWon)).setText("" + stats.gamesWon);
		((TextView) findViewById(Ids.statsGamesPlayed)).setText("" + stats.gamesPlayed);
		((TextView) findViewById(Ids.statsWinPercent)).setText((stats.gamesPlayed > 0 && stats.gamesWon > 0 ?
                stats.gamesWon * 100 / stats.gamesPlayed
                : 0) + "%");
		((TextView) findViewById(Ids.statsBestTurn)).setText(
                NumberFormat.getNumberInstance(Locale.getDefault()).format(stats.bestTurn) + " " + getString(Strings.points));
		((TextView) findViewById(Ids.statsBestGame)).setText(
                NumberFormat.getNumberInstance(Locale.getDefault()).format(stats.bestGame) + " " + getString(Strings.points));
	}

	/**
	 * Only defers to the base class; the result of the activity started by ResultLauncherListener
	 * is not read here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Layouts.stats);
		setTitle(getString(Strings.appName) + " " + getString(Strings.statsTitle));
		displayStats();

		findViewById(Ids.resetStatsButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// After resetStats runs, displayStats rereads the preferences so the views show
				// the new values at once.
				StatsStore.resetStats(getBaseContext());
				displayStats();
			}
		});

		findViewById(Ids.shareButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Let the user pick an app to share the text with
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(Strings.shareSubject));
				shareIntent.putExtra(Intent.EXTRA_TEXT, getString(Strings.shareText));
				shareIntent.setType("text/plain");
				startActivity(Intent.createChooser(shareIntent, getString(Strings.shareChooserTitle)));
			}
		});

        // Passes this activity so the listener can start the intent with requestCode, which stays
        // 0 because nothing here changes it.
        findViewById(Ids.showIntentButton).setOnClickListener(new ResultLauncherListener(this));
	}
}
