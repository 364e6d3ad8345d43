/*
 * Callbacks for roll, hold, turn, player, score and end-of-game events; DiceAnimation calls
 * onRollFinished when a notifying animation ends.
 */
package app.cytevan;

public interface GameEvents {
	public void onDiceRolled(int diceCount);

	public void onGameEnd();

	public void onHoldChanged(boolean held);

	public void onCytevan();

	public void onPlayerChanged(int player);

	public void onRollStarted();

	public void onRollFinished();

	public void onScoreChanged(int score);

	public void onDiceHeld();

	public void onTurnStart();
}
