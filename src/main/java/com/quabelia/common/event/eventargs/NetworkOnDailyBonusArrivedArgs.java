/*
 * Event data holding a bonus amount before and after a daily bonus. Both start at -1 until their
 * setters run, so comparing them is only meaningful once both are set.
 */
package com.quabelia.common.event.eventargs;

public class NetworkOnDailyBonusArrivedArgs extends EventArgs {
    private double bonusBefore = -1;
    private double bonusAfter = -1;

    public double getBonusBefore() {
        return bonusBefore;
    }

    public double getBonusAfter() {
        return bonusAfter;
    }

    public void setBonusBefore(double bonusBefore) {
        this.bonusBefore = bonusBefore;
    }

    public void setBonusAfter(double bonusAfter) {
        this.bonusAfter = bonusAfter;
    }
}
