/*
 * Event carrying one purchase status value, set once in the constructor.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.logic.GeneralEnums;

public class OnPurchaseProcessedArgs extends EventArgs {
	private final GeneralEnums.PurchaseStatusEnum status;

	public OnPurchaseProcessedArgs(GeneralEnums.PurchaseStatusEnum status) {
		super();
		this.status = status;
	}

	public GeneralEnums.PurchaseStatusEnum getStatus() {
		return status;
	}
}
