package app.cytevan;

import com.calreto.android.cytevan.R;

/**
 * Preference screens of the newer edition.
 */
public abstract class Xmls {
	public static final int gamePreferences = R.xml.game_prefs;
	public static final int playerPreferences = R.xml.player_prefs;
}
