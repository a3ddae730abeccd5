/*
 * Carries product entries for an event in a list created empty; callers add to the live list the
 * getter returns.
 */
package com.quabelia.common.event.eventargs;

import java.util.ArrayList;
import java.util.List;

public class NetworkOnProductsArrivedArgs extends EventArgs {
    private final List<NetworkProductData> products = new ArrayList<NetworkProductData>();

    public List<NetworkProductData> getProducts() {
        return products;
    }
}
