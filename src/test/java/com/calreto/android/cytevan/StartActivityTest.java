/*
 * Robolectric test that presses each start-screen button and checks which activity it launches and
 * what extra or request code it passes.
 */
package com.calreto.android.cytevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Each call pops the next started intent, so the buttons must be clicked one at a time and
     * checked in order.
     */
    private Intent click(StartActivity start, int button) {
        start.findViewById(button).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void eachButtonStartsTheScreenItNames() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);

        start.findViewById(R.id.StartPlayButton).performClick();
        // Play is launched for a result with request code 0, so it is read from the for-result
        // queue.
        IntentForResult play = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(PlayActivity.class.getName(), play.intent.getComponent().getClassName());
        assertEquals(0, play.requestCode);
        assertEquals(PlayerPreferencesActivity.class.getName(),
                click(start, R.id.StartPlayersButton).getComponent().getClassName());
        // The rules, newsletter and what's-new buttons must pass URL_EXTRA 0, 1 and 2, the same
        // indices HelpActivity uses to pick its page.
        int[] help = { R.id.StartRulesButton, R.id.StartNewsletterButton, R.id.StartWhatsNewButton };
        for (int page = 0; page < help.length; page++) {
            Intent intent = click(start, help[page]);
            assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page, intent.getIntExtra("URL_EXTRA", -1));
        }
    }
}
