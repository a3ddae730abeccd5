/*
 * Lists the person ids whose profiles are requested; the list starts empty and is filled in place
 * through its getter.
 */
package com.quabelia.common.event.eventargs;

import java.util.ArrayList;
import java.util.List;

public class NetworkRequestProfilesArgs extends EventArgs {
    private final List<Long> personsId = new ArrayList<Long>();

    public List<Long> getPersonsId() {
        return personsId;
    }
}
