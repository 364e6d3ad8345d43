/*
 * Names the texts of the play screen's alert and quit dialogs.
 */
package app.cytevan;

import com.calreto.android.cytevan.R;

/**
 * Texts of the play screen's dialogs.
 */
public abstract class Texts {
	public static final int alertTitle = R.string.goal_reached;
	/**
	 * Both messages follow a player's name and a space; mustBank appears when a bank first reaches
	 * the goal and the others get one last turn.
	 */
	public static final int mustBankMessage = R.string.lastround;
	public static final int noScoreMessage = R.string.goneout;
	public static final int ok = R.string.ok;
	public static final int quitTitle = R.string.newgame_title;
	public static final int quitMessage = R.string.newgame;
	public static final int quitYes = R.string.yes;
	public static final int quitNo = R.string.no;
}
