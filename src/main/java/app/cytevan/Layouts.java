/*
 * Names the layout resources of the play, stats, stats-dialog and help screens.
 */
package app.cytevan;

import com.calreto.android.cytevan.R;

/**
 * Layouts of the newer edition's screens.
 */
public abstract class Layouts {
	public static final int play = R.layout.game;
	public static final int stats = R.layout.statistics;
	public static final int statsDialog = R.layout.stats_dialog;
	public static final int help = R.layout.help;
}
