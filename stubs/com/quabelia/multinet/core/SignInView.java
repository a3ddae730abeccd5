package com.quabelia.multinet.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.quabelia.multinet.MNDirect;

/**
 * Stand-in for the online SDK's dashboard view (what MNDirect.getView() gives): a log-in button
 * (tag "login") that logs the session in as the user the setting multinet.user names, a back
 * button (tag "back") that tells the view's handlers to go back to the game, a play-now
 * button (tag "playnow") that makes the app-host call "apphost_joinautoroom.php", a log-out
 * button (tag "logout") that makes the app-host call "apphost_logout.php" and logs the session out,
 * and a button (tag "subscribed") that ends its subscription page with the UI command
 * "onBuySubscriptionProcDone" (whether the user is VIP is the game server's answer to "qf").
 */
public class SignInView extends LinearLayout {

	private final List<IMNUserProfileViewEventHandler> handlers = new ArrayList<IMNUserProfileViewEventHandler>();

	public SignInView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xCC000000);
		addButton("Log in", "login", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MNDirect.getSession().logIn();
			}
		});
		addButton("Back", "back", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (IMNUserProfileViewEventHandler handler : new ArrayList<IMNUserProfileViewEventHandler>(handlers)) {
					handler.mnUserProfileViewDoGoBack();
				}
			}
		});
		addButton("Play now", "playnow", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MNDirect.getSession().appHostCall("apphost_joinautoroom.php");
			}
		});
		addButton("Log out", "logout", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MNDirect.getSession().appHostCall("apphost_logout.php");
				MNDirect.getSession().logout();
			}
		});
		addButton("Subscription done", "subscribed", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MNDirect.getSession().uiCommand("onBuySubscriptionProcDone", "");
			}
		});
	}

	private void addButton(String text, String tag, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setTag(tag);
		button.setOnClickListener(listener);
		addView(button);
	}

	public void setHostActivity(Activity activity) {
	}

	public void addEventHandler(IMNUserProfileViewEventHandler handler) {
		handlers.add(handler);
	}

	public void removeEventHandler(IMNUserProfileViewEventHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * The stand-in has no pages: a jump to one (MNDirect.execAppCommand) shows its name only, in
	 * a text tagged "page".
	 */
	public void showPage(String name) {
		TextView page = (TextView) findViewWithTag("page");
		if (page == null) {
			page = new TextView(getContext());
			page.setTag("page");
			addView(page);
		}
		page.setText(name);
	}
}
