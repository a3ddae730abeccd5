/*
 * Mutable record of a purchase verification: a status, an amount, a transaction id and a success
 * flag, each filled by its own setter after construction.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.GeneralEnums;

public class NetworkOnPurchaseVerifiedArgs extends EventArgs {
    private GeneralEnums.PurchaseStatusEnum purchaseStatus = GeneralEnums.PurchaseStatusEnum.None;
    /**
     * Starts at -1 rather than 0, so an unset amount reads differently from an amount set to zero.
     */
    private double amount = -1;
    /**
     * Null until setTransactionId is called.
     */
    private String transactionId = null;
    /**
     * False until setResult(true) is called.
     */
    private boolean result = false;

    public boolean isResult() {
        return result;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public double getAmount() {
        return amount;
    }

    public GeneralEnums.PurchaseStatusEnum getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPurchaseStatus(GeneralEnums.PurchaseStatusEnum purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }
}
