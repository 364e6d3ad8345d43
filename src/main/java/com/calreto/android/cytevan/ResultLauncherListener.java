/*
 * Click handler for the stats screen: each click asks IntentClient for an intent on the activity's
 * behalf and, if that request succeeds, starts it for a result with the activity's requestCode.
 */
package com.calreto.android.cytevan;

import android.content.Intent;
import android.view.View;

import intents.IntentClient;

class ResultLauncherListener implements View.OnClickListener {

    final StatsActivity statsActivity;
    
    private void launchForResult(Intent data) {
        statsActivity.startActivityForResult(data, statsActivity.requestCode);
    }

    ResultLauncherListener(StatsActivity activity) {
        statsActivity = activity;
    }

    @Override
    public void onClick(View view) {
        IntentClient.forActivity(statsActivity).requestIntent().onSuccess(obj -> launchForResult((Intent) obj));
    }
}
