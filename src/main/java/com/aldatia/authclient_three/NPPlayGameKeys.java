package com.aldatia.authclient_three;

/**
 * Plain set of named keys; constants carry nothing beyond name and ordinal.
 */
public enum NPPlayGameKeys {
    DISPLAYNAME,
    PLAYERID,
    ICONIMAGEURL,
    REWARD,
    QUESTNAME,
    GOOGLE,
    ALDATIA,
    NPGameUid,
    IsGooglePlayBinding
}
