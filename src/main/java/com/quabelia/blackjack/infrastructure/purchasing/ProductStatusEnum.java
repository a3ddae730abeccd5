/*
 * Purchase and download states of a product, each with a fixed integer id from -1 to 3.
 */
package com.quabelia.blackjack.infrastructure.purchasing;

public enum ProductStatusEnum {
	NotAvailable(-1), NotPurchased(0), NotDownloaded(1), Downloading(2), Downloaded(3);

	private int enumId;

	private ProductStatusEnum(int _enumId) {
		enumId = _enumId;
	}

	public int getId() {
		return enumId;
	}
}
