/*
 * Carries no fields, so only its type tells a products request apart from other event data.
 */
package com.quabelia.common.event.eventargs;

public class NetworkRequestProductsArgs extends EventArgs {
}
