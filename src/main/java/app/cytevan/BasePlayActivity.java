/*
 * Runs the dice game's play screen, where human and computer players take turns rolling, holding
 * scoring dice and banking. DiceBoard reports rolls, holds, cytevans and score changes through the
 * GameEvents callbacks here. Those callbacks set the Roll and Bank buttons for a human, or, for a
 * computer, enter dispatchState, which chains autoHoldRunnable, autoRollRunnable and then
 * rollRunnable or bankTurnRunnable on one Handler. Banks and penalties go through addScore and
 * checkEndRunnable, which pass play to nextTurn; nextTurn calls finishGame once the player to move
 * is already at playToScore. Scores, cytevan counts and done flags live in PlayerManager and are
 * saved to and restored from a StateBuffer with the instance state, and leaderboard and
 * achievement calls go out only while signedIn is true.
 */
package app.cytevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calreto.android.cytevan.AboutActivity;
import com.calreto.android.cytevan.PreferencesActivity;
import com.calreto.android.cytevan.StatsActivity;
import com.calreto.android.cytevan.free.SAIParams;

import java.util.Random;

import G1.i_2;
import l1.c_2;

import m1.b_2;

public abstract class BasePlayActivity extends Activity implements GameEvents {
    private Runnable rollRunnable;
    private Runnable bankTurnRunnable;
    private Runnable checkEndRunnable;
    private Runnable cytevanRunnable;
    private DiceBoard turn;
    private ImageButton rollButton;
    private ImageButton bankButton;
    private TextView totalScoreView;
    private TextView turnScoreView;
    private TextView pendingScoreView;
    private PlayerManager scoreBoard;
    private Handler handler;

    private MediaPlayer moveUpSound;
    private MediaPlayer computerWinSound;
    private MediaPlayer humanWinSound;
    private MediaPlayer moveDownSound;

    private MediaPlayer oneDieRollSound;
    private MediaPlayer fewDiceRollSound;
    private MediaPlayer manyDiceRollSound;
    private MediaPlayer hintSound;

    /**
     * Set by showGameOver. While it is false, onSaveInstanceState stores the game as in progress;
     * once it is true, an empty buffer is stored, and onRestoreInstanceState ignores that buffer.
     */
    private boolean gameOver;

    /**
     * Becomes true on the first Bank press and is saved with the game state. While it is false,
     * onBackPressed leaves at once; once it is true, onBackPressed asks for confirmation first.
     */
    private boolean hasBanked;
    /**
     * Set only by finishGame when player 0 wins; finishWithResult then returns RESULT_OK instead
     * of RESULT_CANCELED.
     */
    private boolean playerWon;
    /**
     * Zero until some player's banked total reaches playToScore; checkEndRunnable then raises it
     * to that total. While it is non-zero, onDiceHeld keeps Bank off and isValidSelection keeps a
     * computer rolling whenever the pending total is at or below it, so any later player must beat
     * it to bank.
     */
    private int entryThreshold;
    private boolean buttonsLocked;
    private int tripleCytevanScore;
    /**
     * Minimum turn score, from BREAK_IN_SCORE with a default of 0, that a player not yet marked
     * done must hold before Bank is offered. Reaching it marks the player done in onDiceHeld.
     */
    private int breakInScore;
    private int playToScore;
    /**
     * Rolls in the current turn. afterRoll raises it, resetTurn clears it, and bankTurnRunnable
     * reads it to pick a roll-count achievement.
     */
    private int rollCount;
    /**
     * From MUST_ROLL. While it is true and the board shows hot dice, Bank stays off for a human
     * and isValidSelection keeps a computer rolling.
     */
    private boolean mustRoll;

    private boolean soundEnabled;
    private boolean hintsEnabled;
    private boolean score456Enabled;
    
    /**
     * Written only by onSignInResult. While it is false, the achievement and leaderboard calls
     * here and both listener classes do nothing.
     */
    boolean signedIn;
    Runnable autoHoldRunnable;
    Runnable autoRollRunnable;
    /**
     * Picked together in dispatchState(2030) and read by both autoHoldRunnable and
     * autoRollRunnable, so the hold choice and the roll-or-bank decision of one computer step
     * share the same rule and the same random draw.
     */
    private int ruleIndex;
    private int randomValue;

    // Play Games data
    l1.k_2.a_2 totalScoreLeaderboard;
    l1.k_2.a_2 turnScoreLeaderboard;
    b_2 savedGameData;
    private Random random = new Random();

