package app.cytevan;

/**
 * Game callbacks. DiceAnimation calls onRollFinished when a roll started with notify ends.
 */
public interface GameEvents {
	public void onDiceSelected(int key);

	public void onGameEnd();

	public void onHoldChanged(boolean visibility);

	public void onNewGame();

	public void onPlayerChanged(int player);

	public void onRollStarted();

	public void onRollFinished();

	public void onScoreChanged(int score);

	public void onStatsUpdated();

	public void onTurnStart();
}
