/*
 * Shows a dialog offering the edition without ads: Yes sends an ACTION_VIEW intent for that
 * edition's store page, and No cancels the dialog. The class holds no state; its single static
 * method builds and shows the dialog at once.
 */
package com.calreto.android.cytevan.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class Util {

	/**
	 * Offers the edition without ads. Yes opens its store page, No closes the dialog.
	 */
	public static void removeAdsDialog(final Activity inActivity) {
		new AlertDialog.Builder(inActivity)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.remove_ads_title)
				.setMessage(R.string.remove_ads_message)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						inActivity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.calreto.android.cytevan")));
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// cancel, unlike dismiss, also runs any cancel listener, and none is set
						// here.
						dialog.cancel();
					}
				}).show();
	}
}
