/*
 * Runs the dice rows of an Android dice game: rolling, moving dice between the board row and the
 * kept row with a short animation, marking which board dice can score, and working out the turn
 * score. After each roll the active board dice sit right-aligned in ascending order, and kept dice
 * fill the scored slots from the left. Divider views are pushed onto sidelineStack to close off
 * the dice kept in earlier throws of a turn, and most checks only look at scored dice lying right
 * of the newest divider. Results leave through the GameEvents listener, and saveState/restoreState
 * copy the board to and from an ArrayState.
 */
package app.cytevan;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;

public class DiceBoard {

	/**
	 * Receives every game event; animateMove also reports the new turn score through it each time
	 * a move finishes.
	 */
	private GameEvents listener;

	/**
	 * dice is the board row and scoredDice the kept row. resetScored pairs them by slot index,
	 * while returnScoredDice sends each kept die back to its saved origin slot.
	 */
	private DiceAnimation[] dice;
	private DiceAnimation[] scoredDice;
	/**
	 * Markers over board dice that markScoring judged able to score; isScoringDie and the
	 * keep-enabled logic read their shown state.
	 */
	private ViewToggle[] keepers;
	private ImageView[] sidelineViews;
	private float dieScale;
	/**
	 * Dividers in the order they were shown. The left edge of lastElement() is the boundary:
	 * scored dice to its right belong to the current throw.
	 */
	private Vector<ImageView> sidelineStack;
	private boolean keepEnabled = true;
	/**
	 * Enables four- and five-of-a-kind groups; while false, holdDie stops counting matches at
	 * three and markScoring skips the long runs.
	 */
	private boolean multiScoring = true;
	private Handler handler = new Handler();
	/**
	 * Index of the next die animTask reveals; it returns to 0 after the sixth so showCytevan can
	 * run again.
	 */
	int animIndex = 0;

	private static final int[] dieViewIds = { Ids.die1, Ids.die2, Ids.die3, Ids.die4,
			Ids.die5, Ids.die6 };
	private static final int[] scoredDieViewIds = { Ids.scoredDie1, Ids.scoredDie2, Ids.scoredDie3, Ids.scoredDie4,
			Ids.scoredDie5, Ids.scoredDie6 };
	private static final int[] keepIds = { Ids.keeper1, Ids.keeper2, Ids.keeper3, Ids.keeper4, Ids.keeper5,
			Ids.keeper6 };
	private static final int[] cytevanFaceIds = { Drawables.cytevanFace1, Drawables.cytevanFace2,
			Drawables.cytevanFace3, Drawables.cytevanFace4, Drawables.cytevanFace5, Drawables.cytevanFace6 };
	private static final int[] sidelineIds = { Ids.sideline1, Ids.sideline2, Ids.sideline3, Ids.sideline4,
			Ids.sideline5, };

	private Random random = new Random();

	/**
	 * A value of exactly 1000 makes lcMultFactor 10, so three ones score 1000; any other value
	 * gives 3, so three ones score 300.
	 */
	public int targetScore;
	/**
	 * While true, taps on either row are ignored by both click listeners.
	 */
	public boolean locked;
	/**
	 * Score carried into the turn; getTurnScore starts from it.
	 */
	private int score;

	/**
	 * Any nonzero value turns on the three-pair rules, and the same value is the points they
	 * award.
	 */
	public int threePairBonus;
	public int straightBonus;

	/**
	 * Cytevan display: shows one letter per die every 250 ms, then reports the cytevan after the
	 * sixth.
	 */
	private Runnable animTask = new Runnable() {
		@Override
		public void run() {
			if (animIndex < 6) {
				dice[animIndex].showImage(cytevanFaceIds[animIndex]);
				dice[animIndex].show();
				animIndex++;
				handler.postDelayed(this, 250);
			} else {
				animIndex = 0;
				listener.onCytevan();
			}
		}
	};

