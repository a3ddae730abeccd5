/*
 * Application class for the blackjack game. It takes its behavior from CommonGameApp and adds two
 * things: crash reporting, configured by the annotation below, and a startUpdate override that
 * opens this package's page in the app store.
 */
package com.quabelia.blackjack;

import android.content.Intent;
import android.net.Uri;

import com.quabelia.common.CommonGameApp;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports are announced through a status-bar notification. The other attributes point the
 * crash dialog and notification at their string and drawable resources for text, titles and icons.
 */
@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY",
		mode = ReportingInteractionMode.NOTIFICATION,
		resDialogText = R.string.crash_dialog_text,
		resDialogIcon = android.R.drawable.ic_dialog_info,
		resDialogTitle = R.string.crash_dialog_title,
		resDialogOkToast = R.string.crash_dialog_ok_toast,
		resNotifTickerText = R.string.crash_notif_ticker_text,
		resNotifTitle = R.string.crash_notif_title, resNotifText = R.string.crash_notif_text,
		resNotifIcon = android.R.drawable.stat_notify_error,
		resDialogCommentPrompt = R.string.crash_dialog_comment_prompt)
public class BlackJackGameApp extends CommonGameApp {

	@Override
	public void startUpdate() {
		// The market URI asks the store app to show the details page for this package id.
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.quabelia.blackjack"));
		// The flag is needed because the activity is started from the Application context, which
		// has no task of its own, and Android refuses such a start without it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
