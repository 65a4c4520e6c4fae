package com.aldatia.authclient_three;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

/**
 * Snapshot of the current Play Games player. The constructor fetches the player once through
 * Games.Players.getCurrentPlayer, and initPlayer copies it into the public fields. With no player,
 * every string becomes "" and playerGender -1. Otherwise only name, id and icon URL are set, and
 * the other fields keep Java defaults (null, 0).
 */
public class PlayerData {

    final private int REQUEST_CODE_ASK_PERMISSIONS = 999;

    private Activity act;
    private GoogleApiClient mGoogleApiClient;
    private Player player;

    public String playerDisplayName;
    public String playerId;
    public String playerIconImageUrl;
    public String playerBir;
    public String playerEmail;
    public int playerGender;

    public PlayerData(Activity act, GoogleApiClient googleApiClient) {
        this.act = act;
        this.mGoogleApiClient = googleApiClient;

        this.player = Games.Players.getCurrentPlayer(mGoogleApiClient);

        initPlayer();
    }


    /**
     * Re-reads the player object fetched in the constructor, not a fresh one, so repeated calls
     * give the same values.
     */
    public void initPlayer() {
        if(this.player == null) {
            playerDisplayName = "";
            playerId = "";
            playerIconImageUrl = "";
            playerGender = -1;
            playerBir = "";
            playerEmail = "";
        } else {
            playerDisplayName = this.player.getDisplayName();
            playerId = this.player.getPlayerId();
            playerIconImageUrl = this.player.getIconImageUrl();

        }
    }

}
