package com.quabelia.common.event.eventargs;

/**
 * Rebuy limits sent with end-hand and sync messages; all three are 0 until set.
 */
public class NetworkServerRebuyData {
    /**
     * The controller passes min, max and default to RebuyComponent as they are, so unset fields
     * arrive there as 0.
     */
    private double min = 0;
    private double max = 0;
    private double defaultRebuy = 0;

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getDefaultRebuy() {
        return defaultRebuy;
    }

    public void setDefaultRebuy(double defaultRebuy) {
        this.defaultRebuy = defaultRebuy;
    }
}
