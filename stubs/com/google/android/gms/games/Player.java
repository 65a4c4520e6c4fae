// Stand-in for Google Play Games services: a signed-in player.
package com.google.android.gms.games;

/**
 * A class here, while Play Games services' Player is an interface.
 */
public class Player {
    private final String displayName;
    private final String playerId;
    private final String iconImageUrl;

    public Player(String displayName, String playerId, String iconImageUrl) {
        this.displayName = displayName;
        this.playerId = playerId;
        this.iconImageUrl = iconImageUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }
}
