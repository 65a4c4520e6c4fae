// Stand-in for Google Play Games services' saved games: it keeps each committed saved game in memory.
package com.google.android.gms.games.snapshot;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashMap;
import java.util.Map;

public class Snapshots {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";

    public interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();
    }

    /** The committed saved games, by name. */
    public final Map<String, byte[]> saved = new LinkedHashMap<String, byte[]>();

    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title,
            boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        // Only the title goes into the intent; the add, delete and count options are ignored,
        // though the real screen honours them.
        return new Intent("com.google.android.gms.games.SELECT_SNAPSHOT").putExtra("title", title);
    }

    public SnapshotMetadata getSnapshotFromBundle(Bundle extras) {
        return (SnapshotMetadata) extras.getSerializable(EXTRA_SNAPSHOT_METADATA);
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name,
            boolean createIfNotFound) {
        byte[] data = saved.get(name);
        final Status status = data != null || createIfNotFound ? Status.SUCCESS
                : new Status(4000, "no saved game " + name);
        final Snapshot snapshot = status.isSuccess()
                ? new Snapshot(new SnapshotMetadata(name), data != null ? data : new byte[0]) : null;
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
            public Status getStatus() {
                return status;
            }

            public Snapshot getSnapshot() {
                return snapshot;
            }
        });
    }

    public PendingResult<Status> commitAndClose(GoogleApiClient client, Snapshot snapshot,
            SnapshotMetadataChange change) {
        // The metadata change is ignored; only the data is kept.
        saved.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().readFully());
        return new PendingResult<Status>(Status.SUCCESS);
    }
}
