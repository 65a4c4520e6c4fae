// Stand-in for Google Play Games services: a player's statistics.
package com.google.android.gms.games.stats;

/**
 * A class here; Play Games' PlayerStats is an interface.
 */
public class PlayerStats {
    private final int daysSinceLastPlayed;
    private final int numberOfSessions;

    public PlayerStats(int daysSinceLastPlayed, int numberOfSessions) {
        this.daysSinceLastPlayed = daysSinceLastPlayed;
        this.numberOfSessions = numberOfSessions;
    }

    public int getDaysSinceLastPlayed() {
        return daysSinceLastPlayed;
    }

    public int getNumberOfSessions() {
        return numberOfSessions;
    }
}
