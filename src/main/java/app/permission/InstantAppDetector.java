package app.permission;

import android.content.Context;

import app.util.ApiLevel;

public abstract class InstantAppDetector {
	private static Context cachedContext;
	private static Boolean cachedResult;

    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();

        // Reuse the cached result when it was computed for the same application context.
        if (cachedContext != null && cachedResult != null && cachedContext == applicationContext) {
            return cachedResult;
        }
        // Cleared first so that if the lookup below throws, the old context is not reused with a
        // result from an earlier call.
        cachedResult = null;

        if (ApiLevel.isAtLeastO()) {
            cachedResult = applicationContext.getPackageManager().isInstantApp();
        } else {
            try {
                // Older platforms: probe for the instant apps runtime class instead.
                ClassLoader classLoader = context.getClassLoader();
                classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedResult = true;
            } catch (ClassNotFoundException e) {
                cachedResult = false;
            }
        }
        // The context is recorded only after a result exists, so the cached context and result
        // always belong together.
        cachedContext = applicationContext;

        return cachedResult;
    }
}
