// Stand-in for Google Play services: a call's outcome; code 0 is success.
package com.google.android.gms.common.api;

public class Status implements Result {
    public static final Status SUCCESS = new Status(0, "success");

    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Only 0 succeeds here; the real Status also counts negative codes as success.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public String getStatusMessage() {
        return message;
    }

    public Status getStatus() {
        return this;
    }
}
