/*
 * Sends authorized web-service requests for the current user's buddy list and leaderboard through
 * one sender bound to the MNDirect session; each result goes to the handler the caller passes in.
 */
package com.quabelia.blackjack.ui.controls;

import com.quabelia.multinet.MNDirect;
import com.quabelia.multinet.core.ws.IMNWSRequestEventHandler;
import com.quabelia.multinet.core.ws.MNWSRequestContent;
import com.quabelia.multinet.core.ws.MNWSRequestSender;

public class BuddyList 
{
	/**
	 * The session is read once, when this object is constructed.
	 */
	private final MNWSRequestSender sender = new MNWSRequestSender(MNDirect.getSession());		
	public void getBuddyList(IMNWSRequestEventHandler request)
	{
		MNWSRequestContent wsRequest = new MNWSRequestContent();
		wsRequest.addCurrUserBuddyList();
		sender.sendWSRequestAuthorized( wsRequest, request);
	}
	public void getLeadBoardList(IMNWSRequestEventHandler request)
	{
		MNWSRequestContent wsRequest = new MNWSRequestContent();
		wsRequest.addCurrUserLeaderboard(1,1);
		sender.sendWSRequestAuthorized( wsRequest, request);
	}
}
