// Stand-in for Google Play Games services: names a saved game, as the saved-games screen answers it.
package com.google.android.gms.games.snapshot;

import java.io.Serializable;

public class SnapshotMetadata implements Serializable {
    private final String uniqueName;

    public SnapshotMetadata(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getUniqueName() {
        return uniqueName;
    }
}
