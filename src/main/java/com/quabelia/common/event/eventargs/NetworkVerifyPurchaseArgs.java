/*
 * Event carrying a purchase's receipt, transaction id and product id as three strings. All are
 * final and stored exactly as passed, with no check for null or empty values.
 */
package com.quabelia.common.event.eventargs;

public class NetworkVerifyPurchaseArgs extends EventArgs {
	private final String transactionReceipt;
	private final String transactionId;
	private final String productId;

	public NetworkVerifyPurchaseArgs(String transactionReceipt
			, String transactionId, String productId) {
		super();
		this.transactionReceipt = transactionReceipt;
		this.transactionId = transactionId;
		this.productId = productId;
	}

	public String getTransactionReceipt() {
		return transactionReceipt;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getProductId() {
		return productId;
	}
}
