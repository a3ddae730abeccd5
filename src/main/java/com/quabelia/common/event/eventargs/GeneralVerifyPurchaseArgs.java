/*
 * Mutable holder for the four strings of a purchase verification: the transaction id, the
 * transaction info, its signature and the client transaction id. Every field starts as null and is
 * filled through setters that do no checking. A caller must therefore set each value it relies on
 * before the object is read.
 */
package com.quabelia.common.event.eventargs;

public class GeneralVerifyPurchaseArgs extends EventArgs {
	private String transactionId;
	private String transactionInfo;
	private String transactionSignature;
	private String clientTransactionId;
	
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public String getTransactionInfo() {
		return transactionInfo;
	}
	public void setTransactionInfo(String transactionInfo) {
		this.transactionInfo = transactionInfo;
	}
	public String getTransactionSignature() {
		return transactionSignature;
	}
	public void setTransactionSignature(String transactionSignature) {
		this.transactionSignature = transactionSignature;
	}
	public String getClientTransactionId() {
		return clientTransactionId;
	}
	public void setClientTransactionId(String clientTransactionId) {
		this.clientTransactionId = clientTransactionId;
	}
}
