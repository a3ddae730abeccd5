/*
 * Mutable record of a purchase acceptance: an operation result, a purchase status and a
 * transaction id, each keeping its default until its own setter runs.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.GeneralEnums;
import com.quabelia.blackjack.network.NetworkEnums;

public class NetworkOnPurchaseAcceptedArgs extends EventArgs {
    /**
     * Defaults to NoError, and the status defaults to None, so an instance left unset reports
     * those values.
     */
    private NetworkEnums.NetworkOperationResult result = NetworkEnums.NetworkOperationResult.NoError;
    private GeneralEnums.PurchaseStatusEnum purchaseStatus = GeneralEnums.PurchaseStatusEnum.None;
    /**
     * Null until setTransactionId is called; the getter returns it without any check.
     */
    private String transactionId = null;

    public NetworkEnums.NetworkOperationResult getResult() {
        return result;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public GeneralEnums.PurchaseStatusEnum getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setResult(NetworkEnums.NetworkOperationResult result) {
        this.result = result;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setPurchaseStatus(GeneralEnums.PurchaseStatusEnum purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }
}
