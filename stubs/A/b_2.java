package A;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Stand-in for the preference library's manager: hands on to the framework's default preferences. */
public class b_2 {
	public static SharedPreferences a(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
