/*
 * Wires the launcher's buttons to the screens they open. Play starts PlayActivity for a result
 * with request code 0, the players button opens the player preferences, and each help button opens
 * HelpActivity with its own page index.
 */
package com.calreto.android.cytevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: starts a game, the player settings and the three help pages.
 */
public class StartActivity extends Activity {
    /**
     * The position of each id in this array is the page index its button sends, so reordering the
     * array changes which page a button opens.
     */
    private static final int[] HELP_BUTTONS = { R.id.StartRulesButton, R.id.StartNewsletterButton,
            R.id.StartWhatsNewButton };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);

        findViewById(R.id.StartPlayButton).setOnClickListener(
                v -> startActivityForResult(new Intent(this, PlayActivity.class), 0));
        findViewById(R.id.StartPlayersButton).setOnClickListener(
                v -> startActivity(new Intent(this, PlayerPreferencesActivity.class)));
        // URL_EXTRA is the page's index in HelpActivity's urls.
        for (int page = 0; page < HELP_BUTTONS.length; page++) {
            // A new Intent is built on each pass and captured by that pass's listener, so each
            // button keeps its own index.
            Intent help = new Intent(this, HelpActivity.class).putExtra("URL_EXTRA", page);
            findViewById(HELP_BUTTONS[page]).setOnClickListener(v -> startActivity(help));
        }
    }
}
