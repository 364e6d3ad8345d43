package app.cytevan;

/**
 * Player 0's lifetime stats, as StatsStore reads and writes them.
 */
public class PlayerStats {
	public int gamesPlayed;
	public int gamesWon;
	public int bestGame;
	public long todayBestGame;
	public int bestTurn;
	public long todayBestTurn;
	public int worstGame;
	public int totalScore;
	public int roundsPlayed;
	public int mostFarkles;
	public int totalFarkles;
	public int zeroCytevanGames;
}
