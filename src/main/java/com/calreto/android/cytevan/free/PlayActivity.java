package com.calreto.android.cytevan.free;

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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreto.android.cytevan.AboutActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Random;

public class PlayActivity extends Activity {

	private static final String GAME_STATE = "GAME_STATE";
	private static final int PREFS_REQUEST_CODE = 0;
	public static final String URL_EXTRA = "URL_EXTRA";

	private static final int kMaxPlayers = 6;
	private static final int kNumAIPlayers = 7;

	private static final int kFSMEnableRollButton = 2500; // enable the roll button (true/false)
	private static final int kFSMEnablePassButton = 2510; // enable the pass button (true/false)
	private static final int kFSMHonorAllClicks = 2520;   // some animation is going on - ignore all clicks (true/false)
	private static final int kFSMHonorDieClicks = 2525;   // some animation is going on - ignore die clicks (true/false)
	private static final int kFSMAdjustScore = 2530;      // increment the current player's score (int lAdjustment)
	private static final int kFSMResetRoundScore = 2535;
	private static final int kFSMNextPlayer = 2540;       // advance to the next player

	private static final int kFSMHideDice = 2545;         // hide all dice
	private static final int kFSMAddDivider = 2555;       // add a divider between rolls
	private static final int kFSMAddCytevan = 2560;        // increment current player's cytevan flag
	private static final int kFSMShowCytevanDeduct = 2565; // show the cytevan deduction in the round score
	private static final int kFSMClearFarkles = 2570;     // clear the cytevan flag
	private static final int kFSMShowStar = 2571;         // show a star (used after one player goes out)

	private static final int kFSMDisplayLastRoundNotice = 2575; // show modal dialog saying player just went out
	private static final int kFSMDisplayGoneOutNotice = 2576;   // show modal dialog saying player went out with a better score
	private static final int kFSMDisplayWinnerData = 2585;      // show modal winner dialog

	private static final int kFSMReturnToStart = 2590; // return to the start screen

	private static final int kFSMShowStartTip = 2580; // show helpful info for the initial game state
	private static final int kFSMShowPostRollTip = 2581; // show helpful info after roll and no scoring chosen
	private static final int kFSMShowPostDieScoredTip = 2582; // show helpful info after scoring dice

	// states the game can be in... (used for restore game state)
	private static final int kPlayerStartStateID = 2015; 	// start (roll/pass) state
	private static final int kScoringStateID = 2030;  // waiting and scoring

	// delay between AI actions, in milliseconds
	private static final int kAINormalActionDelay = 250;

	private ImageButton mRollButton;
	private ImageButton mPassButton;

	private MediaPlayer rollManyDice;
	private MediaPlayer rollFewDice;
	private MediaPlayer rollOneDice;
	private MediaPlayer moveDiceDown;
	private MediaPlayer moveDiceUp;

	private Random random = new Random();

	private Dice mDice;

	private boolean mGameOver = false;
	private boolean mHumanHasPlayed = false;

	private TextView playerScoreTextView;
	private TextView currentScoreTextView;
	private TextView totalScoreTextView;

	/**
	 * Break-in is marked before the score is banked. Both buttons are disabled before the 200 ms
	 * hand-off so the banked turn cannot be passed twice.
	 */
	private Runnable passClickedRunnable = new Runnable() {

		public void run() {
			// bank the round score for the current player...
			mPlayers.playerBrokeIn(mPlayers.getPlayerIndex());
			Broadcast(kFSMAdjustScore, mDice.calculateScore());
			// turn off flashing cytevan icon if needed
			Broadcast(kFSMClearFarkles, 0);
			Broadcast(kFSMEnableRollButton, 0);
			Broadcast(kFSMEnablePassButton, 0);
			nextPlayerStateHandler(200);
		}};

	private Handler myHandler = new Handler();
	
	private Runnable rollClickedRunnable = new Runnable() {

		public void run() {
			rollRemainingState();			
		}};
		
	/**
	 * The round score is cleared first, so the shown deduction is replaced by the real total. Then
	 * the whole mTripleCytevan penalty is subtracted from the banked score.
	 */
	private Runnable thirdCytevanRunnable = new Runnable() {

		public void run() {
			Broadcast(kFSMResetRoundScore, 0);
			Broadcast(kFSMAdjustScore, -mTripleCytevan);
			// turn off flashing cytevan icon if needed
			Broadcast(kFSMClearFarkles, 0);
			nextPlayerStateHandler(0);
		}};
		
	private Runnable nextPlayerStateRunnable = new Runnable() {
			
		public void run() {
			int lPlayerScore = mPlayers.getPlayerScore(mPlayers.getPlayerIndex());
    		// mScoreToBeat of 0 means no one has gone out yet, so the goal score must be above 0.
    		// In the two dialog branches the game only moves on when OK is pressed, because the
    		// dialog's OK calls nextPlayerState.
    		if (lPlayerScore >= mGoalScore) 
    		{    			
    			// player reached the goal, so disable the buttons
    			Broadcast(kFSMEnableRollButton, 0);
    			Broadcast(kFSMEnablePassButton, 0);
				if (mScoreToBeat == 0)
    			{
					// first one to go out - show the last round dialog
    				Broadcast(kFSMDisplayLastRoundNotice, 1);
    				Broadcast(kFSMHonorAllClicks, 0);
    				Broadcast(kFSMShowStar, mPlayers.getPlayerIndex());
					mScoreToBeat = lPlayerScore;
    			}
    			else if (lPlayerScore > mScoreToBeat)
    			{
    				// gone out and bested the prior best score
    				Broadcast(kFSMDisplayGoneOutNotice, 1);
    				Broadcast(kFSMHonorAllClicks, 0);
    				Broadcast(kFSMShowStar, mPlayers.getPlayerIndex());
    				mScoreToBeat = lPlayerScore;
				}
    			else
    			{
					// didn't bust prior best score - just go to next player
    				nextPlayerState();
				}
			}
			else
			{
    			nextPlayerState();
			}			
		}};
		
