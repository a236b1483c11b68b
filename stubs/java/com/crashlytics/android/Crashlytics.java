package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting kit. Crash reports have no server to go to, so
 * the kit only names itself to {@code io.fabric.sdk.android.Fabric}.
 */
public class Crashlytics {

    @Override
    public String toString() {
        return "Crashlytics (stand-in: crashes are not reported)";
    }
}
