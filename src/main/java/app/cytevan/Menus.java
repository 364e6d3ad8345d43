package app.cytevan;

import com.calreto.android.cytevan.R;

/**
 * The play screen's options menu.
 */
public abstract class Menus {
	public static final int play = R.menu.gamemenu;
}