	public DiceBoard(GameEvents listener, Activity parent) {
		ImageView die;
		ImageView scoredDie;
		this.listener = listener;
		dice = new DiceAnimation[6];
		scoredDice = new DiceAnimation[6];
		keepers = new ViewToggle[6];
		sidelineViews = new ImageView[5];

		dieScale = parent.getResources().getDisplayMetrics().density;
		int height = parent.getResources().getDisplayMetrics().heightPixels;
		int width = parent.getResources().getDisplayMetrics().widthPixels;

		Log.i("Dice", "density = " + dieScale + " densityDpi="
				+ parent.getResources().getDisplayMetrics().densityDpi);

		// The density read above is only logged; the dice use this spacing dimension divided by 35
		// as their scale.
		dieScale = parent.getResources().getDimension(SpacingRes.SPACING) / 35.0f;

		Log.i("Dice", "scale=" + dieScale + " width=" + width + " height="
				+ height);
		// Each board die's tap tries to hold it, each scored die's tap returns the kept dice, and
		// keepers share the slot index with both.
		for (int index = 0; index < 6; index++) {
			die = parent.findViewById(dieViewIds[index]);
			final int dieNumber = index + 1;
			die.setOnClickListener(makeKeepListener(dieNumber));
			dice[index] = new DiceAnimation(listener, parent, die, dieNumber,
					dieScale);
			scoredDie = parent.findViewById(scoredDieViewIds[index]);
			scoredDie.setOnClickListener(makeReturnListener(dieNumber));
			scoredDice[index] = new DiceAnimation(listener, parent, scoredDie,
					dieNumber, dieScale);
			keepers[index] = new ViewToggle(parent
					.findViewById(keepIds[index]));
		}
		// Dividers start hidden with an empty stack, so every scored die first counts as part of
		// the current throw.
		for (int index = 0; index < 5; ++index) {
			ImageView sideline = parent.findViewById(sidelineIds[index]);
			sidelineViews[index] = sideline;
			sideline.setVisibility(View.INVISIBLE);
		}

		sidelineStack = new Vector<>();
	}

	/**
	 * The target is flagged visible before the animation starts. The source view slides by the
	 * offset between the two views over 200 ms; only at the end is the target shown and the new
	 * score reported.
	 */
	private void animateMove(final DiceAnimation from, final DiceAnimation to) {
		from.hide();
		to.setVisible(true);
		Animation move = new TranslateAnimation(0, to.getLeft()
				- from.getLeft(), 0, to.getTop() - from.getTop());
		move.setDuration(200);
		move.setInterpolator(new LinearInterpolator());
		move.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				from.hide();
				to.show();
				from.cancelAnimation();
				listener.onScoreChanged(getTurnScore());
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		from.playAnimation(move);
	}

