/*
 * Collects several table descriptions for one event in a list created empty and filled in place
 * through its getter.
 */
package com.quabelia.common.event.eventargs;

import java.util.ArrayList;
import java.util.List;

public class NetworkOnTablesByIdArrivedArgs extends EventArgs {
    private final List<NetworkOnTableByIdData> tables = new ArrayList<NetworkOnTableByIdData>();

    public List<NetworkOnTableByIdData> getTables() {
        return tables;
    }
}
