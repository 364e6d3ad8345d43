/*
 * Names the text resources the stats screens and the share actions read.
 */
package app.cytevan;

import com.calreto.android.cytevan.R;

/**
 * Texts of the stats screens and the share actions.
 */
public abstract class Strings {
	public static final int appName = R.string.app_name;
	public static final int statsTitle = R.string.stats;
	public static final int points = R.string.stats_points;
	public static final int shareSubject = R.string.share_subject;
	public static final int shareText = R.string.share_text;
	public static final int shareScoreText = R.string.share_score_text;
	public static final int shareChooserTitle = R.string.share_chooser_title;
	/**
	 * After a game the stats dialog shows the default message when the human wins and the flagged
	 * one when the computer wins, as PlayActivityTest checks.
	 */
	public static final int statsMessageDefault = R.string.stats_message_default;
	public static final int statsMessageFlagged = R.string.stats_message_flagged;
}
