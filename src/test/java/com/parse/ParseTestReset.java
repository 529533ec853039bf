package com.parse;

/**
 * Parse keeps its set-up in static state, and each Robolectric test starts a new App that
 * initialises Parse again: this clears that state after a test.
 */
public final class ParseTestReset {

    private ParseTestReset() {
    }

    public static void reset() {
        Parse.eventuallyQueue = null;
        Parse.disableLocalDatastore();
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