		/**
		 * AI turn chain: makeAIDecision sets mAIIndex and mRandomFactor before posting this. It
		 * takes dice, then posts the roll-or-pass decision after the AI delay.
		 */
		Runnable aiTakeDiceRunnable = new Runnable() {
	        public void run() 
	        {
	        	AITakeDice(mPlayers.kAIParams[mAIIndex], mRandomFactor);
		 		setScore(mDice.calculateScore());
		 		myHandler.postDelayed(aiRollAgainDecisionRunnable, getAIActionDelay());
	        }};
	        
	    Runnable aiRollAgainDecisionRunnable = new Runnable() {
	        public void run() 
	        {
	        	handleMessageDieScored();
				if (AIRollAgainDecision(mPlayers.kAIParams[mAIIndex], mRandomFactor))
				{
					handleMessageRollClicked(getAIActionDelay());
				}
				else
				{
					handleMessagePassClicked(getAIActionDelay());
				}
	        }};

	// kept as members so the AI runnables can use them
	private int mRandomFactor;
	private int mAIIndex;
    
	// set to true while animation needs uninterrupted use of controls
	private boolean mIgnoreAllClicks;

	// allow user to adjust the cytevan rules
	private boolean mMustRollAfterScoringAll;
	private int mBreakInScore;
	private int mTripleCytevan;
	private int mGoalScore;
	private boolean mPlaySound;
	private boolean mShowHints;
	private boolean mScore456;
	private int mScoreToBeat;

	// ============  BEGIN LISTENER STUFF ==========================================

	// Called when the activity is first created. 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);

		// preload the sound effects
		rollManyDice = MediaPlayer.create(this, R.raw.manydiceroll);
		rollFewDice = MediaPlayer.create(this, R.raw.fewdiceroll);
		rollOneDice = MediaPlayer.create(this, R.raw.onedieroll);
		moveDiceDown = MediaPlayer.create(this, R.raw.movedicedown);
		moveDiceUp = MediaPlayer.create(this, R.raw.movediceup);
		
		mDice = new Dice(this);
		playerScoreTextView = (TextView)findViewById(R.id.PlayerScoreTextView);
		currentScoreTextView = (TextView)findViewById(R.id.CurrentScoreTextView);
		totalScoreTextView = (TextView)findViewById(R.id.TotalScoreScoreTextView);

