/*
 * Builds a one-view screen whose text is the app name, a space and the version name, which it
 * reads from the package manager when the activity is created.
 */
package com.calreto.android.cytevan;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package name; NameNotFoundException is rethrown
            // unchecked, so creation fails instead of showing the screen without a version.
            throw new IllegalStateException(e);
        }
        TextView about = new TextView(this);
        about.setText(getString(R.string.app_name) + " " + version);
        setContentView(about);
    }
}
