/*
 * Builds a title-less dialog that shows the given player's name and score beside the stored best
 * and worst game. All text uses a typeface loaded from the app's assets, and playerId chooses
 * which message string appears.
 */
package app.cytevan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class StatsDialog extends Dialog {
	public StatsDialog(Context host, String username, int score,
			int playerId) {
		super(host);

		// Window features must be requested before setContentView adds content, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(Layouts.statsDialog);

		// Groups digits by the device locale, so 12345 shows as 12,345 in US English.
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
		Typeface tf = Typeface.createFromAsset(host.getAssets(),
				"Berthold Baskerville Regular.ttf");
		TextView view = (TextView) findViewById(Ids.statsTitle);
		view.setTypeface(tf);

		view = (TextView) findViewById(Ids.statsPlayerName);
		view.setText(username + " ");
		view.setTypeface(tf);

		view = (TextView) findViewById(Ids.statsScoreLabel);
		view.setTypeface(tf);

		view = (TextView) findViewById(Ids.statsScore);
		view.setText(nf.format(score));
		view.setTypeface(tf);

		// Stats are read fresh each time the dialog is built, so it shows whatever StatsStore last
		// saved.
		PlayerStats stats = StatsStore.loadStats(host);

		view = (TextView) findViewById(Ids.statsBestGameLabel);
		view.setTypeface(tf);

		view = (TextView) findViewById(Ids.statsBestGame);
		view.setText(nf.format(stats.bestGame));
		view.setTypeface(tf);

		view = (TextView) findViewById(Ids.statsWorstGameLabel);
		view.setTypeface(tf);
		view = (TextView) findViewById(Ids.statsWorstGame);
		view.setText(nf.format(stats.worstGame));
		view.setTypeface(tf);

		view = (TextView) findViewById(Ids.statsMessage);
		view.setTypeface(tf);
		// Any player but the local one gets the flagged message.
		view.setText(host.getString((playerId == 0) ? Strings.statsMessageDefault
				: Strings.statsMessageFlagged));
	}
}