    /**
     * Builds the turn-step Runnables that all later scheduling reuses. The no-argument Handler
     * binds to the Looper of the thread running this constructor, so every posted step runs on
     * that thread, one at a time, in the order of post and delay.
     */
    public BasePlayActivity() {
        // Bank step. The player is marked done before addScore, and the cytevan count is then
        // cleared because a bank ends the run of cytevans. A turn of 8 or 9 rolls unlocks one
        // achievement, 10 or more unlocks another, and 7 or fewer unlocks none. Both buttons go
        // off, and the end check follows 200 ms later.
        this.bankTurnRunnable = new Runnable() {
            public void run() {
                BasePlayActivity.this.scoreBoard.markPlayerDone(BasePlayActivity.this.scoreBoard.getTurn());
                BasePlayActivity.this.addScore(BasePlayActivity.this.turn.getTurnScore());
                BasePlayActivity.this.scoreBoard.clearCytevans(BasePlayActivity.this.scoreBoard.getTurn());
                if ((BasePlayActivity.this.rollCount > 7) && (BasePlayActivity.this.rollCount < 10)) {
                    BasePlayActivity.this.unlockAchievement("CgkI0cTItf0KEAIQDA", true);
                } else if (BasePlayActivity.this.rollCount >= 10) {
                    BasePlayActivity.this.unlockAchievement("CgkI0cTItf0KEAIQDQ", true);
                }

                BasePlayActivity.this.rollButton.setEnabled(false);
                BasePlayActivity.this.bankButton.setEnabled(false);
                BasePlayActivity.this.scheduleCheckEnd(200);
            }
        };
        this.handler = new Handler();
        this.rollRunnable = new Runnable() {
            public void run() {
                BasePlayActivity.this.rollDice();
            }
        };
        // Penalty for a third cytevan. The turn is cleared and tripleCytevanScore (default 1000) is
        // taken from the total with no floor, so 600 becomes -400.
        this.cytevanRunnable = new Runnable() {
            public void run() {
                BasePlayActivity.this.onScoreChanged(0);
                BasePlayActivity.this.turn.setBaseScore(0);
                BasePlayActivity.this.addScore(-BasePlayActivity.this.tripleCytevanScore);
                // Clearing here starts the count from zero, as a bank does. For a player marked
                // done, another penalty then takes three more cytevans.
                BasePlayActivity.this.scoreBoard.clearCytevans(BasePlayActivity.this.scoreBoard.getTurn());
                BasePlayActivity.this.scheduleCheckEnd(0);
            }
        };
        // End-of-turn check. Below playToScore the turn simply passes. At or above it, the first
        // player there (entryThreshold 0) gets the must-bank dialog, and a later player who beats
        // entryThreshold gets the no-score dialog. In both dialog cases the buttons lock, the
        // target is marked and entryThreshold rises to the total, while nextTurn waits for the
        // dialog's OK. A total at or below the threshold passes at once. With a target of 10000, a
        // first bank to 10250 sets the bar at 10250, a later 10400 raises it, and 10100 just
        // passes.
        this.checkEndRunnable = new Runnable() {
            public void run() {
                int total = BasePlayActivity.this.scoreBoard.getScore(BasePlayActivity.this.scoreBoard.getTurn());
                if (total < BasePlayActivity.this.playToScore) {
                    BasePlayActivity.this.nextTurn();
                } else {
                    BasePlayActivity.this.rollButton.setEnabled(false);
                    BasePlayActivity.this.bankButton.setEnabled(false);
                    if (BasePlayActivity.this.entryThreshold == 0) {
                        BasePlayActivity.this.showMustBankDialog(1);
                    } else if (total > BasePlayActivity.this.entryThreshold) {
                        BasePlayActivity.this.showNoScoreDialog(1);
                    } else {
                        BasePlayActivity.this.nextTurn();
                        return;
                    }

                    BasePlayActivity.this.setRollingState(1);
                    BasePlayActivity.this.scoreBoard.markTargetReached(BasePlayActivity.this.scoreBoard.getTurn());
                    BasePlayActivity.this.entryThreshold = total;
                }

            }
        };
        // First computer step: choose holds by the player's rule, show the new turn score, then
        // hand over to autoRollRunnable after the animation delay.
        this.autoHoldRunnable = new Runnable() {
            public void run() {
                BasePlayActivity.this.chooseDiceToHold(BasePlayActivity.this.scoreBoard.rules[BasePlayActivity.this.ruleIndex], BasePlayActivity.this.randomValue);
                BasePlayActivity.this.onScoreChanged(BasePlayActivity.this.turn.getTurnScore());
                BasePlayActivity.this.handler.postDelayed(BasePlayActivity.this.autoRollRunnable, BasePlayActivity.this.getAnimationDelay());
            }
        };
        // Second computer step. It runs onDiceHeld just as a human hold would, which may mark the
        // player done. isValidSelection then decides: true posts another roll and false posts the
        // bank, both after 250 ms.
        this.autoRollRunnable = new Runnable() {
            public void run() {
                BasePlayActivity.this.onDiceHeld();
                if (BasePlayActivity.this.isValidSelection(BasePlayActivity.this.scoreBoard.rules[BasePlayActivity.this.ruleIndex], BasePlayActivity.this.randomValue)) {
                    BasePlayActivity.this.scheduleRoll(BasePlayActivity.this.getAnimationDelay());
                } else {
                    BasePlayActivity.this.scheduleBankTurn(BasePlayActivity.this.getAnimationDelay());
                }
            }
        };
        this.gameOver = false;
        this.hasBanked = false;
        this.playerWon = false;
        this.signedIn = false;
    }

    /**
     * Fixed 250 ms gap between automated steps, and before a computer's first roll.
     */
    private int getAnimationDelay() {
        return 250;
    }

    private void scheduleBankTurn(int delay) {
        this.handler.postDelayed(bankTurnRunnable, delay);
    }

    private void scheduleRoll(int delay) {
        this.handler.postDelayed(this.rollRunnable, delay);
    }

    /**
     * A value of 1 locks both buttons; any other value, such as the 0 that nextTurn passes,
     * enables both.
     */
    public void setRollingState(int buttonState) {
        this.buttonsLocked = buttonState == 1;
        this.rollButton.setEnabled(!this.buttonsLocked);
        this.bankButton.setEnabled(!this.buttonsLocked);
    }

    /**
     * l() is read only after o() passes. signedIn becomes true, and the loads in onSignInSucceeded
     * start, only when both checks pass; any other outcome leaves it false.
     */
    private void onSignInResult(i_2 task) {
        if (task.o() && ((c_2)task.l()).a()) {
            signedIn = true;
            onSignInSucceeded();
        } else {
            signedIn = false;
        }
    }

    private void onTurnLeaderboardLoaded(l1.b_2 data) {
        turnScoreLeaderboard = (l1.k_2.a_2)data.a();
    }

    private void onTotalLeaderboardLoaded(l1.b_2 data) {
        totalScoreLeaderboard = (l1.k_2.a_2)data.a();
    }

    private void onSnapshotLoaded(l1.b_2 data) {
        savedGameData = (b_2)data.a();
    }

    /**
     * 2015 and 2030 are the roll and auto-hold steps. 2015 is also the value saved as state.step.
     */
    private void dispatchState(int state) {
        switch (state) {
            case 2015: // ROLLDICE
                scheduleRoll(getAnimationDelay());
                break;
            case 2030: // AUTOHOLD_DICE
                // The rule index is looked up per player, so different computer players can follow
                // different entries of scoreBoard.rules.
                this.ruleIndex = this.scoreBoard.getRuleIndex(this.scoreBoard.getTurn());
                // Gives a value from mNegativeRandomFactor to mPositiveRandomFactor-1 when
                // mNegativeRandomFactor <= 0. For example, -50 and 100 give nextInt(150) - 50, which
                // spans -50..99. The sum of the two magnitudes must be positive or nextInt throws.
                this.randomValue = this.random.nextInt(this.scoreBoard.rules[this.ruleIndex].mPositiveRandomFactor +
                        Math.abs(this.scoreBoard.rules[this.ruleIndex].mNegativeRandomFactor)) +
                        this.scoreBoard.rules[this.ruleIndex].mNegativeRandomFactor;
                this.handler.postDelayed(this.autoHoldRunnable, getAnimationDelay());
                break;
            default:
                break;
        }
    }

