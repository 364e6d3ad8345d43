/*
 * Sets up four PlayerPanels and keeps turn order and per-player state. The constructor reads the
 * player count, names and AI choices from default shared preferences. An AI player's name is
 * replaced by an entry from the AI name array, and the same index is stored as its rule index.
 * currentPlayer is the one lit panel, and turns move cyclically over the first playerCount panels.
 * The remaining methods forward to the panel at the given index without range checks.
 */
package app.cytevan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calreto.android.cytevan.free.SAIParams;

public class PlayerManager {
	private PlayerPanel[] players;
	private int currentPlayer;
	private int playerCount;
	public final SAIParams rules[];

	public PlayerManager(Activity host) {
		// Six fixed SAIParams entries, indices 0..5.
		this.rules = new SAIParams[] {
				new SAIParams(0, 0, 0, 0, new int[] { -600, -400, -200, 0, 200,
						400 }, new int[] { 400, 200, 100, 0, 0, 0, 0, 0, 0 },
						new int[] { 0, -100, -600 }, -200, 150, true, true,
						true, true, true, true, true, true, 0),

				new SAIParams(400, 100, 0, 0,
						new int[] { -300, -300, -300, -350, 200, 400 },
						new int[] { 200, 100, -300, -300, -300, -300, -400,
								-500, -500 }, new int[] { 0, 0, -400 }, -250,
						300, true, true, false, true, false, true, false, true,
						200),

				new SAIParams(-500, -250, 200, 400, new int[] { -1000, -800,
						-400, -100, 200, 500 }, new int[] { 500, 300, 0, -100,
						-250, -500, -750, -950, -1100 },
						new int[] { 0, -300, -1000 }, -600, 400, true, true,
						true, true, true, true, true, true, 0),

				new SAIParams(0, 0, 0, 100, new int[] { -250, -200, -75, 50, 250,
						400 }, new int[] { 400, 300, 200, 100, -125, -125,
						-300, -450, -650 }, new int[] { 0, -100, -400 }, -200,
						300, false, false, false, true, true, true, true, true,
						350),

				new SAIParams(-500, -250, 200, 350, new int[] { -600, -400, -50,
						350, 650, 1000 }, new int[] { 750, 600, 500, 250, 50,
						-200, -400, -650, -900 }, new int[] { 0, -300, -800 },
						-500, 500, false, false, false, true, true, true, true,
						true, 300),

				new SAIParams(-300, -150, 250, 400, new int[] { -150, -300, 100,
						500, 800, 1200 }, new int[] { 1000, 800, 600, 300, 100,
						-100, -250, -500, -850 }, new int[] { 0, 0, -750 },
						-300, 700, false, false, false, false, false, true,
						true, true, 400),
		};

		// All four panels are built whatever the player count; setPlayerCount later hides the
		// labels of those beyond it.
		this.players = new PlayerPanel[4];
		this.players[0] = new PlayerPanel(host, 0);
		this.players[1] = new PlayerPanel(host, 1);
		this.players[2] = new PlayerPanel(host, 2);
		this.players[3] = new PlayerPanel(host, 3);

		// Set up players
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(host.getBaseContext());
		// The count is stored as a string, so a non-numeric value makes parseInt throw
		// NumberFormatException. This local shadows the field until setPlayerCount copies it in.
		int playerCount = Integer.parseInt(preferences.getString("PLAYER_NUM",
				"2"));
		this.players[0].setName(preferences.getString("PLAYER_1_NAME",
				"Player 1"));
		this.players[1].setName(preferences.getString("PLAYER_2_NAME",
				"Player 2"));
		this.players[2].setName(preferences.getString("PLAYER_3_NAME",
				"Player 3"));
		this.players[3].setName(preferences.getString("PLAYER_4_NAME",
				"Player 4"));

		// Each AI selection below indexes this array, so a selection past its end throws.
		String[] aiNames = host.getResources().getStringArray(
				AiNamesRes.AI_NAMES);

		// Player 2 defaults to AI when the key is absent, and players 3 and 4 default to human.
		// Player 1 is never made AI here.
		if (preferences.getBoolean("PLAYER_2_AI", true)) {
			this.players[1].setAi(true);
			int selection = Integer.parseInt(preferences.getString(
					"PLAYER_2_AI_NAME", "0"));
			this.players[1].setRuleIndex(selection);
			this.players[1].setName(aiNames[selection]);
		}

		if (preferences.getBoolean("PLAYER_3_AI", false)) {
			this.players[2].setAi(true);
			int selection = Integer.parseInt(preferences.getString(
					"PLAYER_3_AI_NAME", "0"));
			this.players[2].setRuleIndex(selection);
			this.players[2].setName(aiNames[selection]);
		}

		if (preferences.getBoolean("PLAYER_4_AI", false)) {
			this.players[3].setAi(true);
			int selection = Integer.parseInt(preferences.getString(
					"PLAYER_4_AI_NAME", "0"));
			this.players[3].setRuleIndex(selection);
			this.players[3].setName(aiNames[selection]);
		}

		// The field is still 0 here, so any count other than 0 passes the change check. Lighting
		// player 0 then only turns its icon and highlight on, because currentPlayer is already 0.
		setPlayerCount(playerCount);
		setCurrentPlayer(0);
	}

