package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads load error, which no registry serves: its code and message. */
public final class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
