/*
 * Event reporting a purchase outcome: a product id, a boolean status and a purchase result value,
 * all final and set through the three-argument constructor.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.GeneralEnums;

public class OnPurchaseAcceptedArgs extends EventArgs {
	private final String productId;
	private final boolean status;
	private final GeneralEnums.PurchaseResultEnum result;

	/**
	 * Delegates with PurchaseResultEnum.None, so callers that leave out a result get None instead
	 * of null.
	 */
	public OnPurchaseAcceptedArgs(String productId, boolean status) {
       this(productId, status, GeneralEnums.PurchaseResultEnum.None);
	}

    public OnPurchaseAcceptedArgs(String productId, boolean status, GeneralEnums.PurchaseResultEnum result) {
        super();
        this.productId = productId;
        this.status = status;
        this.result = result;
    }

    public String getProductId() {
		return productId;
	}

	public boolean isStatus() {
		return status;
	}
}
