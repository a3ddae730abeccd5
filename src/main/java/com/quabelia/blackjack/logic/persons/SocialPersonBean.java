/*
 * Extends PersonBean with a social id, an online flag, a table id and a table object, for persons
 * shown in buddy and leaderboard lists.
 */
package com.quabelia.blackjack.logic.persons;

import com.quabelia.blackjack.logic.GameTableBean;

public class SocialPersonBean extends PersonBean {

	/**
	 * -1 means no table. BuddyListLoader maps both a missing room and room 2 to this value.
	 */
	private int tableId = -1;
	private boolean online;
	private String socialId;
	
	private GameTableBean table;
	
	public SocialPersonBean( String socialId, long personId, String name ) {
		super( personId, name );
		
		if ( socialId != null ) {
			this.socialId = socialId;
		}
	}

	/**
	 * Uses the name as the social id as well.
	 */
	public SocialPersonBean( long personId, String name ) {
		this( name, personId, name );
	}

	public String getSocialId() {
		return socialId;
	}
	
	public boolean isOnline() {
		return online;
	}

	public void setOnline( boolean online ) {
		this.online = online;
	}

	public int getTableId() {
		return tableId;
	}

	public void setTableId( int roomSfid ) {
		this.tableId = roomSfid;
	}

	public GameTableBean getTable() {
		return table;
	}

	public void setTable( GameTableBean table ) {
		this.table = table;
	}
}
