/*
 * Event carrying the int id of an added achievement, fixed at construction.
 */
package com.quabelia.common.event.eventargs;

public class OnAchievementAddedArgs extends EventArgs {
	private final int achievementId;

	public OnAchievementAddedArgs(int achievementId) {
		super();
		this.achievementId = achievementId;
	}

	public int getAchievementId() {
		return achievementId;
	}
}
