package com.calreto.android.cytevan;

import app.cytevan.BasePlayActivity;

/**
 * The newer edition's play screen. BasePlayActivity plays the game; these game callbacks are not
 * called by any part of it.
 */
public class PlayActivity extends BasePlayActivity {
    @Override
    public void onGameEnd() {
    }

    @Override
    public void onPlayerChanged(int player) {
    }

    @Override
    public void onTurnStart() {
    }
}
