/*
 * Wraps a Context to answer permission and package questions about the calling process or a named
 * package, mostly by handing them to the package manager. Info, label and icon lookups pass
 * NameNotFoundException on to the caller. The instant-app check depends on whether the binder
 * caller is this process: if so it uses the cached detector, otherwise it looks up the caller's
 * package. Whether a uid owns a package is checked through the app-ops service where the API level
 * allows it, and otherwise by scanning the uid's package list.
 */
package app.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Process;

import androidx.core.util.Pair;

import app.util.ApiLevel;

public class PermissionChecker {
    protected final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    public int checkCallerPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getApplicationInfo2(String packageName, int flags)
        throws NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getApplicationLabel2(String packageName)
        throws NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(
            context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public Pair<CharSequence, Drawable> getApplicationLabelAndIcon(String packageName)
        throws NameNotFoundException {
        // Fetches the ApplicationInfo once so that the label and the icon come from the same
        // record.
        ApplicationInfo applicationInfo = context.getPackageManager().
            getApplicationInfo(packageName, 0);

        return Pair.create(
            context.getPackageManager().getApplicationLabel(applicationInfo),
            context.getPackageManager().getApplicationIcon(applicationInfo)
        );
    }

    public PackageInfo getPackageInfo2(String packageName, int flags)
        throws NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /** Check if caller is an instant app.
     *
     * @return true if caller is an instant app; false otherwise.
     */
    public boolean isCallerInstantApp() {
        // A calling uid equal to this process's uid means the caller is this app, so the cached
        // detector answers without a package-name lookup.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantAppDetector.isInstantApp2(context);
        }
        if (ApiLevel.isAtLeastO()) {
            String packageName = context.getPackageManager()
                .getNameForUid(Binder.getCallingUid());

            // A uid with no package name gives false, and so does any API level below O.
            if (packageName != null) {
                return context.getPackageManager().isInstantApp(packageName);
            }
        }

        return false;
    }

    public final boolean isPackageOfUid(int uid, String packageName) {
        if (ApiLevel.isAtLeastKitKat()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // A missing service is raised as an exception that escapes this method, because
                // only SecurityException is caught below.
                if (appOpsManager == null) {
                    throw new NullPointerException(
                        "context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }

                // checkPackage throws SecurityException when the uid does not own the package, and
                // that case returns false.
                appOpsManager.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }

        // On levels below KitKat the method searches the uid's packages for an exact name match; a
        // null name or a null package list gives false.
        String[] packages = context.getPackageManager().getPackagesForUid(uid);

        if (packageName != null && packages != null) {
            for (int i = 0; i < packages.length; i++) {
                if (packageName.equals(packages[i])) {
                    return true;
                }
            }
        }

        return false;
    }
}
