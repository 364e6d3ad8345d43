package app.cytevan;

import com.calreto.android.cytevan.R;

/**
 * Sounds of the play screen.
 */
public abstract class Sounds {
	public static final int bigScore = R.raw.manydiceroll;
	public static final int mediumScore = R.raw.fewdiceroll;
	public static final int smallScore = R.raw.onedieroll;
	public static final int pass = R.raw.movedicedown;
	public static final int cytevan = R.raw.movediceup;
	public static final int startTurn = R.raw.gunshot_and_ricochet;
	public static final int hint = R.raw.hintchime;
	public static final int endTurn = R.raw.endturn;
}
