package l1;

/** Stand-in for the Play Games leaderboards types, not the real service. */
public class k_2 {
	/** A player's loaded leaderboard score. */
	public static class a_2 {
	}
}
