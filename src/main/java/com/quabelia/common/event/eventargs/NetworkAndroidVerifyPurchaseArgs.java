/*
 * Request data for verifying an Android purchase. The transaction id, info and signature are set
 * once in the constructor, while the offer type can still be changed afterward.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.network.NetworkEnums;

public class NetworkAndroidVerifyPurchaseArgs extends EventArgs {
    /**
     * googleBilling stays 1 for every instance, because it has no setter.
     */
    private int googleBilling = 1;
    /**
     * offerTypes starts as the Regular offer id. It is the only value that can be changed after
     * construction, through setOfferTypes.
     */
    private int offerTypes = NetworkEnums.OfferTypes.Regular.getId();
    private String transactionId;
    private String transactionInfo;
    private String transactionSignature;

    public NetworkAndroidVerifyPurchaseArgs(String transactionId, String transactionInfo, String transactionSignature) {
        this.transactionId = transactionId;
        this.transactionInfo = transactionInfo;
        this.transactionSignature = transactionSignature;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionInfo() {
        return transactionInfo;
    }

    public String getTransactionSignature() {
        return transactionSignature;
    }

    public int getGoogleBilling() {
        return googleBilling;
    }

    public int getOfferTypes() {
        return offerTypes;
    }

    public void setOfferTypes(int offerTypes) {
        this.offerTypes = offerTypes;
    }
}