	/**
	 * Tapping any scored die returns every kept die of the current throw, not only the tapped one,
	 * then restarts the roll state and reports the score.
	 */
	private View.OnClickListener makeReturnListener(final int dieNumber) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!locked) {
					listener.onHoldChanged(false);
					returnScoredDice();
					listener.onRollStarted();
					listener.onScoreChanged(getTurnScore());
				}
			}
		};
	}

	/**
	 * Listeners hear of a hold only when holdDie actually moved at least one die.
	 */
	private View.OnClickListener makeKeepListener(final int dieNumber) {
		return new View.OnClickListener() {
			public void onClick(View die) {
				if (!locked && holdDie(dieNumber)) {
					listener.onDiceHeld();
					listener.onHoldChanged(true);
				}

			}

		};
	}

	public void disableKeeps() {
		setKeepEnabled(false);
	}

	/**
	 * Six active dice that form a straight, or three pairs while the bonus is on, are never a
	 * cytevan. Otherwise the throw is a cytevan unless an active die shows 1 or 5, or three adjacent
	 * sorted active dice match.
	 */
	public boolean isCytevan() {
		boolean result = false;
		int lLast = countActive();
		if ((lLast != 6 || !hasBonusFlag() || !isThreePairs(dice))
				&& (lLast != 6 || !isStraight(dice))) {
			result = true;
			// Active dice occupy slots 6-lLast..5, so only those are checked for a 1 or 5.
			for (int index = 6 - lLast; index < 6; ++index) {
				int level = dice[index].level;
				if (level == 1 || level == 5) {
					result = false;
					break;
				}
			}
			if (result)
				for (int index = 6 - lLast; index < 4; ++index) {
					if ((dice[index].level == dice[index + 1].level)
							&& (dice[index].level == dice[index + 2].level)) {
						result = false;
						break;
					}
				}
		}
		return result;
	}

	/**
	 * Relies on the ascending sort, so a straight means slot i holds i+1; it only makes sense with
	 * all six active.
	 */
	public boolean isStraight(DiceAnimation[] dice) {
		for (int index = 0; index < 6; ++index) {
			if (dice[index].level != index + 1)
				return false;
		}
		return true;
	}

	/**
	 * Compares only neighbours, so 2,2,2,2,6,6 and six of a kind also pass.
	 */
	public boolean isThreePairs(DiceAnimation[] dice) {
		return dice[0].level == dice[1].level
				&& dice[2].level == dice[3].level
				&& dice[4].level == dice[5].level;
	}

	/**
	 * Moves the tapped die, or the group it belongs to, into the first empty scored slots and
	 * hides their keepers. Returns false for an out-of-range or hidden die, a full kept row, or a
	 * face that scores in none of the branches below.
	 */
	public boolean holdDie(int dieNumber) {
		boolean result = false;

		if (dieNumber > 0 && dieNumber <= 6 && dice[dieNumber - 1].visible) {
			int lind = 0;

			// Kept dice fill slots from the left, so the first hidden scored slot is where the
			// next kept die lands.
			while (lind < 6 && scoredDice[lind].visible)
				++lind;

			if (lind >= 6) {
				Log.d("Cytevan moveDie", "ERROR lScored=6");
				return false;
			}

			int level = dice[dieNumber - 1].level;
			int lFirst = -1;
			int lcMatches = 0;

			// Counts board dice with the tapped face in slots whose scored-row position lies right
			// of the newest divider; lFirst is the first such slot. Because of the sort, matches
			// are consecutive from lFirst.
			for (int index = 0; index < 6; index++) {
				if ((sidelineStack.size() == 0 || scoredDice[index].getLeft() > sidelineStack.lastElement().getLeft())
						&& dice[index].level == level) {
					if (lFirst < 0)
						lFirst = index;
					lcMatches++;
				}
				if (!multiScoring && lcMatches >= 3)
					break;
			}
			// ones and fives score on their own, other faces only in groups
			boolean lScoringDie = level == 1 || level == 5;
			// A 1 or 5 tapped as at least the third of a run of three or more takes dice from
			// lFirst up to the tapped one. With 1,1,1,1,3,4, tapping die 3 keeps three ones,
			// tapping die 4 keeps all four, tapping die 1 falls to the single-die branch.
			if (lScoringDie
					&& multiScoring && dieNumber > lFirst + 2
					&& lcMatches > 2) {

				for (int index = 0; index < dieNumber - lFirst; ++index) {
					if (dice[lFirst + index].visible) {
						scoredDice[lind].setLevel(dice[lFirst + index].level);
						animateMove(dice[lFirst + index], scoredDice[lind]);
						scoredDice[lind].setOriginIndex(lFirst + index);
						keepers[lFirst + index].hide();
						++lind;
					}
				}
				result = true;
			} else if (!lScoringDie && multiScoring && lcMatches > 3) {
				int lcEffCount = dieNumber - lFirst;
				if (lcEffCount < 3)
					lcEffCount = lcMatches;

				for (int index = 0; index < lcEffCount; ++index) {
					if (dice[lFirst + index].visible) {
						scoredDice[lind].setLevel(dice[lFirst + index].level);
						animateMove(dice[lFirst + index], scoredDice[lind]);
						scoredDice[lind].setOriginIndex(lFirst + index);
						keepers[lFirst + index].hide();
						++lind;
					}
				}
				result = true;
			} else if (!lScoringDie && sidelineStack.size() == 0
					&& (this.isStraight(dice) || (hasBonusFlag() && isThreePairs(dice)))
					) {
				this.resetScored();
				for (int index = 0; index < 6; index++) {
					scoredDice[index].setLevel(dice[index].level);
					animateMove(dice[index], scoredDice[index]);
					scoredDice[index].setOriginIndex(index);
					keepers[index].hide();
				}
				result = true;
			} else if (!lScoringDie && lcMatches == 3) {
				for (int index = 0; index < lcMatches; ++index) {
					scoredDice[lind + index].setLevel(dice[lFirst + index].level);
					animateMove(dice[lFirst + index], scoredDice[lind + index]);
					scoredDice[lind + index].setOriginIndex(lFirst + index);
					keepers[lFirst + index].hide();
				}
				result = true;
			} else if (lScoringDie) {
				scoredDice[lind].setLevel(dice[dieNumber - 1].level);
				animateMove(dice[dieNumber - 1], scoredDice[lind]);
				scoredDice[lind].setOriginIndex(dieNumber - 1);
				keepers[dieNumber - 1].hide();
				result = true;
			}
		}
		return result;
	}

	/**
	 * Hides the kept dice of the current throw and shows the board die in the same slot; shown
	 * keepers are re-shown or hidden by keepEnabled.
	 */
	public void resetScored() {
		for (int index = 0; index < 6; index++) {
			if (sidelineStack.size() == 0
					|| scoredDice[index].getLeft() > sidelineStack.lastElement().getLeft()) {
				scoredDice[index].hide();
				dice[index].show();
			}
			if (keepers[index].isShown())
				keepers[index].setShown(keepEnabled);
		}
	}

	/**
	 * Dice kept before the newest divider stay put; an origin outside 0..5 is only logged.
	 */
	public void returnScoredDice() {
		int origIndex;
		for (int index = 0; index < 6; index++) {
			if ((sidelineStack.size() == 0 || scoredDice[index].getLeft() > sidelineStack.lastElement().getLeft()) && scoredDice[index].visible) {
				origIndex = scoredDice[index].getOriginIndex();
				if (origIndex >= 0 && origIndex < 6)
					animateMove(scoredDice[index], dice[origIndex]);
				else
					Log.e("CytevanDice", "OrigIndex=" + origIndex);
			}
			if (keepers[index].isShown())
				keepers[index].setShown(keepEnabled);
		}
	}

	/**
	 * Rolls fill the active dice from the right: the values are sorted high to low and written to
	 * slots 5, 4, 3 and so on, so the active dice end up ascending in slots 6-lcActive..5. For
	 * example, rolls 2,5,1 give dice[3]=1, dice[4]=2 and dice[5]=5. isStraight, isThreePairs,
	 * isCytevan and markScoring all rely on this order.
	 */
	public Vector<Integer> rollDice(Vector<Integer> randomValues) {
		int lcActive = 0;
		Integer roll;

		for (int index = 0; index < 6; index++) {
			if (dice[index].visible)
				lcActive++;
		}
		// No dice left on the board means all six were kept: the dividers are cleared, resetScored
		// then empties the whole kept row, and all six dice roll again.
		if (lcActive == 0) {
			for (final ImageView v : sidelineStack) {
				v.setVisibility(View.INVISIBLE);
			}
			sidelineStack.clear();
			this.resetScored();
			lcActive = 6;
		}
		listener.onDiceRolled(lcActive);
		// A caller may pass earlier rolls to replay them; such a list needs at least lcActive
		// values. The list is sorted in place and returned.
		if (randomValues == null) {
			randomValues = new Vector<>();
			for (int index = 0; index < lcActive; ++index) {
				roll = Integer.valueOf(random.nextInt(6) + 1);
				randomValues.add(roll);
			}
		}

		Collections.sort(randomValues, Collections.reverseOrder());
		for (int index = 0; index < lcActive; ++index) {
			roll = randomValues.get(index);
			dice[5 - index].setLevel(roll.intValue());
			// Dice start 80 ms apart, and only the last one started gets true.
			dice[5 - index].start(index == lcActive - 1, index * 80);
		}
		for (int index = 0; index < 6 - lcActive; ++index)
			dice[index].hide();

		markScoring(lcActive);

		return randomValues;
	}

	public void setMultiScoring(boolean enabled) {
		multiScoring = enabled;
	}

	public void setBaseScore(int score) {
		this.score = score;
	}

	/**
	 * Scored and board dice with value 0 stay hidden, and dividers are shown in slot order so the
	 * stack order matches their positions before keepers are recomputed.
	 */
	public void restoreState(ArrayState state) {
		setBaseScore(state.baseScore);
		for (int index = 0; index < 6; ++index) {
			setScoredDie(index + 1, state.scoredDice[index]);
			setDieValue(index + 1, state.boardDice[index]);
		}
		for (int index = 0; index < 5; ++index) {
			if (state.sidelines[index])
				showSideline(index);
		}

		refreshKeepers();
	}

	public void setScoredDie(int dieNumber, int value) {
		if (dieNumber >= 1 && dieNumber <= 6) {
			scoredDice[dieNumber - 1].setLevel(value);
			scoredDice[dieNumber - 1].setShown(value != 0);
		}
	}

	public void setDieValue(int dieNumber, int value) {
		if (dieNumber >= 1 && dieNumber <= 6) {
			dice[dieNumber - 1].setLevel(value);
			dice[dieNumber - 1].setShown(value != 0);
		}
	}

	/**
	 * Only keepers already shown over visible dice are switched, and nothing happens when the
	 * value is unchanged.
	 */
	public void setKeepEnabled(boolean keepEnabled) {
		if (keepEnabled != this.keepEnabled) {
			for (int index = 0; index < 6; ++index) {
				if (keepers[index].isShown() && dice[index].visible)
					keepers[index].setShown(keepEnabled);
			}
			this.keepEnabled = keepEnabled;
		}
	}

	/**
	 * Closes off the current throw by showing the divider at the last filled scored slot. With
	 * three kept dice lFirstPos ends at 3, steps back to 2, and divider 2 is shown. Nothing is
	 * added when the current throw kept nothing.
	 */
	public void keepHeldDice() {
		if (noUnscoredLeft() == false) {
			int lFirstPos;
			lFirstPos = 0;
			while (lFirstPos < 6 && scoredDice[lFirstPos].visible)
				lFirstPos++;
			lFirstPos--;
			showSideline(lFirstPos);
		}
	}

	/**
	 * The newest divider goes last in the stack, which is the one every boundary test reads.
	 */
	public void showSideline(int index) {
		ImageView sideline = sidelineViews[index];
		sideline.setVisibility(View.VISIBLE);
		sidelineStack.add(sideline);
	}

	public boolean hasBonusFlag() {
		return threePairBonus != 0;
	}

	/**
	 * True only when all six scored slots are visible.
	 */
	public boolean hasHotDice() {
		for (int index = 0; index < 6; index++)
			if (!scoredDice[index].visible)
				return false;
		return true;
	}

	/**
	 * True when no visible scored die lies right of the newest divider, meaning nothing has been
	 * kept in the current throw.
	 */
	public boolean noUnscoredLeft() {
		for (int index = 0; index < 6; index++)
			if (scoredDice[index].visible
					&& (sidelineStack.size() == 0 || scoredDice[index]
							.getLeft() > sidelineStack.lastElement().getLeft())) {
				return false;
			}
		return true;
	}

	/**
	 * Returns the base score plus the value of the kept dice. A full kept row with no divider is
	 * first tried as a six-dice combination; if none matches, the dice are scored group by group.
	 */
	public int getTurnScore() {
		int result = getScore();
		int lcc;
		boolean lDiceConsumed = false;
		// lcc counts the visible scored slots from the left and stops at the first gap.
		for (lcc = 0; lcc < 6; lcc++)
			if (!scoredDice[lcc].visible)
				break;
		int lcMultFactor = targetScore == 1000 ? 10 : 3;
		if (lcc == 6 && sidelineStack.size() == 0) {
			// six-dice combinations score as a whole
			lDiceConsumed = true;
			if (scoredDice[0].level == 1 && scoredDice[1].level == 1
					&& scoredDice[2].level == 1 && scoredDice[3].level == 1
					&& scoredDice[4].level == 1 && scoredDice[5].level == 1) {
				// Six ones give 400 times the multiplier: 4000 with a target of 1000, otherwise
				// 1200.
				result += 400 * lcMultFactor;
			} else if (scoredDice[0].level == 6 && scoredDice[1].level == 6
					&& scoredDice[2].level == 6 && scoredDice[3].level == 6
					&& scoredDice[4].level == 6 && scoredDice[5].level == 6) {
				result += 400 * 6;
			} else if (scoredDice[0].level == 5 && scoredDice[1].level == 5
					&& scoredDice[2].level == 5 && scoredDice[3].level == 5
					&& scoredDice[4].level == 5 && scoredDice[5].level == 5) {
				result += 400 * 5;
			} else if (scoredDice[0].level == 4 && scoredDice[1].level == 4
					&& scoredDice[2].level == 4 && scoredDice[3].level == 4
					&& scoredDice[4].level == 4 && scoredDice[5].level == 4) {
				result += 400 * 4;
			} else if (scoredDice[0].level == 3 && scoredDice[1].level == 3
					&& scoredDice[2].level == 3 && scoredDice[3].level == 3
					&& scoredDice[4].level == 3 && scoredDice[5].level == 3) {
				result += 400 * 3;
			} else if (scoredDice[0].level == 2 && scoredDice[1].level == 2
					&& scoredDice[2].level == 2 && scoredDice[3].level == 2
					&& scoredDice[4].level == 2 && scoredDice[5].level == 2) {
				result += 400 * 2;
			} else if (scoredDice[0].level == 1 && scoredDice[1].level == 1
					&& scoredDice[2].level == 1 && scoredDice[3].level == 1
					&& scoredDice[4].level == 5 && scoredDice[5].level == 5) {
				// Four ones and two fives: 200 × 10 + 100 = 2100 with a target of 1000, otherwise
				// 700.
				result += 200 * lcMultFactor + 100;
			} else if (scoredDice[0].level == 1 && scoredDice[1].level == 1
					&& scoredDice[2].level == 5 && scoredDice[3].level == 5
					&& scoredDice[4].level == 5 && scoredDice[5].level == 5) {
				result += 400 * 3;
			} else if (scoredDice[1].level == scoredDice[2].level
					&& scoredDice[2].level == scoredDice[3].level
					&& scoredDice[3].level == scoredDice[4].level
					&& scoredDice[4].level == scoredDice[5].level
					&& (scoredDice[0].level == 1 || scoredDice[0].level == 5)) {
				result += 300
						* (scoredDice[1].level == 1 ? lcMultFactor
								: scoredDice[1].level);
				if (scoredDice[0].level == 1)
					result += 100;
				else
					result += 50;
			} else if (scoredDice[0].level == scoredDice[1].level
					&& scoredDice[1].level == scoredDice[2].level
					&& scoredDice[2].level == scoredDice[3].level
					&& scoredDice[3].level == scoredDice[4].level
					&& (scoredDice[5].level == 1 || scoredDice[5].level == 5)) {
				result += 300
						* (scoredDice[0].level == 1 ? lcMultFactor
								: scoredDice[0].level);
				if (scoredDice[5].level == 1)
					result += 100;
				else
					result += 50;
			} else if (scoredDice[0].level == scoredDice[1].level
					&& scoredDice[2].level == scoredDice[3].level
					&& scoredDice[4].level == scoredDice[5].level
					&& hasBonusFlag()
					&& scoredDice[1].level != scoredDice[2].level
					&& scoredDice[3].level != scoredDice[4].level) {
				result += threePairBonus;
			} else if (scoredDice[0].level == scoredDice[1].level
					&& scoredDice[1].level == scoredDice[2].level
					&& scoredDice[2].level == scoredDice[3].level
					&& hasBonusFlag() && scoredDice[4].level != 5
					&& scoredDice[5].level != 5) {
				result += threePairBonus;

			} else if (scoredDice[2].level == scoredDice[3].level
					&& scoredDice[3].level == scoredDice[4].level
					&& scoredDice[4].level == scoredDice[5].level
					&& hasBonusFlag() && scoredDice[0].level != 1
					&& scoredDice[1].level != 1) {
				result += threePairBonus;
			} else {
				// Only 1,2,3,4,5,6 in kept order earns straightBonus; anything else drops to group
				// scoring.
				if (scoredDice[0].level != 1 ||
						scoredDice[1].level != 2 ||
						scoredDice[2].level != 3 ||
						scoredDice[3].level != 4 ||
						scoredDice[4].level != 5 ||
						scoredDice[5].level != 6) {
					lDiceConsumed = false;
				} else {
					result += straightBonus;
					lDiceConsumed = true;
				}
			}
		} else
			lDiceConsumed = false;

		// Each pass scores one group: the scored dice that lie before the next sideline marker, or
		// all remaining dice after the last marker. Dice kept in different throws therefore never
		// combine into a triple. Within a group, equal faces must sit next to each other, which
		// holdDie ensures by placing them consecutively.
		if (!lDiceConsumed) {
			int lFirst = 0;
			int lPos = 0;

			// score each group of dice kept between two sideline markers
			while (lPos < lcc && lFirst <= sidelineStack.size()) {
				// lLeaderPlus advances to the last die of the current group, stopping at a gap or
				// at the first die right of divider lFirst.
				int lLeaderPlus = lPos;
				while (lLeaderPlus < lcc - 1
						&& (scoredDice[1 + lLeaderPlus].visible)
						&& !(lFirst < sidelineStack.size() && scoredDice[1
								+ lLeaderPlus].getLeft() > sidelineStack.get(lFirst).getLeft()))
					lLeaderPlus++;

				while (lPos <= lLeaderPlus) {
					// Groups are matched longest first: five equal score 300 × face, four 200 ×
					// face, three 100 × face, with ones using the multiplier. A group of 2,2,2,5
					// scores 200 + 50.
					if (multiScoring && lLeaderPlus - lPos >= 4
							&& scoredDice[lPos].level == scoredDice[lPos + 1].level
							&& scoredDice[lPos].level == scoredDice[lPos + 2].level
							&& scoredDice[lPos].level == scoredDice[lPos + 3].level
							&& scoredDice[lPos].level == scoredDice[lPos + 4].level) {
						result += 300
								* (scoredDice[lPos].level == 1 ? lcMultFactor
										: scoredDice[lPos].level);
						lPos += 5;
					}
					else if (multiScoring && lLeaderPlus - lPos >= 3
							&& scoredDice[lPos].level == scoredDice[lPos + 1].level
							&& scoredDice[lPos].level == scoredDice[lPos + 2].level
							&& scoredDice[lPos].level == scoredDice[lPos + 3].level) {
						result += 200
								* (scoredDice[lPos].level == 1 ? lcMultFactor
										: scoredDice[lPos].level);
						lPos += 4;
					} else if (lLeaderPlus - lPos >= 2
							&& scoredDice[lPos].level == scoredDice[lPos + 1].level
							&& scoredDice[lPos].level == scoredDice[lPos + 2].level) {
						result += 100
								* (scoredDice[lPos].level == 1 ? lcMultFactor
										: scoredDice[lPos].level);
						lPos += 3;
					} else {

						// Leftover singles count only for ones (100) and fives (50).
						if (scoredDice[lPos].level == 1)
							result += 100;
						else if (scoredDice[lPos].level == 5)
							result += 50;
						lPos += 1;
					}
				}
				lFirst++;
			}
		}
		
		return result;
	}

	public boolean isStraightRoll() {
		return countActive() == 6 && isStraight(dice);
	}

	public boolean isThreePairRoll() {
		return hasBonusFlag() && countActive() == 6 && isThreePairs(dice);
	}

	public void clearKeepers() {
		for (int index = 0; index < keepers.length; index++)
			if (keepers[index].isShown()) {
				keepers[index].clear();
			}
	}

	public void refreshKeepers() {
		markScoring(255);
	}

	/**
	 * Recomputes which board dice can score and shows their keepers. diceCount is how many active
	 * dice sit right-aligned; runs of five, four and three are flagged before single 1s and 5s.
	 */
	public void markScoring(int diceCount) {
		boolean flags[] = { false, false, false, false, false, false };
		clearKeepers();
		// 255 is the marker refreshKeepers passes to mean the active dice are counted here.
		if (diceCount == 255)
			diceCount = countActive();

		if (diceCount == 6 && (isThreePairRoll() || isStraightRoll())) {
			for (int index = 0; index < 6; index++)
				flags[index] = true;
		} else {
			// The bound keeps index+4 within the array; after a run, index jumps past it.
			for (int index = 6 - diceCount; index < 2; ++index) {
				if (multiScoring
						&& dice[index].level == dice[index + 1].level
						&& dice[index].level == dice[index + 2].level
						&& dice[index].level == dice[index + 3].level
						&& dice[index].level == dice[index + 4].level) {
					flags[index + 4] = true;
					flags[index + 3] = flags[index + 2] = true;
					flags[index + 1] = flags[index] = true;
					index += 4;
				}
			}
			for (int index = 6 - diceCount; index < 3; ++index) {
				if (multiScoring
						&& dice[index].level == dice[index + 1].level
						&& dice[index].level == dice[index + 2].level
						&& dice[index].level == dice[index + 3].level) {
					flags[index + 3] = true;
					flags[index + 2] = flags[index + 1] = true;
					flags[index] = true;
					index += 3;
				}
			}
			for (int index = 6 - diceCount; index < 4; ++index) {
				if (dice[index].level == dice[index + 1].level
						&& dice[index].level == dice[index + 2].level) {
					flags[index + 2] = true;
					flags[index + 1] = flags[index] = true;
					index += 2;
				}
			}
			for (int index = 6 - diceCount; index < 6; ++index)
				if (dice[index].level == 1 || dice[index].level == 5)
					flags[index] = true;
		}

		// Flagged keepers follow keepEnabled, so with keeps off they stay hidden.
		for (int index = 0; index < 6; index++)
			if (flags[index])
				keepers[index].setShown(keepEnabled);
	}

	/**
	 * The first letter appears after 250 ms; animTask then schedules itself until all six are
	 * shown.
	 */
	public void showCytevan() {
		handler.postDelayed(animTask, 250);
	}

	public int getScore() {
		return score;
	}

	/**
	 * scoredDice holds the scored dice and boardDice the dice on the board, matching what
	 * restoreState reads back. 0 means the slot is empty.
	 */
	public ArrayState saveState() {
		ArrayState result = new ArrayState();
		result.baseScore = getScore();
		for (int index = 0; index < 6; index++) {
			result.scoredDice[index] = getScoredValue(index + 1);
			result.boardDice[index] = getDieValue(index + 1);
		}
		// Each divider is saved under its slot, the index restoreState shows it at.
		for (final ImageView v : sidelineStack) {
			if (v.getVisibility() == View.VISIBLE)
				result.sidelines[java.util.Arrays.asList(sidelineViews).indexOf(v)] = true;
		}
		return result;
	}

	/**
	 * An empty board counts as six, since the next roll would use all six dice.
	 */
	public int countActive() {
		int result = 0;
		for (int index = 0; index < 6; index++)
			if (dice[index].visible)
				result++;
		if (result == 0)
			result = 6;
		return result;
	}

	/**
	 * Returns 0 for a slot out of range or hidden, the same encoding saveState writes.
	 */
	public int getScoredValue(int dieNumber) {
		if (dieNumber >= 1 && dieNumber <= 6) {
			DiceAnimation d = scoredDice[dieNumber - 1];
			if (d.visible)
				return d.level;
		}
		return 0;
	}

	public int getDieValue(int dieNumber) {
		if (dieNumber >= 1 && dieNumber <= 6) {
			DiceAnimation d = dice[dieNumber - 1];
			if (d.visible)
				return d.level;
		}
		return 0;
	}

	/**
	 * Takes a 1-based die number.
	 */
	public boolean isScoringDie(int dieIndex) {
		return keepers[dieIndex - 1].isShown();
	}

	/**
	 * Hides both rows, the dividers and the keepers; the next rollDice finds no visible dice and
	 * empties the divider list.
	 */
	public void resetDice() {
		for (int index = 0; index < 6; index++) {
			dice[index].hide();
			scoredDice[index].hide();
		}
		for (final ImageView view : sidelineStack) {
			view.setVisibility(View.INVISIBLE);
		}
		this.clearKeepers();
	}

}
