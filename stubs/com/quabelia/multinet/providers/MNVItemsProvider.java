package com.quabelia.multinet.providers;

/**
 * Stand-in for the online SDK's virtual-items provider: only its transaction record, which a paid
 * checkout of the billing stand-in gives.
 */
public class MNVItemsProvider {

	public static class TransactionInfo {
		public long clientTransactionId;
		public long serverTransactionId;
		public TransactionVItemInfo[] vItems;
	}

	/**
	 * One delivered item: how much of it (for chips, the number of chips).
	 */
	public static class TransactionVItemInfo {
		public long delta;
	}
}
