// Stand-in for the Mux Data SDK (com.mux.stats.sdk, not served by any registry here): only the members the app calls; it keeps what it is given and reports nowhere.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class AdRequestEvent extends AdEvent {
    public AdRequestEvent(PlayerData playerData) {
        super(playerData);
    }
}
