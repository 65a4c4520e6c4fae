// Stand-in for Google Play Games services' player statistics: it answers with the stats it holds.
package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class Stats {
    public interface LoadPlayerStatsResult extends Result {
        PlayerStats getPlayerStats();
    }

    private final PlayerStats playerStats = new PlayerStats(0, 0);

    public PendingResult<LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient client,
            boolean forceReload) {
        // Always answers zero days and zero sessions; the real call loads the player's figures.
        return new PendingResult<LoadPlayerStatsResult>(new LoadPlayerStatsResult() {
            public Status getStatus() {
                return Status.SUCCESS;
            }

            public PlayerStats getPlayerStats() {
                return playerStats;
            }
        });
    }
}
