/*
 * Groups occupancy events; its nested event reports that a loading request has finished. The event
 * carries the version and data error flags, the loaded version and shunter location, an error
 * text, the user, and the identifier of the request it answers.
 */
package com.fenvimex.dra.client.occupancy;

import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.ShunterLocation;
import com.fenvimex.dra.client.model.data.DynamicDataVersion;

public class OccupancyEvents {

    public static class OccupancyLoadingEventCompleted {
        public final boolean versionError;
        public final boolean dataloadedError;
        public final DynamicDataVersion dynamicDataVersion;
        public final String requestIdentifier;
        public final ShunterLocation shunterLocation;
        public final String requestError;
        public final User user;

        public OccupancyLoadingEventCompleted(final boolean versionError, final boolean dataloadedError, final DynamicDataVersion dynamicDataVersion, final ShunterLocation shunterLocation, final String requestError,
                                              final User user, final String requestIdentifier) {
            this.versionError = versionError;
            this.dataloadedError = dataloadedError;
            this.dynamicDataVersion = dynamicDataVersion;
            this.requestIdentifier = requestIdentifier;
            this.shunterLocation = shunterLocation;
            this.requestError = requestError;
            this.user = user;
        }

        /**
         * True only when a shunter location is present and reports itself empty. A null shunter
         * location gives false, so callers must check for null separately.
         */
        public boolean isEmpty() {
            return shunterLocation != null && shunterLocation.isEmpty();
        }
    }
}