	private void clearHighlights() {
		for (int i = 0; i < this.players.length; i++) {
			// setActive(false) also hides every turn icon and roll box, on all four panels.
			this.players[i].setActive(false);
		}
	}

	private int getCurrentPlayer() {
		return this.currentPlayer;
	}

	public void addCytevan(int player) {
		this.players[player].showNextCytevanMark();
	}

	public void advanceTurn() {
		setCurrentPlayer(getNextPlayer());
	}

	public void clearCytevans(int player) {
		this.players[player].hideCytevanMarks();
	}

	public boolean isPlayerDone(int player) {
		return this.players[player].isDone();
	}

	public int getRuleIndex(int player) {
		return this.players[player].getRuleIndex();
	}

	public int getCytevanCount(int player) {
		return this.players[player].countCytevanMarks();
	}

	public String getName(int player) {
		return this.players[player].getName();
	}

	public int getNextPlayer() {
		// Wraps to 0 after the last active player: with 3 players, turn 2 gives 0 and turn 0 gives
		// 1.
		return getTurn() + 1 < getPlayerCount() ? getTurn() + 1 : 0;
	}

	public int getPlayerCount() {
		return this.playerCount;
	}

	public int getTurn() {
		return getCurrentPlayer();
	}

	public int getScore(int player) {
		return this.players[player].getScore();
	}

	public boolean isComputer(int player) {
		return this.players[player].isAi();
	}

	public void markPlayerDone(int player) {
		this.players[player].markDone();
	}

	void setCurrentPlayer(int player) {
		// Only the upper bound is checked, and not against playerCount. The new player is lit
		// before the old one is dimmed, so re-setting the same player leaves it lit.
		if (player < 4) {
			this.players[player].updateTurnIcon(true);
			this.players[player].setHighlight(true);
			if (this.currentPlayer != player) {
				this.players[this.currentPlayer].updateTurnIcon(false);
				this.players[this.currentPlayer].setHighlight(false);
				this.currentPlayer = player;
			}
		}
	}

	void setPlayerCount(int playerCount) {
		// Ignores an unchanged count or one above 4. If the current player falls outside the new
		// count, the turn returns to player 0.
		if (playerCount != getPlayerCount() && playerCount <= 4) {
			this.playerCount = playerCount;
			for (int i = 0; i < 4; i++) {
				this.players[i].setLabelsVisible(i < playerCount);
			}

			if (getCurrentPlayer() >= playerCount) {
				setCurrentPlayer(0);
			}
		}
	}

	public void setTurn(int player) {
		// Unlike setCurrentPlayer, this rejects players outside the current count and skips a
		// repeat of the current turn.
		if (player < getPlayerCount() && player != getTurn()) {
			setCurrentPlayer(player);
		}
	}

	public void setScore(int player, int score) {
		this.players[player].setScore(score);
	}

	public void markTargetReached(int player) {
		// Clearing every panel first leaves only this player's roll box shown.
		clearHighlights();
		this.players[player].setActive(true);
	}

	public void setWinner(int player) {
		// Hides the winner's turn icon and starts its roll box animation.
		this.players[player].playRoll();
	}
}
