/*
 * Event with no data; its type alone signals that the product list has changed.
 */
package com.quabelia.common.event.eventargs;

public class OnProductsChangedArgs extends EventArgs {

}
