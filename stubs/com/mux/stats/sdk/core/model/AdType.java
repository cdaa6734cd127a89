// Stand-in for the Mux Data SDK (com.mux.stats.sdk, not served by any registry here): only the members the app calls; it keeps what it is given and reports nowhere.
package com.mux.stats.sdk.core.model;

/** Where an ad stands in the content. */
public enum AdType {
    PRE_ROLL,
    MID_ROLL
}
