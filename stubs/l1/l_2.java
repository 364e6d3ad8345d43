package l1;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import G1.i_2;

/**
 * Stand-in for Play Games sign-in, achievements, leaderboards and saved games, not the real
 * service. Nobody is signed in unless a test sets signedIn; while signed out nothing succeeds and
 * nothing is recorded. Signed in, it keeps the unlocked achievements and each leaderboard's best
 * score in memory.
 */
public class l_2 {
	public static boolean signedIn = false;
	public static final Set<String> unlocked = new HashSet<>();
	public static final Map<String, Long> bestScores = new HashMap<>();

	public static Achievements a(Activity activity) {
		return new Achievements();
	}

	public static SignIn b(Activity activity) {
		return new SignIn();
	}

	public static Leaderboards c(Activity activity) {
		return new Leaderboards();
	}

	public static class SignIn {
		/** Checks whether the player is signed in. */
		public i_2 b() {
			return new i_2(true, new c_2(signedIn));
		}
	}

	public static class Achievements {
		/** Loads the saved-game snapshots. */
		public i_2 a(boolean forceReload) {
			return new i_2(signedIn, new b_2(new m1.b_2()));
		}

		/** The Intent of the achievements screen. */
		public i_2 b() {
			return new i_2(signedIn, new Intent("l1.SHOW_ACHIEVEMENTS"));
		}

		/** Unlocks an achievement. */
		public void c(String achievement) {
			if (signedIn) {
				unlocked.add(achievement);
			}
		}
	}

	public static class Leaderboards {
		/** The Intent of the leaderboards screen. */
		public i_2 a() {
			return new i_2(signedIn, new Intent("l1.SHOW_LEADERBOARDS"));
		}

		/** Submits a score; a leaderboard keeps the best one. */
		public void b(String leaderboard, long score) {
			if (signedIn) {
				bestScores.merge(leaderboard, score, Math::max);
			}
		}

		/** Loads the player's score on a leaderboard. */
		public i_2 c(String leaderboard, int span, int collection, int maxResults) {
			return new i_2(signedIn, new b_2(new k_2.a_2()));
		}
	}
}
