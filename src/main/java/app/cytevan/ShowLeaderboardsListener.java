/*
 * Handles the leaderboards button that onCreate wires up. Only when the activity's signedIn is
 * true, a chain of calls runs whose callback value is cast to an Intent and started for result
 * with request code 2.
 */
package app.cytevan;

import android.content.Intent;
import android.view.View;

class ShowLeaderboardsListener implements View.OnClickListener {
    final BasePlayActivity activity;

    ShowLeaderboardsListener(BasePlayActivity activity) {
        this.activity = activity;
    }

    private void launchForResult(Intent intent) {
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public void onClick(View view) {
        if (this.activity.signedIn) {
            l1.l_2.c(this.activity)
                    .a()
                    .f((intent) -> {
                        launchForResult((Intent) intent);
                    });
        }
    }
}
