/*
 * Binds one player's on-screen views and holds that player's name, score, AI flag, rule index and
 * done flag. The constructor takes each view id from parallel id tables at index player, so player
 * must be 0 to 3, and it starts every icon and mark hidden. The active flag, set through
 * setActive, overrides updateTurnIcon, so an active panel shows its roll box instead of its turn
 * icon. The name and score setters update the stored value and its text view together.
 */
package app.cytevan;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PlayerPanel {
	/**
	 * Parallel tables indexed by player, where entry i of each belongs to the same panel.
	 */
	private int[] turnIconIds = { Ids.player1TurnIcon, Ids.player2TurnIcon, Ids.player3TurnIcon,
			Ids.player4TurnIcon };
	private int[] rollBoxIds = { Ids.player1RollBox, Ids.player2RollBox, Ids.player3RollBox,
			Ids.player4RollBox };

	private int[] nameViewIds = { Ids.player1Name, Ids.player2Name, Ids.player3Name,
			Ids.player4Name };
	private int[] scoreViewIds = { Ids.player1Score, Ids.player2Score, Ids.player3Score,
			Ids.player4Score };

	private int[] cytevan1Ids = { Ids.player1Cytevan1, Ids.player2Cytevan1, Ids.player3Cytevan1,
			Ids.player4Cytevan1 };
	private int[] cytevan2Ids = { Ids.player1Cytevan2, Ids.player2Cytevan2, Ids.player3Cytevan2,
			Ids.player4Cytevan2 };
	private int[] cytevan3Ids = { Ids.player1Cytevan3, Ids.player2Cytevan3, Ids.player3Cytevan3,
			Ids.player4Cytevan3 };

	private ImageView turnIcon;
	private ImageView rollBox;
	private ImageView[] cytevanMarks;
	private TextView nameView;
	private TextView scoreView;
	private int unhighlightedColor;
	private boolean active = false;
	/**
	 * Set only by markDone, and nothing here clears it.
	 */
	private boolean done;
	private boolean ai;
	/**
	 * -1 means no AI rule. PlayerManager sets it to the chosen AI name index.
	 */
	private int ruleIndex;
	private String playerName;
	private int score;

	public PlayerPanel(Activity host, int player) {
		// Turn icons, names, scores and marks are looked up under the player panel view; roll
		// boxes are looked up under the roll box container.
		View panel = host.findViewById(Ids.playerPanel);
		View container = host.findViewById(Ids.rollBoxContainer);
		this.turnIcon = panel.findViewById(turnIconIds[player]);
		this.turnIcon.setVisibility(View.INVISIBLE);

		this.rollBox = container.findViewById(rollBoxIds[player]);
		this.rollBox.setVisibility(View.INVISIBLE);

		this.cytevanMarks = new ImageView[3];
		this.cytevanMarks[0] = panel.findViewById(cytevan1Ids[player]);
		this.cytevanMarks[0].setVisibility(View.INVISIBLE);

		this.cytevanMarks[1] = panel.findViewById(cytevan2Ids[player]);
		this.cytevanMarks[1].setVisibility(View.INVISIBLE);

		this.cytevanMarks[2] = panel.findViewById(cytevan3Ids[player]);
		this.cytevanMarks[2].setVisibility(View.INVISIBLE);

		this.nameView = panel.findViewById(nameViewIds[player]);
		this.nameView.setTypeface(Typeface.DEFAULT);

		this.scoreView = panel.findViewById(scoreViewIds[player]);
		this.scoreView.setTypeface(Typeface.DEFAULT);

		this.ai = false;
		this.ruleIndex = -1;
		this.done = false;

		setScore(0);
		// Used by setHighlight(false) as the plain text colour.
		this.unhighlightedColor = host.getResources().getColor(
				HighlightColorRes.HIGHLIGHT_COLOR);
	}

	public void showNextCytevanMark() {
		// Reveals the first hidden mark in order. With all three shown it changes nothing.
		ImageView nextMark = this.cytevanMarks[0];
		// With mark 0 shown and mark 1 hidden, the first check moves to mark 1, the second leaves
		// it, and mark 1 is revealed.
		if (nextMark.getVisibility() == View.VISIBLE)
			nextMark = this.cytevanMarks[1];
		if (nextMark.getVisibility() == View.VISIBLE)
			nextMark = this.cytevanMarks[2];
		nextMark.setVisibility(View.VISIBLE);
	}

	public void playRoll() {
		this.turnIcon.setVisibility(View.INVISIBLE);
		this.rollBox.setVisibility(View.VISIBLE);
		// The background must be an AnimationDrawable for the cast below to succeed, and it must
		// be set before getBackground can return it.
		this.rollBox.setBackgroundResource(Drawables.rollAnimation);
		((AnimationDrawable) this.rollBox.getBackground()).start();
	}

	/**
	 * Off means plain text in the unhighlighted colour, not the default text colour.
	 */
	public void setHighlight(boolean on) {
		if (on) {
			this.nameView.setTypeface(Typeface.DEFAULT_BOLD);
			this.scoreView.setTypeface(Typeface.DEFAULT_BOLD);
			this.nameView.setTextColor(Color.BLACK);
			this.scoreView.setTextColor(Color.BLACK);
		} else {
			this.nameView.setTypeface(Typeface.DEFAULT);
			this.scoreView.setTypeface(Typeface.DEFAULT);
			this.nameView.setTextColor(this.unhighlightedColor);
			this.scoreView.setTextColor(this.unhighlightedColor);
		}
	}

	public void hideCytevanMarks() {
		this.cytevanMarks[0].setVisibility(View.INVISIBLE);
		this.cytevanMarks[1].setVisibility(View.INVISIBLE);
		this.cytevanMarks[2].setVisibility(View.INVISIBLE);
	}

	public boolean isDone() {
		return this.done;
	}

	public int getRuleIndex() {
		return this.ruleIndex;
	}

	/**
	 * Returns 0, 1 or 2, since the third mark is never counted; three shown marks give 2.
	 */
	public int countCytevanMarks() {
		int count = 0;
		// The second mark only counts while the first one is shown
		if (this.cytevanMarks[0].getVisibility() == View.VISIBLE) {
			// Marks 0 and 1 shown gives 2; mark 1 shown with mark 0 hidden gives 0.
			if (this.cytevanMarks[1].getVisibility() == View.VISIBLE)
				count++;
			count++;
		}
		return count;
	}

	public String getName() {
		return this.playerName;
	}

	public int getScore() {
		return this.score;
	}

	public boolean isAi() {
		return this.ai;
	}

	public void markDone() {
		this.done = true;
	}

	public void setAi(boolean ai) {
		this.ai = ai;
	}

	public void setRuleIndex(int ruleIndex) {
		this.ruleIndex = ruleIndex;
	}

	public void setName(String playerName) {
		this.playerName = playerName;
		this.nameView.setText(this.playerName);
	}

	public void setScore(int score) {
		this.score = score;
		// Plain integer text without digit grouping, so 1500 shows as 1500.
		this.scoreView.setText(this.score + "");
	}

	public void setLabelsVisible(boolean visible) {
		// INVISIBLE, unlike GONE, keeps the labels' layout space, so other views don't shift.
		this.nameView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		this.scoreView
				.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setActive(boolean active) {
		this.active = active;
		// The turn icon is hidden either way; only the roll box follows the flag.
		this.turnIcon.setVisibility(View.INVISIBLE);
		this.rollBox.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
	}

	public void updateTurnIcon(boolean visible) {
		// While active, the argument is ignored and the roll box stays shown.
		if (this.active) {
			this.turnIcon.setVisibility(View.INVISIBLE);
			this.rollBox.setVisibility(View.VISIBLE);
		} else {
			this.turnIcon
					.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
