/*
 * Tracks whether a client that lost its session may rejoin the table it was on. Construction
 * subscribes the handlers by method-name strings to login, logout and room events. A logout may
 * record a timestamp. The next login compares the elapsed seconds with loginTimeout, sets
 * canResumeGame, drops the stored join data when resume is refused, and posts RESUME_GAME with the
 * outcome. A room join stamps the current room id into the join data. getMatchParamsForResume
 * hands that data out once.
 */
package com.quabelia.blackjack.matchmaking;

import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.MatchMakingEvents;
import com.quabelia.common.event.NetworkEvents;
import com.quabelia.common.event.eventargs.MatchmakingOnMatchFailedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnRoomJoinedArgs;
import com.quabelia.common.event.eventargs.MatchmakingOnRoomLeftArgs;
import com.quabelia.common.event.eventargs.MatchmakingResumeGameArgs;
import com.quabelia.common.event.eventargs.NetworkOnLoggedInArgs;
import com.quabelia.common.event.eventargs.NetworkOnLoggedOutArgs;
import com.quabelia.multinet.MNDirect;

import java.util.Date;

public final class MatchMakingObserver {

	/**
	 * Eager singleton, so the event subscriptions are made as soon as the class is initialised.
	 */
	private static final MatchMakingObserver INSTANCE = new MatchMakingObserver();
	/**
	 * Resume window in seconds, shared by every instance and changeable through setLoginTimeout.
	 */
	private static int loginTimeout = 120;

	private boolean canResumeGame = false;
	private JoiningTempBean joiningData = null;
	private Date loggedOutAt = null;

	private MatchMakingObserver() {
		subscribeToEvents();
	}

	public static MatchMakingObserver getInstance() {
		return INSTANCE;
	}

	protected void subscribeToEvents() {
		// The handler method names given here must match the public methods below, or those events
		// will not reach them.
		EventComponent.getInstance().subscribe(NetworkEvents.LOGGED_IN, this, "onLoggedIn");
		EventComponent.getInstance().subscribe(NetworkEvents.LOGGED_OUT, this, "onLoggedOut");
		EventComponent.getInstance().subscribe(MatchMakingEvents.ROOM_JOINED, this, "onRoomJoined");
		EventComponent.getInstance().subscribe(MatchMakingEvents.ROOM_LEFT, this, "onRoomLeft");
		EventComponent.getInstance().subscribe(MatchMakingEvents.MATCH_FAILED, this, "onMatchFailed");
	}

	protected void unsubscribeFromEvents() {
		EventComponent.getInstance().unsubscribe(this);
	}

	public void onLoggedIn(NetworkOnLoggedInArgs args) {
		if (getLoggedOutAt() == null) {
			canResumeGame = false;
		} else {
			// Elapsed whole seconds: a logout 90 000 ms before this login gives 90, which is
			// within the default 120, so resume is allowed; 121 seconds would refuse it.
			int interval = (int)((new Date().getTime() - loggedOutAt.getTime()) / 1000);
			canResumeGame = (interval <= loginTimeout);
			// The timestamp is cleared so a later login without a fresh logout cannot reuse an old
			// window.
			setLoggedOutAt(null);
		}

		if (!canResumeGame) {
			if(joiningData != null) {
				setJoiningData(null);
			}
		}
		EventComponent.getInstance().post(MatchMakingEvents.RESUME_GAME, this, new MatchmakingResumeGameArgs(canResumeGame));
	}

	public void onLoggedOut(NetworkOnLoggedOutArgs nargs) {
		// A self-initiated logout with no pending join leaves no timestamp, so the next login
		// cannot resume; a dropped session, or a self logout while join data exists, starts the
		// resume window.
		if(nargs.isBySelf() && getJoiningData() == null) {
			setLoggedOutAt(null);
		}else{
			setLoggedOutAt(new Date());
		}
	}

	public void onRoomJoined(MatchmakingOnRoomJoinedArgs args) {
		if(joiningData != null) {
			// Records the room the session is now in, so a later resume targets this table id.
			joiningData.setTableId(MNDirect.getSession().getCurrentRoomId());
		}
		// Joining a room ends any pending resume, even when no join data was stored.
		canResumeGame = false;
	}

	public void onRoomLeft(MatchmakingOnRoomLeftArgs args) {
		canResumeGame = false;
		setJoiningData(null);
	}

	public void onMatchFailed(MatchmakingOnMatchFailedArgs args) {
		reset();
	}

	public void reset() {
		canResumeGame = false;
		setJoiningData(null);
	}

	/**
	 * Returns parameters only when resume is allowed and join data exists, and clears the data so
	 * a second call returns null; canResumeGame itself stays true.
	 */
	public MatchParametersBean getMatchParamsForResume() {
		MatchParametersBean result = null;
		if(canResumeGame && joiningData != null) {
			result = new MatchParametersBean(joiningData.getTableId(), joiningData.getGameSetId(), joiningData.getBuyin(), joiningData.isSpectator(), joiningData.isForceJoin());
			setJoiningData(null);
		}
		return result;
	}

	public void setJoiningData(JoiningTempBean data) {
		this.joiningData = data;
	}

	public JoiningTempBean getJoiningData() {
		return joiningData;
	}

	public void setLoggedOutAt(Date loggedOutAt) {
		this.loggedOutAt = loggedOutAt;
	}

	public Date getLoggedOutAt() {
		return loggedOutAt;
	}

	public void setCanResumeGame(boolean canResumeGame) {
		this.canResumeGame = canResumeGame;
	}

	public static void setLoginTimeout(int loginTimeout) {
		MatchMakingObserver.loginTimeout = loginTimeout;
	}

	public boolean isCanResumeGame() {
		return canResumeGame;
	}
}
