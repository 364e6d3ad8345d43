package app.cytevan;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views and state for one player slot, 0..3, which indexes every id array below.
 */
public class PlayerPanel {
	private int[] turnIconIds = { Ids.player1TurnIcon, Ids.player2TurnIcon, Ids.player3TurnIcon,
			Ids.player4TurnIcon };
	private int[] boxIds = { Ids.player1RollBox, Ids.player2RollBox, Ids.player3RollBox,
			Ids.player4RollBox };

	/**
	 * Holds the name view ids and feeds nameView, while nameLabelIds feeds scoreView.
	 */
	private int[] scoreLabelIds = { Ids.player1Name, Ids.player2Name, Ids.player3Name,
			Ids.player4Name };
	private int[] nameLabelIds = { Ids.player1Score, Ids.player2Score, Ids.player3Score,
			Ids.player4Score };

	private int[] dieAIds = { Ids.player1DieA, Ids.player2DieA, Ids.player3DieA, Ids.player4DieA };
	private int[] dieBIds = { Ids.player1DieB, Ids.player2DieB, Ids.player3DieB, Ids.player4DieB };
	private int[] dieCIds = { Ids.player1DieC, Ids.player2DieC, Ids.player3DieC, Ids.player4DieC };

	private ImageView rollIcon;
	private ImageView rollAnim;
	private ImageView[] dice;
	private TextView nameView;
	private TextView scoreView;
	private int color;
	private boolean active = false;
	private boolean done;
	private boolean ai;
	/**
	 * -1 means no AI rank. PlayerManager sets it to the chosen AI name index.
	 */
	private int rank;
	private String playerName;
	private int score;

	public PlayerPanel(Activity host, int player) {
		// These casts throw if the containers change layout type.
		View panel = (LinearLayout) host.findViewById(Ids.playerPanel);
		View container = (FrameLayout) host.findViewById(Ids.rollBoxContainer);
		this.rollIcon = (ImageView) panel.findViewById(turnIconIds[player]);
		this.rollIcon.setVisibility(View.INVISIBLE);

		this.rollAnim = (ImageView) container.findViewById(boxIds[player]);
		this.rollAnim.setVisibility(View.INVISIBLE);

		this.dice = new ImageView[3];
		this.dice[0] = (ImageView) panel.findViewById(dieAIds[player]);
		this.dice[0].setVisibility(View.INVISIBLE);

		this.dice[1] = (ImageView) panel.findViewById(dieBIds[player]);
		this.dice[1].setVisibility(View.INVISIBLE);

		this.dice[2] = (ImageView) panel.findViewById(dieCIds[player]);
		this.dice[2].setVisibility(View.INVISIBLE);

		this.nameView = (TextView) panel.findViewById(scoreLabelIds[player]);
		this.nameView.setTypeface(Typeface.DEFAULT);

		this.scoreView = (TextView) panel.findViewById(nameLabelIds[player]);
		this.scoreView.setTypeface(Typeface.DEFAULT);

		this.ai = false;
		this.rank = -1;
		this.done = false;

		setScore(0);
		this.color = host.getResources().getColor(
				HighlightColorRes.HIGHLIGHT_COLOR);
	}

	public void showNextDie() {
		// Reveals the first hidden die in order. With all three shown it changes nothing.
		ImageView nextDie = this.dice[0];
		if (nextDie.getVisibility() == View.VISIBLE)
			nextDie = this.dice[1];
		if (nextDie.getVisibility() == View.VISIBLE)
			nextDie = this.dice[2];
		nextDie.setVisibility(View.VISIBLE);
	}

	public void playRoll() {
		this.rollIcon.setVisibility(View.INVISIBLE);
		this.rollAnim.setVisibility(View.VISIBLE);
		// rollAnimation must be an AnimationDrawable, and it is started only after being set as
		// the background.
		this.rollAnim.setBackgroundResource(Drawables.rollAnimation);
		((AnimationDrawable) this.rollAnim.getBackground()).start();
	}

	/**
	 * Off means plain text in the highlight colour, not the default text colour.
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
			this.nameView.setTextColor(this.color);
			this.scoreView.setTextColor(this.color);
		}
	}

	public void hideDice() {
		this.dice[0].setVisibility(View.INVISIBLE);
		this.dice[1].setVisibility(View.INVISIBLE);
		this.dice[2].setVisibility(View.INVISIBLE);
	}

	public boolean isDone() {
		return this.done;
	}

	public int getRank() {
		return this.rank;
	}

	/**
	 * Returns 0, 1 or 2, since the third die is never counted; three shown dice give 2.
	 */
	public int countVisibleDice() {
		int count = 0;
		// The second die only counts while the first one is shown
		if (this.dice[0].getVisibility() == View.VISIBLE) {
			if (this.dice[1].getVisibility() == View.VISIBLE)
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

	/**
	 * Only this sets done, and nothing in this class clears it.
	 */
	public void markDone() {
		this.done = true;
	}

	public void setAi(boolean ai) {
		this.ai = ai;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setName(String playerName) {
		this.playerName = playerName;
		this.nameView.setText(this.playerName);
	}

	public void setScore(int score) {
		this.score = score;
		this.scoreView.setText(this.score + "");
	}

	public void setLabelsVisible(boolean visibility) {
		this.nameView.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
		this.scoreView
				.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Always hides the turn icon, and the roll box follows active.
	 */
	public void setActive(boolean active) {
		this.active = active;
		this.rollIcon.setVisibility(View.INVISIBLE);
		this.rollAnim.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * An active panel ignores the argument and keeps the roll box shown. An inactive one only
	 * toggles the icon and leaves the roll box as it is.
	 */
	public void updateRollIcon(boolean visibility) {
		if (this.active) {
			this.rollIcon.setVisibility(View.INVISIBLE);
			this.rollAnim.setVisibility(View.VISIBLE);
		} else {
			this.rollIcon
					.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
