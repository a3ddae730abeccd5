/*
 * Mutable holder for a matchmaking outcome: a success flag that starts false and a rule
 * description that starts null until the setters run.
 */
package com.quabelia.common.event.eventargs;

public class NetworkOnMatchmakingResultArrivedArgs extends EventArgs {
    /**
     * Stays null unless setDesc is called, so getDesc can return null.
     */
    private NetworkGameRuleDescriptionData desc = null;
    private boolean result = false;

    public boolean isResult() {
        return result;
    }

    public NetworkGameRuleDescriptionData getDesc() {
        return desc;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setDesc(NetworkGameRuleDescriptionData desc) {
        this.desc = desc;
    }
}
