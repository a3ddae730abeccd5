/*
 * Holds one purchasable product. The description, title, price and id are fixed at construction,
 * while the mark and the status can be changed later through setters. The constructor never sets
 * the status, so it stays null until setStatus is called. The locale is kept as an untyped Object
 * and is only handed back.
 */
package com.quabelia.blackjack.infrastructure.purchasing;

public class ProductBean {
	private final String description;
	private final String title;
	private final float price;
	private final String productId;
	private ProductMarkEnum mark;
	private ProductStatusEnum status;
	private Object locale;

	public ProductBean(String _desc, String _title, float _price, String _prodId, ProductMarkEnum _mark, Object _locale) {
		description = _desc;
		title = _title;
		price = _price;
		productId = _prodId;
		mark = _mark;
		locale = _locale;
	}

	/**
	 * Compares by identity, which is exact for enum constants; a null argument matches only when
	 * no mark has been set.
	 */
	public boolean hasMark(ProductMarkEnum whichMark) {
		return whichMark == mark;
	}

	public ProductMarkEnum getMark() {
		return mark;
	}

	public void setMark(ProductMarkEnum _mark) {
		mark = _mark;
	}

	public ProductStatusEnum getStatus() {
		return status;
	}

	public void setStatus(ProductStatusEnum status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public float getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public Object getLocale() {
		return locale;
	}
}
