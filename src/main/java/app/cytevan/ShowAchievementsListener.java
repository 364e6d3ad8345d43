/*
 * Handles the achievements button that onCreate wires up. Only when the activity's signedIn is
 * true, a chain of calls runs whose callback value is cast to an Intent and started for result
 * with request code 1.
 */
package app.cytevan;

import android.content.Intent;
import android.view.View;

class ShowAchievementsListener implements View.OnClickListener {
    final BasePlayActivity activity;

    ShowAchievementsListener(BasePlayActivity activity) {
        this.activity = activity;
    }

    private void launchForResult(Intent intent) {
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View view) {
        if (this.activity.signedIn) {
            l1.l_2.a(ShowAchievementsListener.this.activity)
                    .b()
                    .f((intent) -> ShowAchievementsListener.this.launchForResult((Intent) intent));
        }
    }
}
