/*
 * Pairs a PersonBean with its ProfileStatsBean, the time of the last update, and a loading flag.
 * ProfilesComponent sets the flag while a request is out and stamps updatedAt when data arrives.
 */
package com.quabelia.blackjack.logic.persons;

import java.util.Date;

public class ProfileBean {
	private PersonBean						personData				= null;
	private final ProfileStatsBean			stats					= new ProfileStatsBean();
	/**
	 * Starts at creation time, so a new profile passes the age check until PROFILE_EXPIRATION
	 * seconds have gone by.
	 */
	private Date							updatedAt				= new Date();
	private boolean 						loading					= false;

	public ProfileBean( PersonBean personData ) {
		this.personData = personData;
	}

	public PersonBean getPersonData() {
		return personData;
	}

	public void setPersonData( PersonBean personData ) {
		this.personData = personData;
	}

	public ProfileStatsBean getStats() {
		return stats;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading( boolean loading ) {
		this.loading = loading;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt( Date updatedAt ) {
		this.updatedAt = updatedAt;
	}
}
