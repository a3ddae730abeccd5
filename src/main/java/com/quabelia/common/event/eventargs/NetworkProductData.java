/*
 * Plain holder for one product: an id string, an integer mark and a status flag, defaulting to
 * null, -1 and false until the setters run.
 */
package com.quabelia.common.event.eventargs;

public class NetworkProductData {
    private String productId = null;
    private int mark = -1;
    private boolean status = false;

    public boolean isStatus() {
        return status;
    }

    public String getProductId() {
        return productId;
    }

    public int getMark() {
        return mark;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }
}
