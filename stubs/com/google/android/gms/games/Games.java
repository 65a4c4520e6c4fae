// Stand-in for Google Play Games services (a sign-in service this machine lacks): a plain in-memory
// service. Which player is signed in is its own state, set by the start example or a test.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.stats.Stats;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final Object API = "Games.API";
    public static final Object SCOPE_GAMES = "games";

    /** The player signed in on this device, or null. */
    public static Player signedInPlayer;

    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final PlayersApi Players = new PlayersApi();
    public static final Events Events = new Events();
    public static final Quests Quests = new Quests();
    public static final Stats Stats = new Stats();
    public static final Snapshots Snapshots = new Snapshots();

    /** Forgets the player. Like the real one, it needs a connected client. */
    public static PendingResult<Status> signOut(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        signedInPlayer = null;
        return new PendingResult<Status>(Status.SUCCESS);
    }

    public static class AchievementsApi {
        public final Set<String> unlocked = new LinkedHashSet<String>();
        public final Map<String, Integer> steps = new LinkedHashMap<String, Integer>();

        /**
         * These calls ignore the client and only record; the real ones throw IllegalStateException
         * when the client is not connected.
         */
        public void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        /**
         * Steps add up with no cap here; the real service stops at the achievement's total.
         */
        public void increment(GoogleApiClient client, String id, int numSteps) {
            steps.merge(id, numSteps, Integer::sum);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static class LeaderboardsApi {
        public final Map<String, Long> scores = new LinkedHashMap<String, Long>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            scores.put(leaderboardId, score);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }

    public static class PlayersApi {
        public Player getCurrentPlayer(GoogleApiClient client) {
            return client.isConnected() ? signedInPlayer : null;
        }
    }
}
