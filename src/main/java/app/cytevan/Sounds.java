/*
 * Names each play-screen sound by what it goes with: a roll of many, few or one die, dice moving
 * down or up, a hint, and a human or computer win.
 */
package app.cytevan;

import com.calreto.android.cytevan.R;

/**
 * Sounds of the play screen.
 */
public abstract class Sounds {
	public static final int manyDiceRoll = R.raw.manydiceroll;
	public static final int fewDiceRoll = R.raw.fewdiceroll;
	public static final int oneDieRoll = R.raw.onedieroll;
	public static final int moveDiceDown = R.raw.movedicedown;
	public static final int moveDiceUp = R.raw.movediceup;
	public static final int humanWin = R.raw.gunshot_and_ricochet;
	public static final int hint = R.raw.hintchime;
	public static final int computerWin = R.raw.computerwin;
}
