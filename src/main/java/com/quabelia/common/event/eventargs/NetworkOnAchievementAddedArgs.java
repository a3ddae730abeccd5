/*
 * Event data holding the id of one added achievement, fixed at construction.
 */
package com.quabelia.common.event.eventargs;

public class NetworkOnAchievementAddedArgs extends EventArgs {

    private final int achievementId;

    public NetworkOnAchievementAddedArgs(int achievementId) {
        this.achievementId = achievementId;
    }

    public int getAchievementId() {
        return achievementId;
    }
}