    /**
     * Used when a game that has had a bank is left through the quit dialog. SCORE carries player
     * 0's total whatever the result code is. After finish, pending roll and bank steps are
     * removed, so neither runs on the finishing screen.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("SCORE", this.scoreBoard.getScore(0));
        if (this.playerWon) {
            this.setResult(RESULT_OK, intent);
        } else {
            this.setResult(RESULT_CANCELED, intent);
        }

        this.finish();
        this.handler.removeCallbacks(this.rollRunnable);
        this.handler.removeCallbacks(this.bankTurnRunnable);
    }

    /**
     * Passes play to the next player. setRollingState(0) enables both buttons, but resetTurn then
     * sets them for the new player, so its choice wins. checkEndRunnable reaches nextTurn only
     * after it has recorded a player at the target, so the game ends when play comes back round to
     * that player. If advanceTurn cycles 1, 2, 0 and player 1 banks 10200, players 2 and 0 each
     * get one more turn, and then finishGame runs.
     */
    private void nextTurn() {
        this.turn.resetDice();
        this.setRollingState(0);
        this.scoreBoard.advanceTurn();
        if (this.scoreBoard.getScore(this.scoreBoard.getTurn()) >= this.playToScore) {
            this.finishGame();
        } else {
            this.resetTurn();
            if ((this.scoreBoard.isComputer(this.scoreBoard.getTurn()))) {
                // A computer's turn starts itself with a roll 250 ms later; a human's turn waits
                // for the Roll button that resetTurn enabled.
                dispatchState(2015);
            }
        }
    }

    private void scheduleCheckEnd(int delay) {
        this.handler.postDelayed(this.checkEndRunnable, delay);
    }

    /**
     * Starts three loads whose results the small handlers above store in the fields. The first two
     * ids are the ones that addScore and finishGame pass to submitLeaderboardScore for turn and
     * game totals.
     */
    public void onSignInSucceeded() {
        Log.i("BasePlayActivity", "onSignInSucceeded");
        l1.l_2.c(this).c("CgkI0cTItf0KEAIQEg", 0, 0, 1).f((task) -> onTurnLeaderboardLoaded((l1.b_2)task));
        l1.l_2.c(this).c("CgkI0cTItf0KEAIQEw", 0, 0, 1).f((task) -> onTotalLeaderboardLoaded((l1.b_2)task));
        l1.l_2.a(this).a(true).f((task) -> onSnapshotLoaded((l1.b_2)task));
    }

