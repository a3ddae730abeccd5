package com.quabelia.blackjack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quabelia.blackjack.Host;
import com.quabelia.blackjack.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1 and 2: log in from the launcher's screen and see the lobby with the user's name and the
 * bankroll from the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@After
	public void tearDown() {
		Host.stop();
	}

	@Test
	public void logInShowsLobbyWithNameAndBankroll() {
		// Host.start gives the first screen, which must be the login one.
		assertTrue(Host.start(false) instanceof LoginActivity);
		Host.logIn();
		LobbyActivity lobby = Host.await(LobbyActivity.class);
		TextView name = lobby.findViewById(R.id.player_name);
		TextView chips = lobby.findViewById(R.id.player_chips);
		// The bankroll arrives after the lobby shows, hence the wait. The name is checked once it
		// has come.
		assertTrue(Host.waitFor(10000, () -> chips.getText().toString().contains("5,000")));
		assertEquals("Player", name.getText().toString());
	}
}
