package com.quabelia.blackjack.logic;

import com.quabelia.blackjack.logic.gameplay.GameComponent;
import com.quabelia.blackjack.logic.persons.SocialPersonBean;
import com.quabelia.blackjack.matchmaking.MatchParametersBean;
import com.quabelia.common.event.EventComponent;
import com.quabelia.common.event.GeneralEvents;
import com.quabelia.common.event.eventargs.OnTablesByIdLoadedArgs;
import com.quabelia.common.utils.PLog;

/**
 * Joins the table another player is sitting at
 *
 */
public final class JoinPlayerTableFeature {

	/**
	 * Lazily created without synchronization, so getInstance is only consistent when called from a
	 * single thread.
	 */
	private static JoinPlayerTableFeature instance;
	private SocialPersonBean person;

	/**
	 * Subscribing in the constructor ties the TABLESBYID_LOADED subscription to the first
	 * getInstance call.
	 */
	private JoinPlayerTableFeature() {
		
		subscribeToEvents();
	}

	public static JoinPlayerTableFeature getInstance() {
		if (JoinPlayerTableFeature.instance == null)
			JoinPlayerTableFeature.instance = new JoinPlayerTableFeature();
		return JoinPlayerTableFeature.instance;
	}

	public void subscribeToEvents(){
		EventComponent.getInstance().subscribe(GeneralEvents.TABLESBYID_LOADED, this, "onTablesArrived");
	}
	
	public void unsubscribeFromEvents(){
		EventComponent.getInstance().unsubscribe(this);		
	}
	
	/**
	 * Requests the table of the given person
	 */
	public void start(int personId){
		// findById's result is dereferenced right away, so an unknown personId throws
		// NullPointerException here.
		person = SocialPersonsComponent.getInstance().findById(personId);
		
		// An offline person or a table id of -1 stops the join before any request is sent.
		if ((!person.isOnline()) || (person.getTableId() == -1)) {
			PLog.d("JoinPlayerTableFeature", "Can't join to yourself");
			return;
		}
		
		// A table id of 0 also means there is no table to request.
		if (person.getTableId() == 0) {
			return;
		}
		
		// The reply is expected through the TABLESBYID_LOADED subscription to onTablesArrived.
		TablesComponent.getInstance().requestTable(person.getTableId());
	}

	/**
	 * Table lists asked for elsewhere arrive here too: only the person's table, while a start is
	 * pending, is joined, as a spectator, as the profile's Join button does.
	 */
	public void onTablesArrived(OnTablesByIdLoadedArgs nargs) {
		for (GameTableBean table : nargs.getTables()) {
			if (person != null && table != null && table.getTableId() == person.getTableId()) {
				person = null;
				GameComponent.getInstance().customMatch(new MatchParametersBean(table.getTableId(), table.getGameSetId(), 0, true, true));
			}
		}
	}
}
