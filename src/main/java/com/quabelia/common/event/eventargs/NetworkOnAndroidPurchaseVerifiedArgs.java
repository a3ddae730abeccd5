/*
 * Event data for a verified Android purchase, holding the chips added and a PurchaseResultEnum
 * status. The status starts as None and chipsAdded starts at 0 until their setters run.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.GeneralEnums;

public class NetworkOnAndroidPurchaseVerifiedArgs extends EventArgs {
    private long chipsAdded;
    private GeneralEnums.PurchaseResultEnum purchaseStatus = GeneralEnums.PurchaseResultEnum.None;

    public GeneralEnums.PurchaseResultEnum getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setPurchaseStatus(GeneralEnums.PurchaseResultEnum purchaseResultEnum) {
        this.purchaseStatus = purchaseResultEnum;
    }

    public long getChipsAdded() {
        return chipsAdded;
    }

    public void setChipsAdded(long chipsAdded) {
        this.chipsAdded = chipsAdded;
    }
}
