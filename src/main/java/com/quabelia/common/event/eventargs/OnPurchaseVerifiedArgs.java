/*
 * Event reporting a verified purchase with its product id, boolean status and a double amount, all
 * final and set in the constructor.
 */
package com.quabelia.common.event.eventargs;

public class OnPurchaseVerifiedArgs extends EventArgs {
	private final String productId;
	private final boolean status;
	private final double amount;

	public OnPurchaseVerifiedArgs(String productId, boolean status, double amount) {
		super();
		this.productId = productId;
		this.status = status;
		this.amount = amount;
	}

	public String getProductId() {
		return productId;
	}

	public boolean isStatus() {
		return status;
	}

	public double getAmount() {
		return amount;
	}
}