    /**
     * Skipped when sound is off or the player is null, which MediaPlayer.create returns when it
     * cannot make one. An IllegalStateException from start, thrown for a player in a state that
     * does not allow starting, is logged instead of stopping the game.
     */
    private void playSound(MediaPlayer mediaPlayer) {
        if (this.soundEnabled && (mediaPlayer != null)) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                Log.w("BasePlayActivity", e);
            }
        }
    }

    /**
     * Start-of-turn reset. Bank is off for everyone until a hold qualifies in onDiceHeld. Roll is
     * on only for a human, since nextTurn posts a computer's roll. rollCount restarts, so the roll
     * achievements count this turn only.
     */
    private void resetTurn() {
        this.turn.resetDice();
        this.onScoreChanged(0);
        this.turn.setBaseScore(0);
        if (this.scoreBoard.isComputer(this.scoreBoard.getTurn())) {
            this.bankButton.setEnabled(false);
            this.rollButton.setEnabled(false);
        } else {
            this.bankButton.setEnabled(false);
            this.rollButton.setEnabled(true);
        }

        this.rollCount = 0;
    }

    /**
     * With fewer than six dice in play, the held dice are kept before the rest are rolled. With
     * all six in play, the current turn score is first stored as the base score. Keeps are
     * disabled for the roll, and onRollFinished sets them again from the hints preference.
     */
    private void rollDice() {
        if (this.turn.countActive() < 6) {
            this.turn.keepHeldDice();
        } else {
            this.turn.setBaseScore(this.turn.getTurnScore());
        }

        this.turn.disableKeeps();
        this.turn.rollDice(null);
    }

    private boolean meetsRules(SAIParams rule) {
        boolean meetsRule = true;
        int cytevanCount = this.scoreBoard.getCytevanCount(this.scoreBoard.getTurn());
        // The cytevan flags apply only at exactly one or exactly two cytevans; a count of zero
        // matches neither.
        boolean afterOneCytevan = (cytevanCount == 1) && rule.mSafeWith1Cytevan;
        boolean afterTwoFarkles = (cytevanCount == 2) && rule.mSafeWith2Cytevan;
        // Endgame rule
        boolean nearTarget = (this.scoreBoard.getScore(this.scoreBoard.getTurn()) + this.turn.getTurnScore()) >= (this.playToScore - 1200);
        // Holding every scoring die is chosen when any rule flag applies: one cytevan, two farkles,
        // total within 1200 of the target, or four or fewer dice left. With the target at 10000, a
        // total of 8500 and a turn of 400 gives 8900, which counts as near.
        if (!afterOneCytevan && !afterTwoFarkles && (!rule.mSafeGoingOut || !nearTarget) && (this.turn.countActive() > 4 || !rule.mSafeWith4Dice)) {
            // False only when none of the four conditions applies; chooseDiceToHold then skips
            // holding every scoring die.
            meetsRule = false;
        }
        return meetsRule;

    }

    /**
     * Unlocks one achievement for the band a banked turn falls in: 1500 falls
     * in 1200–1799, while below 800 and 2300–2399 unlock nothing.
     */
    private void unlockScoreAchievement(int score) {
        if (score < 800) {
            // No achievement for this score
        } else if (score < 1200) {
            this.unlockAchievement("CgkI0cTItf0KEAIQBw", true);
        } else if (score < 1800) {
            this.unlockAchievement("CgkI0cTItf0KEAIQCA", true);
        } else if (score < 2300) {
            this.unlockAchievement("CgkI0cTItf0KEAIQCQ", true);
        } else if (score < 2400) {
            // No achievement for this score
        } else if (score < 3000) {
            this.unlockAchievement("CgkI0cTItf0KEAIQCg", true);
        } else if (score < 3600) {
            this.unlockAchievement("CgkI0cTItf0KEAIQFg", true);
        } else if (score < 4000) {
            this.unlockAchievement("CgkI0cTItf0KEAIQCw", true);
        } else {
            this.unlockAchievement("CgkI0cTItf0KEAIQFw", true);
        }
    }

    /**
     * Like unlockAchievement, this is a no-op while signed out, and nothing is kept here to send
     * later.
     */
    private void submitLeaderboardScore(long score, String leaderboard) {
        if (signedIn) {
            l1.l_2.c(this).b(leaderboard, score);
        }
    }

    private void unlockAchievement(String achievement, boolean incremental) {
        if (signedIn) {
            l1.l_2.a(this).c(achievement);
        }
    }

    /**
     * Reads the rule settings into this activity and into the DiceBoard. Numbers are stored as
     * strings, so a stored value that Integer.parseInt cannot read throws NumberFormatException.
     * It runs from onCreate and again when the preferences screen returns, so changes take effect
     * mid-game.
     */
    private void loadPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        this.turn.threePairBonus = Integer.parseInt(prefs.getString("THREE_PAIRS_SCORE", "750"));
        this.turn.straightBonus = Integer.parseInt(prefs.getString("STRAIGHT_SCORE", "1500"));
        this.tripleCytevanScore = Integer.parseInt(prefs.getString("TRIPLE_CYTEVAN", "1000"));
        this.turn.targetScore = Integer.parseInt(prefs.getString("THREE_ACES_SCORE", "1000"));
        this.mustRoll = prefs.getBoolean("MUST_ROLL", false);
        this.breakInScore = Integer.parseInt(prefs.getString("BREAK_IN_SCORE", "0"));
        this.playToScore = Integer.parseInt(prefs.getString("PLAY_TO", "10000"));
         ((ImageView) findViewById(Ids.playToImage)).setImageResource(
                 playToScore == 5000 ? Drawables.playTo5000 : Drawables.playTo10000
         );
        this.soundEnabled = prefs.getBoolean("SOUND", true);
        this.hintsEnabled = prefs.getBoolean("SHOW_HINTS", true);
        // Keeps are enabled only when hints are on, and onRollFinished applies the same setting
        // again after each roll.
        this.turn.setKeepEnabled(hintsEnabled);
        this.score456Enabled = prefs.getBoolean("SCORE_456", true);
        this.turn.setMultiScoring(score456Enabled);
    }

    public void addScore(int i) {
        this.scoreBoard.setScore(this.scoreBoard.getTurn(), this.scoreBoard.getScore(this.scoreBoard.getTurn()) + i);
        // Only positive additions by player 0 touch local stats, the turn leaderboard and
        // achievements. The cytevan penalty and computer scores skip all of that.
        if (i > 0 && this.scoreBoard.getTurn() == 0) {
            // Stats are loaded fresh on each qualifying bank and written back only when this turn
            // beats bestTurn.
            PlayerStats stats = StatsStore.loadStats(this.getBaseContext());
            if (i > stats.bestTurn) {
                stats.bestTurn = i;
                StatsStore.saveStats(this.getBaseContext(), stats);
            }

            // The turn leaderboard and the score achievements are tried on every positive bank by
            // player 0, even one below bestTurn.
            this.submitLeaderboardScore(i, "CgkI0cTItf0KEAIQEg");
            unlockScoreAchievement(i);
        }

    }

    /**
     * Winner dialog, shown by showGameOver. Exit finishes the activity, removes pending roll and
     * bank steps and then calls the onGameExit hook. Close only dismisses the dialog, leaving the
     * finished board with both buttons off. Share appears only when player 0 is the one shown, and
     * it shares that score.
     */
    public void showPlayerScoreDialog(int playerId) {
        String name = scoreBoard.getName(playerId);
        int score = scoreBoard.getScore(playerId);
        StatsDialog dialog = new StatsDialog(this, name, score, playerId);
        dialog.findViewById(Ids.dialogExitButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                BasePlayActivity.this.finish();
                BasePlayActivity.this.handler.removeCallbacks(BasePlayActivity.this.rollRunnable);
                BasePlayActivity.this.handler.removeCallbacks(BasePlayActivity.this.bankTurnRunnable);
                BasePlayActivity.this.onGameExit();
            }
        });
        ImageButton shareButton = dialog.findViewById(Ids.dialogShareButton);
        if (playerId == 0) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BasePlayActivity.this.shareScore(score);
                    BasePlayActivity.this.unlockAchievement("CgkI0cTItf0KEAIQEA", false);
                }
            });
        } else {
            shareButton.setVisibility(View.GONE);
        }

        dialog.findViewById(Ids.dialogCloseButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onCytevan() {
        // At two farkles this records the third, shows the penalty as the turn score, and applies
        // it 500 ms later. Otherwise a cytevan counts only for a player already marked done.
        if (this.scoreBoard.getCytevanCount(this.scoreBoard.getTurn()) == 2) {
            this.scoreBoard.addCytevan(this.scoreBoard.getTurn());
            this.onScoreChanged(-this.tripleCytevanScore);
            this.handler.postDelayed(this.cytevanRunnable, 500);
        } else {
            if (this.scoreBoard.isPlayerDone(this.scoreBoard.getTurn())) {
                this.scoreBoard.addCytevan(this.scoreBoard.getTurn());
            }

            // No turn score is added on this path, so checkEndRunnable sees the total from before
            // the turn and, below the target, moves play on.
            this.scheduleCheckEnd(0);
        }

    }

    /**
     * Both buttons stay off while the dice roll, and onRollFinished keeps them off.
     */
    @Override
    public void onRollStarted() {
        this.rollButton.setEnabled(false);
        this.bankButton.setEnabled(false);
    }

    /**
     * Called after holds change. Roll is on only for a human. Bank is decided next: under mustRoll
     * with hot dice it stays off. Otherwise a player not yet marked done needs breakInScore in
     * this turn. Once that is met, the player is marked done, and a human is offered Bank only if
     * no entryThreshold is set or the pending total beats it. With breakInScore 500 and 350 held,
     * the method returns early and Bank keeps its earlier state.
     */
    @Override
    public void onDiceHeld() {
        if (this.scoreBoard.isComputer(this.scoreBoard.getTurn())) {
            this.rollButton.setEnabled(false);
        } else {
            this.rollButton.setEnabled(true);
        }

        if (!this.mustRoll || !this.turn.hasHotDice()) {
            if (!this.scoreBoard.isPlayerDone(this.scoreBoard.getTurn()) && this.turn.getTurnScore() < this.breakInScore) {
                return;
            }
            this.scoreBoard.markPlayerDone(this.scoreBoard.getTurn());
            if (this.entryThreshold != 0 && this.turn.getTurnScore() + this.scoreBoard.getScore(this.scoreBoard.getTurn()) <= this.entryThreshold) {
                return;
            }
            if (!this.scoreBoard.isComputer(this.scoreBoard.getTurn())) {
                this.bankButton.setEnabled(true);
                return;
            }
        }

        this.bankButton.setEnabled(false);
    }

    @Override
    public void onDiceRolled(int diceCount) {
        MediaPlayer sound = null;
        // Five or six dice play the many-dice sound, two to four the few-dice sound, one die its
        // own.
        if (diceCount > 4) {
            sound = manyDiceRollSound;
        } else if (diceCount > 1) {
            sound = fewDiceRollSound;
        } else {
            sound = oneDieRollSound;
        }
        playSound(sound);
    }

    /**
     * Update Score View on change.
     * @param turnScore
     */
    @Override
    public void onScoreChanged(int turnScore) {
        // Update total score
        totalScoreView.setText("" + scoreBoard.getScore(scoreBoard.getTurn()));
        turnScoreView.setText("" + turnScore);

        // Update pending score
        int pendingScore = turnScore + scoreBoard.getScore(scoreBoard.getTurn());
        // The pending total is only displayed, never stored. With a total of 2500, the
        // third-cytevan call with -1000 shows 1500 here before cytevanRunnable applies the
        // penalty.
        pendingScoreView.setText("" + pendingScore);
    }

    /**
     * Play sounds on select/deselect
     * @param held
     */
    @Override
    public void onHoldChanged(boolean held) {
        MediaPlayer sound = null;
        // Held dice move down to the kept row, and returned dice move back up.
        if (held) {
            sound = moveDownSound;
        } else {
            sound = moveUpSound;
        }
        playSound(sound);
    }

    @Override
    public void onRollFinished() {
        rollButton.setEnabled(false);
        bankButton.setEnabled(false);
        // Both buttons stay off after every roll. A cytevan waits for its display, and any other
        // roll goes to afterRoll.
        if (turn.isCytevan()) {
            playSound(hintSound);
            turn.showCytevan();
        }
        else {
            // Sets keeps back from the hints preference, after rollDice called disableKeeps.
            turn.setKeepEnabled(hintsEnabled);
            afterRoll();
        }
    }

    /**
     * Decides whether a computer rolls again: true means roll and false means bank. It stays true
     * whenever banking is not allowed: a pending total below breakInScore, at or below
     * entryThreshold, or mustRoll with hot dice showing. Otherwise it adds rule entries chosen by
     * lead or gap, dice in play, turn-score bucket and cytevan count, plus the random value, and
     * any result below zero means bank.
     */
    boolean isValidSelection(SAIParams rule, int randomValue) {
        boolean valid = true;
        int turnScore = this.turn.getTurnScore();
        int pendingScore = this.scoreBoard.getScore(this.scoreBoard.getTurn()) + turnScore;
        int highestOther = 0;
        int players = this.scoreBoard.getPlayerCount();
        // Cycle through players
        for(int i = 0; i < players; ++i) {
            if (i != this.scoreBoard.getTurn() &&
                    this.scoreBoard.getScore(i) > highestOther) {
                highestOther = this.scoreBoard.getScore(i);
            }
        }
        boolean belowThreshold = this.entryThreshold != 0 && pendingScore <= this.entryThreshold;
        // This local shadows the field, so the preference applies only when hot dice are showing.
        boolean mustRoll = this.mustRoll && this.turn.hasHotDice();

        if ((pendingScore >= this.breakInScore) && (!belowThreshold) && (!mustRoll)) {
            // Immediate bank. With mPassAfterBreakIn, a player whose banked total (pendingScore -
            // turnScore) is 0 banks as soon as the turn reaches a positive breakInScore. With
            // mPassAfterGoingOut, any player whose pending total reaches playToScore banks.
            if ((rule.mPassAfterBreakIn && (this.breakInScore > 0) &&
                    (pendingScore - turnScore == 0) && (turnScore >= this.breakInScore)) ||
                    (rule.mPassAfterGoingOut && (pendingScore >= this.playToScore))) {
                return false;
            }

            // The margins scale with the target: 10000 gives 30000 / 10 = 3000 and 1500, and 5000
            // gives 1500 and 750. Trailing by 2000 at 10000 uses mBehindBy15Pct. A tie counts as a
            // lead of 0 and adds nothing.
            int tripleTarget = 3 * this.playToScore;
            int farMargin = (tripleTarget / 10);
            int nearMargin = farMargin / 2;
            int positionBonus;
            if (highestOther > pendingScore) {
                int gap = highestOther - pendingScore;
                if (gap >= farMargin) {
                    positionBonus = rule.mBehindBy30Pct;
                } else if (gap >= nearMargin) {
                    positionBonus = rule.mBehindBy15Pct;
                } else {
                    positionBonus = 0;
                }
            } else {
                int lead = pendingScore - highestOther;
                if (lead >= farMargin) {
                    positionBonus = rule.mAheadBy30Pct;
                } else if (lead >= nearMargin) {
                    positionBonus = rule.mAheadBy15Pct;
                } else {
                    positionBonus = 0;
                }
            }

            int diceCount = this.turn.countActive();
            int scoreBucket;
            // Only exact 200, 250, 300 and 350 get their own buckets. 400 and 450 fall into bucket
            // 5, so mPointsRisked needs nine entries.
            if (turnScore <= 150) {
                scoreBucket = 0;
            } else if (turnScore == 200) {
                scoreBucket = 1;
            } else if (turnScore == 250) {
                scoreBucket = 2;
            } else if (turnScore == 300) {
                scoreBucket = 3;
            } else if (turnScore == 350) {
                scoreBucket = 4;
            } else if (turnScore < 500) {
                scoreBucket = 5;
            } else if (turnScore < 900) {
                scoreBucket = 6;
            } else if (turnScore < 1250) {
                scoreBucket = 7;
            } else {
                scoreBucket = 8;
            }

            // mDiceToRoll is indexed by dice in play minus one (0..5). mNumFarkles must cover every
            // cytevan count the player can have.
            int bonus = positionBonus + rule.mDiceToRoll[diceCount - 1] + rule.mPointsRisked[scoreBucket];
            int cytevanCount = this.scoreBoard.getCytevanCount(this.scoreBoard.getTurn());
            int total = bonus + rule.mNumFarkles[cytevanCount];
            int result;
            // Just past the target: play it safe if another player is close behind
            if ((pendingScore >= this.playToScore) && (pendingScore <= this.playToScore + 400)) {
                // For example, with the target at 10000 and a total of 10200, an opponent at 9600
                // or more makes this use mPositiveRandomFactor, the top of the random range, so the
                // result is as high as the rule allows.
                if (highestOther >= this.playToScore - 400) {
                    result = total + rule.mPositiveRandomFactor;
                } else {
                    result = total + randomValue;
                }
            } else {
                result = total + randomValue;
            }

            // A result of zero still rolls. If the four entries sum to -30, a randomValue of 20
            // gives -10 and a bank, while 40 gives 10 and another roll.
            if (result < 0) {
                valid = false;
            }
        }
        return valid;

    }

    /**
     * Runs after every roll that is not a cytevan, so rollCount counts only those. A computer's
     * board is locked and its hold step dispatched; a human's board is unlocked.
     */
    void afterRoll() {
        ++this.rollCount;
        if (this.scoreBoard.isComputer(this.scoreBoard.getTurn())) {
            this.turn.locked = true;
            this.dispatchState(2030);
        } else {
            this.turn.locked = false;
        }

    }

    /**
     * Request 0 is the preferences screen opened from onOptionsItemSelected, and settings reload
     * whatever resultCode it returns. Requests 1 and 2, used by the achievements and leaderboards
     * listeners, need nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch(requestCode) {
            case 0: // PREFERENCES
                loadPreferences();
                break;

            default:
                break;
        }
    }

    /**
     * Before any bank, back leaves at once with RESULT_CANCELED and no SCORE extra. After a bank,
     * a dialog asks first. Yes goes through finishWithResult. No closes the dialog, after a check:
     * for one particular player 0 name with a total of exactly 250, it unlocks an achievement when
     * signed in or shows a toast otherwise.
     */
    @Override
    public void onBackPressed() {
        if (!hasBanked) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(Texts.quitTitle).setMessage(Texts.quitMessage)
                    .setPositiveButton(Texts.quitYes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finishWithResult();
                        }
                    })
                    .setNegativeButton(Texts.quitNo, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (scoreBoard.getName(0).equals("WartHog") && scoreBoard.getScore(0) == 250) {
                                if (signedIn) {
                                    unlockAchievement("CgkI0cTItf0KEAIQHA", false);
                                } else {
                                    Toast.makeText(BasePlayActivity.this, "Easter Egg!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            dialogInterface.cancel();
                        }
                    }).show();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Order matters. The layout is set before any findViewById, the DiceBoard exists before
     * loadPreferences writes its rule fields, and PlayerManager and both buttons exist before
     * resetTurn reads the current player and sets them. Sign-in is only started here, so signedIn
     * stays false until its callback runs. On recreation, onRestoreInstanceState runs later and
     * overwrites this fresh-game state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.play);
        l1.l_2.b(this).b().b((task) -> onSignInResult(task));

        this.manyDiceRollSound = MediaPlayer.create(this, Sounds.manyDiceRoll);
        this.fewDiceRollSound = MediaPlayer.create(this, Sounds.fewDiceRoll);
        this.oneDieRollSound = MediaPlayer.create(this, Sounds.oneDieRoll);
        this.moveDownSound = MediaPlayer.create(this, Sounds.moveDiceDown);
        this.moveUpSound = MediaPlayer.create(this, Sounds.moveDiceUp);
        this.hintSound = MediaPlayer.create(this, Sounds.hint);
        this.humanWinSound = MediaPlayer.create(this, Sounds.humanWin);
        this.computerWinSound = MediaPlayer.create(this, Sounds.computerWin);

        turn = new DiceBoard(this, this);

        // Set views
        totalScoreView = findViewById(Ids.totalScoreText);
        turnScoreView = findViewById(Ids.turnScoreText);
        pendingScoreView = findViewById(Ids.pendingScoreText);
        rollButton = findViewById(Ids.rollButton);
        rollButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabled at once, so repeated taps cannot post a second roll before the first
                // one starts.
                rollButton.setEnabled(false);
                scheduleRoll(0);
            }
        });

        bankButton = findViewById(Ids.bankButton);
        bankButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                scheduleBankTurn(0);
                hasBanked = true;
            }
        });
        scoreBoard = new PlayerManager(this);
        turn.setBaseScore(0);
        entryThreshold = 0;
        buttonsLocked = false;
        turn.locked = false;
        gameOver = false;
        rollCount = 0;

        loadPreferences();
        resetTurn();

        this.findViewById(Ids.backButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both listeners read signedIn at click time, so they act only after the sign-in callback
        // has set it.
        this.findViewById(Ids.achievementsButton).setOnClickListener(new ShowAchievementsListener(this));
        this.findViewById(Ids.leaderboardsButton).setOnClickListener(new ShowLeaderboardsListener(this));
        this.findViewById(Ids.shareButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareApp();
                unlockAchievement("CgkI0cTItf0KEAIQEA", false);
            }
        });
        this.findViewById(Ids.menuButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BasePlayActivity.this.openOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(Menus.play, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // MediaPlayer.create may have returned null, hence the checks; each existing player is
        // released to free its resources.
        super.onDestroy();
        if (manyDiceRollSound != null) {
            manyDiceRollSound.release();
        }

        if (fewDiceRollSound != null) {
            fewDiceRollSound.release();
        }

        if (oneDieRollSound != null) {
            oneDieRollSound.release();
        }

        if (moveUpSound != null) {
            moveUpSound.release();
        }

        if (moveDownSound != null) {
            moveDownSound.release();
        }

        if (hintSound != null) {
            hintSound.release();
        }

        if (humanWinSound != null) {
            humanWinSound.release();
        }

        if (computerWinSound != null) {
            computerWinSound.release();
        }

        // Steps still posted would play on after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Preferences open for a result with request code 0, so onActivityResult reloads them.
        // Rules and newsletter open a web page through ACTION_VIEW. Unmatched items do nothing,
        // yet true is still returned, which marks every item as handled.
        if (menuItem.getItemId() == Ids.menuPreferences) {
            startActivityForResult(new Intent(this, PreferencesActivity.class), 0);
        } else {
            Intent intent;
            if (menuItem.getItemId() == Ids.menuStats) {
                intent = new Intent(this, StatsActivity.class);
                startActivity(intent);
            } else if (menuItem.getItemId() == Ids.menuRules) {
                Uri uri = Uri.parse("https://studio.example/games/dice/rules/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (menuItem.getItemId() == Ids.menuNewsletter) {
                Uri uri = Uri.parse("https://studio.example/newsletter/");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (menuItem.getItemId() == Ids.menuAbout) {
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
            }
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceBundle) {
        // Missing state becomes an empty buffer with inProgress false, so nothing is restored.
        StateBuffer state = (StateBuffer)savedInstanceBundle.getSerializable("GAME_STATE");
        if (state == null) {
            state = new StateBuffer();
        }

        int leader;
        if (state.inProgress) {
            // The saved arrays are indexed up to getPlayerCount() - 1, so they must be at least
            // that long.
            for(int i = 0; i < scoreBoard.getPlayerCount(); ++i) {
                scoreBoard.setScore(i, state.scores[i]);

                // Farkles are rebuilt one addCytevan at a time, on top of whatever scoreBoard
                // already holds.
                for(int j = 0; j < state.cytevanCounts[i]; ++j) {
                    scoreBoard.addCytevan(i);
                }

                if (state.playersDone[i]) {
                    scoreBoard.markPlayerDone(i);
                }
            }

            leader = state.turn;
            int i = leader;
            int leaderScore = 0;

            // Walks every player once, starting after state.turn and ending on it, and keeps the
            // first strictly highest total. With three players, turn 1 and totals 10200, 9000,
            // 10200, the walk visits 2, 0, 1 and picks player 2. Because leaderScore starts at 0,
            // totals that are all 0 or less leave state.turn as leader.
            do {
                ++i;
                if (i >= scoreBoard.getPlayerCount()) {
                    i = 0;
                }

                if (state.scores[i] > leaderScore) {
                    leader = i;
                    leaderScore = state.scores[i];
                }
            } while(i != state.turn);

            // Only that one leader is marked, even when several totals are at or past the target.
            if (leaderScore >= playToScore) {
                scoreBoard.markTargetReached(leader);
            }

            scoreBoard.setTurn(state.turn);
            entryThreshold = state.entryThreshold;
            turn.restoreState(state.board);
            // The score groups dice by where the dividers lie on screen, so it is counted once the
            // restored board has been laid out.
            turnScoreView.post(() -> onScoreChanged(turn.getTurnScore()));
            // onSaveInstanceState writes 2015 for every in-progress save, so Roll comes back on
            // for a human.
            rollButton.setEnabled(state.step == 2015);
            bankButton.setEnabled(false);
            // A computer to move goes on with its turn, and Roll stays the human's.
            if (scoreBoard.isComputer(state.turn)) {
                rollButton.setEnabled(false);
                // With step 2015, dispatchState posts a roll 250 ms later, so a computer's turn
                // continues from a roll.
                dispatchState(state.step);
            }
        }

        if (state.inProgress && state.hasBanked) {
            hasBanked = true;
        }

        super.onRestoreInstanceState(savedInstanceBundle);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceBundle) {
        StateBuffer state = new StateBuffer();
        if (!this.gameOver) {
            state.inProgress = true;

            for(int i = 0; i < this.scoreBoard.getPlayerCount(); ++i) {
                state.scores[i] = this.scoreBoard.getScore(i);
                state.cytevanCounts[i] = this.scoreBoard.getCytevanCount(i);
                state.playersDone[i] = this.scoreBoard.isPlayerDone(i);
                // entryThreshold keeps the last player, by index, who is at the target and at or
                // above the bar, so it holds the bar to beat.
                if (state.scores[i] >= this.playToScore && this.scoreBoard.getScore(i) >= this.entryThreshold) {
                    state.entryThreshold = state.scores[i];
                }
            }

            state.turn = scoreBoard.getTurn();
            // The step is 2015 whatever step was running, so a restored turn resumes at a roll.
            state.step = 2015;
            state.hasBanked = hasBanked;
            // The dice kept in this throw go back to the board before the board is saved.
            turn.returnScoredDice();
            state.board = turn.saveState();
        }

        savedInstanceBundle.putSerializable("GAME_STATE", state);
        super.onSaveInstanceState(savedInstanceBundle);
    }

    void shareApp() {
        share(getString(Strings.shareText));
    }

    void shareScore(int score) {
        share(getString(Strings.shareScoreText, score));
    }

    /**
     * Lets the player pick an app to send the text with, as the stats screen's share button does.
     */
    private void share(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(Strings.shareSubject));
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(Strings.shareChooserTitle)));
    }

    /**
     * Called last when the finished game is left from the winner dialog; the screen is already
     * finishing and its posted steps removed, so nothing is left to do here.
     */
    protected void onGameExit() {
    }

    /**
     * The winner starts as the player whose turn came round and changes only for a strictly higher
     * total, so a tie goes to that player: with player 2 to move at 10200 and player 0 also at
     * 10200, player 2 wins. gamesPlayed counts every finished game. Best game, worst game and the
     * total leaderboard all use player 0's score, and stats are written once at the end.
     */
    private void finishGame() {
        PlayerStats stats;
        int winningPlayer = scoreBoard.getTurn();
        for(int i = 0; i < scoreBoard.getPlayerCount(); ++i) {
            if (scoreBoard.getScore(i) > scoreBoard.getScore(winningPlayer)) {
                winningPlayer = i;
            }
        }
        stats = StatsStore.loadStats(this.getBaseContext());
        stats.gamesPlayed++;
        if (winningPlayer == 0) {
            stats.gamesWon++;
            playerWon = true;
        }

        if (scoreBoard.getScore(0) > stats.bestGame) {
            stats.bestGame = scoreBoard.getScore(0);
        }

        this.submitLeaderboardScore(scoreBoard.getScore(0), "CgkI0cTItf0KEAIQEw");
        // A worstGame of 0 means none recorded yet.
        if (stats.worstGame == 0 || this.scoreBoard.getScore(0) < stats.worstGame) {
            stats.worstGame = scoreBoard.getScore(0);
        }

        // Tried after every finished game, won or lost.
        this.unlockAchievement("CgkI0cTItf0KEAIQAQ", false);
        showGameOver(winningPlayer);
        this.rollButton.setEnabled(false);
        this.bankButton.setEnabled(false);
        StatsStore.saveStats(this.getBaseContext(), stats);
    }

    private void showGameOver(int player) {
        this.showPlayerScoreDialog(player);
        this.scoreBoard.setWinner(player);
                this.playSound(!this.scoreBoard.isComputer(player) ? this.humanWinSound : this.computerWinSound);
        // Set last, after the dialog, the winner and the sound; from here on onSaveInstanceState
        // stores no game.
        this.gameOver = true;
    }

    private void showNoScoreDialog(int i) {
        // Only argument 1 shows anything, and checkEndRunnable passes 1. The dialog cannot be
        // cancelled, so play resumes only through OK, which calls nextTurn.
        if (i == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(Texts.alertTitle)
                    .setMessage(scoreBoard.getName(scoreBoard.getTurn()) + " " + this.getString(Texts.noScoreMessage))
                    .setNegativeButton(Texts.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            nextTurn();
                        }
                    }).setCancelable(false).show();
        }
    }

    private void showMustBankDialog(int i) {
        // Follows the same pattern as showNoScoreDialog, for the first player to reach the target.
        if (i == 1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setIcon(android.R.drawable.ic_dialog_alert).setTitle(Texts.alertTitle)
                    .setMessage(scoreBoard.getName(scoreBoard.getTurn()) + " " + this.getString(Texts.mustBankMessage))
                    .setPositiveButton(Texts.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            nextTurn();
                        }
                    }).setCancelable(false).show();
        }
    }

    /**
     * Dice in play occupy indices startDie..6, so 4 dice use 3..6, and a value of 0 is never held.
     * held turns true once a hold has been chosen.
     */
    void chooseDiceToHold(SAIParams rule, int randomValue) {
        // With mAlwaysScoreAvailableDice, every scoring die is held. Otherwise, when fewer than
        // three dice are in play or some die does not score, it tries in order: hold everything if
        // meetsRules and mSafePoints allow, then three equal values in a row, then one 1 or 5,
        // then the first scoring die. Those partial holds stand only if isValidSelection says to
        // roll again; otherwise every scoring die is held for the bank.
        boolean held = false;

        if (!rule.mAlwaysScoreAvailableDice) {
            int diceInPlay = this.turn.countActive();
            int startDie = 7 - diceInPlay;
            // Check whether every die in play scores
            boolean allScoring = true;
            for(int i = startDie ; allScoring && i < 7 ; i++){
                if (!this.turn.isScoringDie(i) || (this.turn.getDieValue(i) == 0)) {
                    allScoring = false;
                }
            }

            // When three or more dice are in play and every one scores, this branch is skipped for
            // the three-pair check below.
            if ((diceInPlay < 3) || !allScoring) {
                if (this.meetsRules(rule)) {
                    this.holdAllScoringDice();
                    // Holding all is kept only when it lifts the turn to rule.mSafePoints.
                    // Otherwise the holds are undone.
                    held = this.turn.getTurnScore() >= rule.mSafePoints;
                    // With mSafePoints 350, holding everything for a turn of 300 is undone by
                    // resetScored, and the single-hold searches follow.
                    if (!held) {
                        this.turn.resetScored();
                    }
                }

                int die;
                int value;
                if (!held && diceInPlay > 2) {
                    // Look for three of a kind
                    for(die = startDie; die < 5; ++die) {
                        value = this.turn.getDieValue(die);
                        // Only finds equal values in three consecutive positions. 2s are never
                        // taken, and 3s only with mScore333.
                        if (!(value == 2) && (rule.mScore333 || !(value == 3)) && (value == this.turn.getDieValue(die + 1))) {
                            if (value == this.turn.getDieValue(die + 2)) {
                                this.turn.holdDie(die);
                                this.turn.holdDie(die + 1);
                                this.turn.holdDie(die + 2);
                                held = true;
                                break;
                            }
                        }
                    }
                }

                // Otherwise hold a single 1 or 5
                for(die = startDie; !held && die < 7; ++die) {
                    if (this.turn.getDieValue(die) == 1 || this.turn.getDieValue(die) == 5) {
                        held = true;
                        this.turn.holdDie(die);
                        break;
                    }
                }

                // Last try: the first scoring die in positions startDie to 4. Positions 5 and 6
                // are not checked, and when none of those positions scores, nothing is held here.
                if (!held && diceInPlay > 2) {
                    for(die = startDie; die < 5; ++die) {
                        if (this.turn.isScoringDie(die)) {
                            this.turn.holdDie(die);
                            break;
                        }
                    }
                }

                // True means the computer will roll again, so the partial holds stand. False falls
                // through, so the bank includes every scoring die.
                if (isValidSelection(rule, randomValue)) {
                    return;
                }
            } else if (this.turn.isThreePairRoll() && this.turn.getDieValue(1) == 1 && this.turn.getDieValue(2) == 1 && this.turn.getDieValue(3) == 1) {
                this.turn.holdDie(1);
                this.turn.holdDie(2);
                this.turn.holdDie(3);
                for(int i = 4; i < 7; ++i){
                    if (this.turn.getDieValue(i) == 1 || this.turn.getDieValue(i) == 5) {
                        this.turn.holdDie(i);
                    }
                }

                return;
            }
        }

        // Reached when the rule is mAlwaysScoreAvailableDice, when banking, or when every die
        // scores.
        this.holdAllScoringDice();
    }

    void holdAllScoringDice() {
        // Scans positions 1 to 6, so index 0 is never touched.
        for(int i = 1; i < 7; ++i) {
            if (this.turn.isScoringDie(i) && this.turn.getDieValue(i) != 0) {
                this.turn.holdDie(i);
            }
        }
    }
}
