/*
 * Holds one shop product as mutable fields, filled through setters; a new instance has id -1,
 * price 0, both texts null and mark None.
 */
package com.quabelia.common.event.eventargs;

import com.quabelia.blackjack.infrastructure.purchasing.ProductMarkEnum;

/**
 * A chips pack offered in the shop; the mark is None until set.
 */
public class NetworkAndroidProductData {
    /**
     * -1 means no id has been set yet.
     */
    private int productId = -1;
    private double price = 0;
    /**
     * The chip amount is held as text rather than a number, and getChips returns it exactly as
     * set, or null until then.
     */
    private String chips = null;
    /**
     * Only a setter exists for the description, so it can be stored here but not read back through
     * this class.
     */
    private String description = null;
    private ProductMarkEnum mark = ProductMarkEnum.None;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getChips() {
        return chips;
    }

    public void setChips(String chips) {
        this.chips = chips;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ProductMarkEnum getMark() {
        return mark;
    }

    public void setMark(ProductMarkEnum mark) {
        this.mark = mark;
    }
}
