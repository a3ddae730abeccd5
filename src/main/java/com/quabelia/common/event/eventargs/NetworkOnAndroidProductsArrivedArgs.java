/*
 * Event data whose final product list is created empty. Callers fill it through getProducts, since
 * there is no setter.
 */
package com.quabelia.common.event.eventargs;

import java.util.ArrayList;
import java.util.List;

public class NetworkOnAndroidProductsArrivedArgs extends EventArgs {
    private final List<NetworkAndroidProductData> products = new ArrayList<>();

    public List<NetworkAndroidProductData> getProducts() {
        return products;
    }
}