		mRollButton = (ImageButton)findViewById(R.id.RollImageButton);
		// The roll button is disabled at once so a second tap cannot queue another roll before the
		// first one runs.
		mRollButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Broadcast(kFSMEnableRollButton, 0);
				handleMessageRollClicked(0);
			}
		});

		mPassButton = (ImageButton)findViewById(R.id.PassImageButton);
		mPassButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Only a human pass counts as having played. That is what triggers the
				// confirmation on back.
				handleMessagePassClicked(0);
				mHumanHasPlayed = true;
			}
		});

        mPlayers = new Players(this);
		mDice.setBaseScore(0);
		mScoreToBeat = 0;
		
   		mIgnoreAllClicks = false;
   		mIgnoreDieClicks = false;
   		mGameOver = false;
		updatePreferences();
		
		// initialize the state machine...
		playerStartState();
		
		// Ads are loaded only when running under the free package name.
		if (getApplicationInfo().packageName.equals("com.calreto.android.cytevan.free")) {
		    // Create the adView
		    AdView adView = (AdView) findViewById(R.id.adView);
		    // Initiate a generic request to load it with an ad
		    AdRequest adRequest = new AdRequest();
		    adView.loadAd(adRequest);		    
		}
	}

	/**
	 * MediaPlayer.create returns null when it fails, so each player is released only if it was
	 * created.
	 */
	public void onDestroy() { 
		 super.onDestroy(); 
		 
		 // need to release the sound files
		 
		 if (rollManyDice != null)
			 rollManyDice.release();

		 if (rollFewDice != null)
			 rollFewDice.release();
		 
		 if (rollOneDice != null)
			 rollOneDice.release();
		 
		 if (moveDiceUp != null)
			 moveDiceUp.release();
		 
		 if (moveDiceDown != null)
			 moveDiceDown.release();
		 
		 // steps still posted would play on after the screen is gone
		 myHandler.removeCallbacksAndMessages(null);
	 }

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onBackPressed() {
		
		if (mHumanHasPlayed) {
		
			new AlertDialog.Builder(PlayActivity.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.newgame_title)
					.setMessage(R.string.newgame)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				// The result carries player 0's banked score.
				intent.putExtra("SCORE", mPlayers.getPlayerScore(0));
				// Set the result and finish the activity
				setResult(Activity.RESULT_OK, intent);
				finish();
				// The pending roll and pass runnables are cancelled so they cannot run against the
				// finished activity.
				myHandler.removeCallbacks(rollClickedRunnable);
				myHandler.removeCallbacks(passClickedRunnable);
			}}).setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}}).show();
		}
		else
		{
			finish();
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.playmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.PlayMenuStats:
			Intent i = new Intent(this, StatsActivity.class);
			startActivity(i);
			break;
		case R.id.PlayMenuSettings:
            Intent settingsActivity = new Intent(this,
                            PreferencesActivity.class);
            startActivityForResult(settingsActivity, PREFS_REQUEST_CODE);			
			break;

     	case R.id.PlayMenuRemoveAds:
    		Util.removeAdsDialog(this);
    		break;
					
		case R.id.PlayMenuHowToPlay:
			Uri uri = Uri.parse("http://www.cytevan-help.example/android/farklerules.htm");
			i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
			break;
		
		case R.id.PlayMenuRecommend:
			i = new Intent(android.content.Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.recommend_subject));
			i.putExtra(Intent.EXTRA_TEXT, getString(R.string.recommend_text));
			i.setType("message/rfc822");
			startActivity(Intent.createChooser(i, "Send mail..."));
			break;
			
		case R.id.PlayMenuAbout:
			Intent aboutIntent = new Intent(this, AboutActivity.class); 
			startActivity(aboutIntent);
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case PREFS_REQUEST_CODE: // returned from preferences page
			updatePreferences();
		}
	}
	
	private void updatePreferences() {
		
		SharedPreferences aPrefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());

		// The numeric rules are stored as strings, so Integer.parseInt throws
		// NumberFormatException on a non-numeric value.
		mThreePairs = Integer.parseInt(aPrefs.getString("THREE_PAIRS_SCORE", "750"));
		mTripleCytevan = Integer.parseInt(aPrefs.getString("TRIPLE_CYTEVAN", "1000"));
		mMustRollAfterScoringAll = aPrefs.getBoolean("MUST_ROLL", false);
		mBreakInScore = Integer.parseInt(aPrefs.getString("BREAK_IN_SCORE", "0"));
		mGoalScore = Integer.parseInt(aPrefs.getString("PLAY_TO", "10000"));
		
	    ImageView goalImageView = (ImageView)findViewById(R.id.GoalImageView);
	    // Only a goal of exactly 5000 gets its own image; every other goal shows the 10000 image.
	    if (mGoalScore == 5000)
	    {
	    	goalImageView.setImageResource(R.drawable.gm_5000);
	    }
	    else
	    {
	    	goalImageView.setImageResource(R.drawable.gm_10000);
	    }

		mPlaySound = aPrefs.getBoolean("SOUND", true);
		mShowHints = aPrefs.getBoolean("SHOW_HINTS", true);
		mDice.showHints(mShowHints);
		mScore456 = aPrefs.getBoolean("SCORE_456", true);
		mDice.score456(mScore456);
	}

	//============  END LISTENER STUFF ==========================================

	public boolean allowThreePairs() {
		// A three-pairs score of 0 means three pairs are not allowed.
		return mThreePairs != 0; 
	}

    
	public int mThreePairs; // score to use if rules allow three pairs (0 = no three pairs)

    //=========================   BEGIN GAME STATE MACHINE ======================================
    
    public boolean mIgnoreDieClicks; // some animation is going on that we need to ignore human die clicks
	private Players mPlayers;
	
	//=========================   BEGIN PLAYER EVENTS ======================================
	
	private void handleMessagePassClicked (int lWaitDelay) {
			myHandler.postDelayed(passClickedRunnable, lWaitDelay);
	}

	private void playerStartState() {
		
		Broadcast(kFSMHideDice, 0);
		Broadcast(kFSMResetRoundScore, 0);
		
		if (mPlayers.isAIPlayer(mPlayers.getPlayerIndex()))
		{
			// AI players don't use the buttons
			Broadcast(kFSMEnablePassButton, 0);
			Broadcast(kFSMEnableRollButton, 0);
    	}
    	else
    	{
    		// human player: only rolling is allowed at the start
            Broadcast(kFSMEnablePassButton, 0);
			Broadcast(kFSMEnableRollButton, 1);
    	}
	}
	
	private void handleMessageRollClicked(int lWaitDelay) {
		myHandler.postDelayed(rollClickedRunnable, lWaitDelay);
	}
				
	//=========================   END PLAYER EVENTS ======================================

	//=========================   BEGIN DIE EVENTS ======================================

	private void rollRemainingState() {
		
		// Fewer than six dice means a roll in the middle of a turn, so a divider is added. Rolling
		// all six starts a new set, so the points so far are carried as the base score.
		if (mDice.getDiceToRoll() < 6)
			Broadcast(kFSMAddDivider, 0);
		else
			mDice.setBaseScore(mDice.calculateScore());
		
		mDice.hideHints();
		
		mDice.rollRemaining();
		
	}

	public void postRollAnimation() {
		
		Broadcast(kFSMEnableRollButton, 0);
		Broadcast(kFSMEnablePassButton, 0);

		if (mDice.isCytevan()) {
			mDice.cytevanAnimation();
		} else {
			mDice.showHints(mShowHints);
			scoringStateEnterState();			
		}

		// The post-roll tip is broadcast after both a cytevan and a scoring roll.
		Broadcast(kFSMShowPostRollTip, 0);
	}

	void scoringStateEnterState() {
		// for AI players automatically score valid selections and then decide whether to pass
		if (mPlayers.isAIPlayer(mPlayers.getPlayerIndex()))
		{
			Broadcast(kFSMHonorDieClicks, 0);
			makeAIDecision(kScoringStateID);
		}
		else
		{
			Broadcast(kFSMHonorDieClicks, 1);
		}
	}
	
	// balance the enterState and exitState methods...
	void scoringStateExitState() {
		Broadcast(kFSMHonorDieClicks, 0);		
	}

	public void postCytevanAnimation() {

		// A count of 2 before adding means this is the third cytevan. The penalty is shown for 500
		// ms before thirdCytevanRunnable applies it.
		if (mPlayers.getFarkles(mPlayers.getPlayerIndex()) == 2) {
			// third cytevan: show the penalty, then apply it
			Broadcast(kFSMAddCytevan, 1);
			Broadcast(kFSMShowCytevanDeduct, -mTripleCytevan);
			myHandler.postDelayed(thirdCytevanRunnable, 500);
		} 
		else
		{
			if (mPlayers.didBreakIn(mPlayers.getPlayerIndex()))
			{
				// farkles only count after breaking in
				Broadcast(kFSMAddCytevan, 0);
			}
			
			nextPlayerStateHandler(0);
		}
	}

	private void nextPlayerStateHandler(int lWaitDelay) {
		myHandler.postDelayed(nextPlayerStateRunnable, lWaitDelay);
	}

	private void nextPlayerState() {

		// reset the board before the next player
		Broadcast(kFSMHideDice, 0);
		Broadcast(kFSMDisplayLastRoundNotice, 0);
		Broadcast(kFSMDisplayGoneOutNotice, 0);
		Broadcast(kFSMHonorAllClicks, 0);
		mPlayers.bumpPlayerIndex();
		
		// if the next player already reached the goal, the last round is over
		if (mPlayers.getPlayerScore(mPlayers.getPlayerIndex()) >= mGoalScore) {
			declareWinnerState();
		} else {
			playerStartState();
			if (mPlayers.isAIPlayer(mPlayers.getPlayerIndex()))
			{
				makeAIDecision(kPlayerStartStateID);
			}
		}
	}

	private void declareWinnerState() {
		
		int lWinnerIndex = mPlayers.getPlayerIndex();
		
		// The search starts from the current player and needs a strictly higher score to switch,
		// so a tie keeps the current player.
		for (int player = 0; player < mPlayers.getNumPlayers(); player++) {
			if (mPlayers.getPlayerScore(player) > mPlayers.getPlayerScore(lWinnerIndex)) {
				lWinnerIndex = player;
			}
		}
		
		SPlayerStats aAllStats = Prefs.getAllStats(getBaseContext());
		
		aAllStats.mGamesPlayed += 1;
		
		// increment games won if player 0 (human player)
		if (lWinnerIndex == 0)
		{
			aAllStats.mGamesWon += 1;
		}
		
		if (mPlayers.getPlayerScore(0) > aAllStats.mBestGameScore)
		{
			aAllStats.mBestGameScore = mPlayers.getPlayerScore(0);
		}
		
		Broadcast(kFSMDisplayWinnerData, lWinnerIndex);
		// still need to disable these!
		Broadcast(kFSMEnableRollButton, 0);
		Broadcast(kFSMEnablePassButton, 0);
		
		Prefs.setAllStats(getBaseContext(), aAllStats);
	}

	public void handleMessageDieScored() {

		Broadcast(kFSMShowPostDieScoredTip, 0);
		
		// only humans use the roll button
		if (mPlayers.isAIPlayer(mPlayers.getPlayerIndex()))
		{
			Broadcast(kFSMEnableRollButton, 0);
		}
		else
		{
			Broadcast(kFSMEnableRollButton, 1);
		}
		
		if (mMustRollAfterScoringAll && mDice.areAllDiceScored())
		{
			// must roll
			Broadcast(kFSMEnablePassButton, 0);
		} 
		else if (mPlayers.didBreakIn(mPlayers.getPlayerIndex()) || mDice.calculateScore() >= mBreakInScore)
		{
			mPlayers.playerBrokeIn(mPlayers.getPlayerIndex());
			
			// passing is only allowed if it would beat the current best score
			if (mScoreToBeat == 0 || 
				(mDice.calculateScore() + mPlayers.getPlayerScore(mPlayers.getPlayerIndex()) > mScoreToBeat))
			{
				if (mPlayers.isAIPlayer(mPlayers.getPlayerIndex()))
				{
					Broadcast(kFSMEnablePassButton, 0);
				}
				else
				{
					Broadcast(kFSMEnablePassButton, 1);
				}			
			}
		}
	}

	public void handleMessageDiceReset() {
		Broadcast(kFSMEnableRollButton, 0);
		Broadcast(kFSMEnablePassButton, 0);
	}

	//=========================   END DIE EVENTS ======================================

	void setScore(int inScore) {
		playerScoreTextView.setText("" + mPlayers.getPlayerScore(mPlayers.getPlayerIndex()));
		currentScoreTextView.setText("" + inScore);
		int totalScore =
			mPlayers.getPlayerScore(mPlayers.getPlayerIndex()) + inScore; 
		totalScoreTextView.setText("" + totalScore);
	}

	// main dispatcher for game state messages
	void Broadcast(int inMessage, int inValue) {
        switch (inMessage) 
        {
        case kFSMEnableRollButton:
        	// Only 1 enables a button; any other value disables it.
        	mRollButton.setEnabled(inValue == 1);
     		break;
           	
        case kFSMEnablePassButton:
        	mPassButton.setEnabled(inValue == 1);
     		break;
           	
        case kFSMHonorAllClicks:
        	// Any value other than 1 ignores clicks and disables both buttons. nextPlayerState
        	// relies on this, and playerStartState then re-enables the roll button for humans.
        	mIgnoreAllClicks = (inValue != 1);
        	mRollButton.setEnabled(!mIgnoreAllClicks);
        	mPassButton.setEnabled(!mIgnoreAllClicks);
     		break;
           	
        case kFSMHonorDieClicks:
        	mIgnoreDieClicks = (inValue != 1);
    		break;

		case kFSMAdjustScore:
			mPlayers.setPlayerScore(mPlayers.getPlayerIndex(), 
					mPlayers.getPlayerScore(mPlayers.getPlayerIndex()) + inValue);
			// Only positive adjustments for player 0 can set a best turn; penalties and AI scores
			// never do.
			if ((inValue > 0) && (mPlayers.getPlayerIndex() == 0))
			{
				// only track the best turn score for the human player
				SPlayerStats lStats = Prefs.getAllStats(getBaseContext());
		
				if (inValue > lStats.mBestTurnScore)
				{
					lStats.mBestTurnScore = inValue;
					Prefs.setAllStats(getBaseContext(), lStats);
				}
			}
			break;
			
        case kFSMResetRoundScore:
        	setScore(0);
       		mDice.setBaseScore(0);
     		break;
     		
        case kFSMNextPlayer:
        	mPlayers.bumpPlayerIndex();
    		break;

        case kFSMHideDice:
        	mDice.hideDice();
    		break;
    		
        case kFSMAddDivider:
        	mDice.addDivider();
        	break;
        	
        case kFSMAddCytevan:
        	mPlayers.addCytevan(mPlayers.getPlayerIndex());
        	break;

        case kFSMShowCytevanDeduct:
        	setScore(inValue);
        	break;
        	
		case kFSMClearFarkles:
			mPlayers.clearFarkles(mPlayers.getPlayerIndex());
			break;
			
		case kFSMShowStar:
			mPlayers.showStar(inValue);
			break;
			
		case kFSMDisplayLastRoundNotice:
			if (inValue == 1)
			{
				new AlertDialog.Builder(PlayActivity.this)
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle(R.string.goal_reached)
		        .setMessage(mPlayers.getName(mPlayers.getPlayerIndex()) + " " + getString(R.string.lastround))
		        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int which) {
		        		dialog.cancel();
		        		nextPlayerState();
		        	}
			        })   
			        .setCancelable(false)
			        .show();
			}
			break;

			case kFSMDisplayGoneOutNotice:
				if (inValue == 1)
				{
					new AlertDialog.Builder(PlayActivity.this)
			        .setIcon(android.R.drawable.ic_dialog_alert)
			        .setTitle(R.string.goal_reached)
			        .setMessage(mPlayers.getName(mPlayers.getPlayerIndex()) + " " + getString(R.string.goneout))
			        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			        	public void onClick(DialogInterface dialog, int which) {
			        		dialog.cancel();
			        		nextPlayerState();
			        	}
				        })   
				        .setCancelable(false)
				        .show();
				}
				break;
			
			case kFSMDisplayWinnerData:
				String winnerName = mPlayers.getName(inValue);
				AlertDialog.Builder builder = new AlertDialog.Builder(PlayActivity.this)
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle(R.string.winner_title)
		        .setMessage(winnerName + " " + getString(R.string.winner))
		        .setPositiveButton(R.string.newgame_title, new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int which) {
		        		dialog.cancel();
		        		finish();
						myHandler.removeCallbacks(rollClickedRunnable);
						myHandler.removeCallbacks(passClickedRunnable);
		        	}
			        });   
				AlertDialog alert = builder.create();
				// The winner dialog sits at the top of the screen, 50 pixels down.
				WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
				lp.y = 50;
				lp.gravity = Gravity.TOP;
				alert.getWindow().setAttributes(lp);
				alert.show();
					
				mPlayers.starPulse(inValue);
				// gunshot if a human won
				if (!mPlayers.isAIPlayer(inValue))
				{
					playGunshotSound();
				}
				
				mGameOver = true;
				break;
        }
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		
		SGameState lGameState = new SGameState();
		
		// Once the game is over, the bundle gets a fresh SGameState with none of the game fields
		// filled in.
		if (!mGameOver)
		{
			lGameState.mGameInProgress = true;
			
			for (int i = 0; i < mPlayers.getNumPlayers(); i++)
			{
				lGameState.mScores[i] = mPlayers.getPlayerScore(i);
				lGameState.mFarkles[i] = mPlayers.getFarkles(i);
				lGameState.mBrokeIn[i] = mPlayers.didBreakIn(i);
				if (lGameState.mScores[i] >= mGoalScore)
				{
					if (mPlayers.getPlayerScore(i) >= mScoreToBeat)
					{
						lGameState.mScoreToBeat = lGameState.mScores[i];
					}
				}
			}
			
			lGameState.mCurrentPlayer = mPlayers.getPlayerIndex();
			
			// A save is always stored as the start of a turn, so on restore the turn restarts with
			// rolling enabled and passing disabled.
			lGameState.mCurrentNode = kPlayerStartStateID;
			
			// state of human has played.
			lGameState.mHumanHasPlayed = mHumanHasPlayed;

			// put any moved dice back before saving the board
			mDice.returnDice();
			
			lGameState.mBoardState = mDice.getBoardState();
		}
		
		savedInstanceState.putSerializable(GAME_STATE, lGameState);
		
		super.onSaveInstanceState(savedInstanceState);		
	}

   @Override
   public void onRestoreInstanceState(Bundle savedInstanceState) {
	   
	   SGameState lGameState = (SGameState) savedInstanceState.getSerializable(GAME_STATE);
	   
	   // getSerializable gives null when the bundle has no saved state under this key.
	   if (lGameState == null)
	   {
		   lGameState = new SGameState();
	   }
	   
	   if (lGameState.mGameInProgress)
	   {
			for (int i = 0; i < mPlayers.getNumPlayers(); i++)
			{
				mPlayers.setPlayerScore(i, lGameState.mScores[i]);
				
				// Farkles come back through repeated addCytevan calls. This works because onCreate
				// has just built a fresh Players before the restore runs.
				for (int j = 0; j < lGameState.mFarkles[i]; j++)
				{					
					mPlayers.addCytevan(i);
				}
				
				if (lGameState.mBrokeIn[i])
				{
					mPlayers.playerBrokeIn(i);
				}
			}
	   
			// find the player with the highest score so the star can be shown again
			
			int lHighScoreIndex = lGameState.mCurrentPlayer;
			int lCurrentPlayer = lHighScoreIndex;
			int lHighScore = 0;
			// The loop visits every player once, starting after the saved current player and
			// ending on it. With tied scores, the first player reached keeps the star. If every
			// score is 0, no star is shown.
			do
			{
				lCurrentPlayer += 1;

				if (lCurrentPlayer >= mPlayers.getNumPlayers())
				{
					lCurrentPlayer = 0;
				}
				
				if (lGameState.mScores[lCurrentPlayer] > lHighScore)
				{	
					lHighScore = lGameState.mScores[lCurrentPlayer];
					lHighScoreIndex = lCurrentPlayer;
				}

			} while (lCurrentPlayer != lGameState.mCurrentPlayer);
			
			if (lHighScore >= mGoalScore)
			{
				Broadcast(kFSMShowStar, lHighScoreIndex);
			}
			
			// resume with the saved current player and board
			mPlayers.setPlayerIndex(lGameState.mCurrentPlayer);
			mScoreToBeat = lGameState.mScoreToBeat;
			mDice.setBoardState(lGameState.mBoardState);
			// The score splits the rolls by where the dividers lie on screen, so it is counted once
			// the restored board has been laid out.
			currentScoreTextView.post(new Runnable() {
				public void run() {
					setScore(mDice.calculateScore());
				}
			});
			// Saves always store the start node, so this always enables the roll button.
			Broadcast(kFSMEnableRollButton, lGameState.mCurrentNode == kPlayerStartStateID ? 1 : 0);
			Broadcast(kFSMEnablePassButton, 0);
			// A computer to move goes on with its turn, and the roll button stays the human's.
			if (mPlayers.isAIPlayer(mPlayers.getPlayerIndex()))
			{
				Broadcast(kFSMEnableRollButton, 0);
				makeAIDecision(lGameState.mCurrentNode);
			}
		}
	   else
	   {
		   Broadcast(kFSMShowStartTip, 0);
	   }

	   if ((lGameState.mGameInProgress) && lGameState.mHumanHasPlayed)
	   {
		   mHumanHasPlayed = true;
	   }
	   
       super.onRestoreInstanceState(savedInstanceState);
    }
   
   // ============== AI ===================================
   
	private void makeAIDecision(int node) {
		
		switch (node)
		{
			case kPlayerStartStateID:
				handleMessageRollClicked(getAIActionDelay());
				break;
				
        	case kScoringStateID:
    			// do a little math so can have some randomness in selection
    			mAIIndex = mPlayers.getAIPlayerIndex(mPlayers.getPlayerIndex());
    			// The offset lands in the range from mNegativeRandomFactor up to one below
    			// mPositiveRandomFactor (for 100 and -50: nextInt(150) gives 0..149, so -50..99).
    			// Random.nextInt throws if the bound is not positive, so the two factors must not
    			// both be zero.
    			mRandomFactor = 
    				random.nextInt(mPlayers.kAIParams[mAIIndex].mPositiveRandomFactor +
    						Math.abs(mPlayers.kAIParams[mAIIndex].mNegativeRandomFactor)) + mPlayers.kAIParams[mAIIndex].mNegativeRandomFactor;

        	 	myHandler.postDelayed(aiTakeDiceRunnable, getAIActionDelay());
				break;
		}
	}
	
	public void playDiceRollSound(int diceRollCount) {
		
		try
		{		    
			if (mPlaySound)
			{
				// Five or six dice play the many-dice sound, two to four play the few-dice sound,
				// and one or fewer play the single-die sound.
				if (diceRollCount > 4)
				{
					if (rollManyDice != null)
						rollManyDice.start();					
				}
				else if (diceRollCount > 1)
				{
					if (rollFewDice != null)
						rollFewDice.start();
				}
				else
				{
					if (rollOneDice != null)
						rollOneDice.start();
				}
			}
			
		} catch (IllegalStateException e)
		{
			// the media player may not be ready yet
			Log.i("Cytevan PlayActivity",e.getMessage() + "");
		}
	}
	
	public void playDiceMove(boolean down) {
		
		if (mPlaySound && down)
		{
			if (moveDiceDown != null)
				moveDiceDown.start();
		}
		else
		if (mPlaySound && moveDiceUp != null)
			moveDiceUp.start();
	}
	
	public void playGunshotSound() {
		
		if (mPlaySound) 
		{
			// A new player is created for each gunshot and releases itself when playback
			// completes, so onDestroy does not track it.
			MediaPlayer gunshotSound = MediaPlayer
					.create(this, R.raw.gunshot_and_ricochet);
			if (gunshotSound != null) {
				// release only once playback has finished
				gunshotSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				gunshotSound.start();
			}
		} 
	}
	
	void AITakeDice(SAIParams inParams, int inRandomFactor) {
		
		if (inParams.mAlwaysScoreAvailableDice)
		{
			// key: score all we can.
			AITakeAllScoringDice();
		}
		else
		{
			int lDiceInPlay = mDice.getDiceToRoll();

			// if every die in play has a hint with it - TAKE THEM ALL
			boolean lAllCanScore = true;
			
			// Dice positions run 1 to 6, and the dice still in play are taken to be the last
			// lDiceInPlay positions (4 in play means positions 3 to 6).
			for (int i = 7 - lDiceInPlay; i < 7 && lAllCanScore; i++)
			{
				lAllCanScore = (mDice.hasHint(i) && (mDice.getUpperDieValue(i)!=0));
			}
			
			// Every die still in play scores and at least three are in play, so all of them are
			// taken.
			if ((lDiceInPlay >= 3) && lAllCanScore)
			{
				// special case: three pairs allowed and 1-1-1 in the first three dice
				if (mDice.canScoreThreePairs() && mDice.getUpperDieValue(1) == 1 && mDice.getUpperDieValue(2) == 1 && mDice.getUpperDieValue(3) == 1)
				{
					mDice.moveDie(1);
					mDice.moveDie(2);
					mDice.moveDie(3);
					// take the single 1s and 5s too...
					for (int i = 4; i < 7; i++)
					{
						if (mDice.getUpperDieValue(i) == 1 || mDice.getUpperDieValue(i) == 5)
						{
							mDice.moveDie(i);
						}
					}
				}
				else
				{
					AITakeAllScoringDice();					
				}
			}
			else
			{
				boolean lSavedSomething = false;
				
				// 1) if it's a safe-save round - take all the little stuff
				if (AIShouldTrySafeSave(inParams))
				{
					AITakeAllScoringDice();
					// Below mSafePoints the whole selection is undone, so steps 2 and 3 start from
					// an untouched board.
					if (mDice.calculateScore() >= inParams.mSafePoints)
					{
						// we're safe
						lSavedSomething = true;
					}
					else
					{
						// not enough - put the dice back
						mDice.resetDice();
					}
				}
				
				// 2) if there are scoring triples favor taking those
				if (!lSavedSomething && lDiceInPlay > 2)
				{
					// 2's are always excluded, 3's depending on the AI's parameters
					for (int i = 7 - lDiceInPlay; i < 5; i++)
					{
						int lDieValue = mDice.getUpperDieValue(i);
						
						if ((lDieValue != 2) && (inParams.mScore333 || lDieValue != 3))
						{
							if (lDieValue == mDice.getUpperDieValue(i+1) && lDieValue == mDice.getUpperDieValue(i+2))
							{
								// we have three-matches
								mDice.moveDie(i);
								mDice.moveDie(i+1);
								mDice.moveDie(i+2);
								lSavedSomething = true;
								break;
							}
						}
					}
				}
				
				// 3) otherwise take a single 1 or 5
				if (!lSavedSomething)
				{
					for (int i = 7 - lDiceInPlay; i < 7; i++)
					{
						if (mDice.getUpperDieValue(i) == 1 || mDice.getUpperDieValue(i) == 5)
						{
							mDice.moveDie(i);
							lSavedSomething = true;
							break;
						}
					}
				}
				
				if (!lSavedSomething)
				{
					// nothing saved yet: take the first die that has a hint
					if (lDiceInPlay > 2)
					{
						for (int i = 7 - lDiceInPlay; i < 5; i++)
						{
							if (mDice.hasHint(i))
							{
								mDice.moveDie(i);
								break;
							}
						}
					}
				}
				
				// if we are going to pass, take everything that scores
				if (!AIRollAgainDecision(inParams, inRandomFactor))
				{
					AITakeAllScoringDice();
				}
			}
		}
	}
	
	// go through the dice and pick all the good ones
	void AITakeAllScoringDice() {
		
		// Only dice with a hint and a nonzero upper value are moved.
		for (int i = 1; i < 7; i++)
    	{
    		if ((mDice.hasHint(i)) && (mDice.getUpperDieValue(i)!=0))
    		{
    			mDice.moveDie(i);
    		}
    	}
	}

	boolean AIRollAgainDecision(SAIParams inParams, int inRandomFactor) {
		

		boolean lRollAgain;

		int lPointsRisked = mDice.calculateScore();
    	int lPlayerScore = mPlayers.getPlayerScore(mPlayers.getPlayerIndex()) + lPointsRisked; // prior score + roll score 
    	int lBestOtherScore = 0;
    	// The best score among the other players drives the ahead/behind adjustment below.
    	for (int i = 0; i < mPlayers.getNumPlayers(); i++)
    	{
    		int lPS = mPlayers.getPlayerScore(i);
    		if (i != mPlayers.getPlayerIndex() && lPS > lBestOtherScore)
    			lBestOtherScore = lPS;
    	}
    	// Equal to the score to beat still counts as chasing, because only a higher score wins.
    	boolean lChasingWinner = (mScoreToBeat != 0 && lPlayerScore <= mScoreToBeat);
		boolean lMustRoll = false;
		
		if (mMustRollAfterScoringAll && mDice.areAllDiceScored())
		{
			lRollAgain = true;
		}
		// broken in and not chasing a winner: weigh the situation
		else if (lPlayerScore >= mBreakInScore && !lChasingWinner && !lMustRoll)
		{
			// Just broke in means the banked score was 0 before this turn and this turn alone
			// meets the break-in score. It only applies when a break-in score is set.
			if (inParams.mPassAfterBreakIn && mBreakInScore > 0 && (lPlayerScore - lPointsRisked) == 0 && lPointsRisked >= mBreakInScore)
			{
				// just broke in: bank it
				lRollAgain = false;
			}
			else if (inParams.mPassAfterGoingOut && lPlayerScore >= mGoalScore)
			{
				// reached the goal: stay put
				lRollAgain = false;
			}
			else // begin intricate logic...
			{
				// how far ahead or behind the best other player are we?
				int lSituationScore = 0;
				
				// The thresholds scale with the goal. At 10000 they are 3000 and 1500; at 5000
				// they are 1500 and 750.
				int l30Percent = mGoalScore * 3 / 10;
				int l15Percent = l30Percent / 2;
				
				if (lBestOtherScore > lPlayerScore)
				{
					if (lBestOtherScore - lPlayerScore >= l30Percent)
					{
						lSituationScore += inParams.mBehindBy30Pct;						
					}
					else if (lBestOtherScore - lPlayerScore >= l15Percent)
					{
						lSituationScore += inParams.mBehindBy15Pct;
					}
					else
					{
						// 0 region
					}
				}
				else
				{
					if (lPlayerScore - lBestOtherScore >= l30Percent)
					{
						lSituationScore += inParams.mAheadBy30Pct;
					}
					else if (lPlayerScore - lBestOtherScore >= l15Percent)
					{
						lSituationScore += inParams.mAheadBy15Pct;
					}
					else
					{
						// 0 region
					}
				}
				
				// how many dice are left to roll
				int lRemainingDice = mDice.getDiceToRoll();
				
				// map the points at risk to a table index
				int lPointsRiskedIndex = 0;
				
				// Risk buckets: up to 150 is 0; exactly 200, 250, 300 and 350 are 1 to 4; anything
				// else below 500 is 5; 500 to 899 is 6; 900 to 1249 is 7; 1250 and up is 8.
				// mPointsRisked needs 9 entries.
				if (lPointsRisked <= 150)
				{
					lPointsRiskedIndex = 0;
				}
				else if (lPointsRisked == 200)
				{
					lPointsRiskedIndex = 1;
				}
				else if (lPointsRisked == 250)
				{
					lPointsRiskedIndex = 2;
				}
				else if (lPointsRisked == 300)
				{
					lPointsRiskedIndex = 3;
				}
				else if (lPointsRisked == 350)
				{
					lPointsRiskedIndex = 4;
				}
				else if (lPointsRisked < 500)
				{
					lPointsRiskedIndex = 5;
				}
				else if (lPointsRisked < 900)
				{
					lPointsRiskedIndex = 6;
				}
				else if (lPointsRisked < 1250)
				{
					lPointsRiskedIndex = 7;
				}
				else
				{
					lPointsRiskedIndex = 8;
				}
				
				// apply the number of dice to roll...
				lSituationScore += inParams.mDiceToRoll[lRemainingDice-1];
				// ...the points already at risk...
				lSituationScore += inParams.mPointsRisked[lPointsRiskedIndex];
				// ...and the farkles so far
				lSituationScore += inParams.mNumFarkles[mPlayers.getFarkles(mPlayers.getPlayerIndex())];
				// Close endgame, e.g. goal 10000: this player is at 10000 to 10400 and the best
				// other player is at 9600 or more.
				if (lPlayerScore >= mGoalScore && lPlayerScore <= mGoalScore + 400 && lBestOtherScore >= mGoalScore - 400)
				{
					// close endgame: use the full positive factor instead of the random one
					lSituationScore += inParams.mPositiveRandomFactor;
				}
				else // default
				{
					lSituationScore += inRandomFactor;					
				}
				
				// A zero total rolls again; only a negative total passes.
				lRollAgain = lSituationScore >= 0;
			}
		}
		else // below the break-in score, chasing a winner or forced to roll
		{
			lRollAgain = true;
		}
		return lRollAgain;
	}

private boolean AIShouldTrySafeSave(SAIParams inParams) {

		// reasons to try for safe points:
		// 1) risky farkles
		// 2) close to the goal
		// 3) four or fewer dice to roll

		boolean lReturn = false;
		
		// The checks run in order, and the first one that matches decides.
		if (mPlayers.getFarkles(mPlayers.getPlayerIndex()) == 1 && inParams.mSafeWith1Cytevan)
			lReturn = true;
		else if (mPlayers.getFarkles(mPlayers.getPlayerIndex()) == 2 && inParams.mSafeWith2Cytevan)
			lReturn = true;
		else if (mPlayers.getPlayerScore(mPlayers.getPlayerIndex()) + mDice.calculateScore() >= mGoalScore - 1200 && inParams.mSafeGoingOut)
			lReturn = true;
		else if (mDice.getDiceToRoll() <= 4 && inParams.mSafeWith4Dice)
			lReturn = true;
		
		return lReturn;
	}

	//=========================   BEGIN ANIMATION DELAY ======================================

	private int getAIActionDelay() {
		return kAINormalActionDelay;
	}
}
