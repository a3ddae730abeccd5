package com.quabelia.multinet.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.quabelia.multinet.MNDirect;

/**
 * Stand-in for the online SDK's dashboard view (what MNDirect.getView() gives): a log-in button
 * (tag "login") that logs the session in as the user the setting multinet.user names, and a back
 * button (tag "back") that tells the view's handlers to go back to the game.
 */
public class SignInView extends LinearLayout {

	private final List<IMNUserProfileViewEventHandler> handlers = new ArrayList<IMNUserProfileViewEventHandler>();

	public SignInView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xCC000000);
		Button login = new Button(context);
		login.setText("Log in");
		login.setTag("login");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MNDirect.getSession().logIn();
			}
		});
		addView(login);
		Button back = new Button(context);
		back.setText("Back");
		back.setTag("back");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (IMNUserProfileViewEventHandler handler : new ArrayList<IMNUserProfileViewEventHandler>(handlers)) {
					handler.mnUserProfileViewDoGoBack();
				}
			}
		});
		addView(back);
	}

	public void setHostActivity(Activity activity) {
	}

	public void addEventHandler(IMNUserProfileViewEventHandler handler) {
		handlers.add(handler);
	}

	public void removeEventHandler(IMNUserProfileViewEventHandler handler) {
		handlers.remove(handler);
	}
}
