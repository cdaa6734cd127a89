// Stand-in for the Mux Data SDK (com.mux.stats.sdk, not served by any registry here): only the members the app calls; it keeps what it is given and reports nowhere.
package com.mux.stats.sdk.core.model;

public class CustomerPlayerData {
    private String viewerUserId;

    public String getViewerUserId() {
        return viewerUserId;
    }

    public void setViewerUserId(String viewerUserId) {
        this.viewerUserId = viewerUserId;
    }

    private String playerName;

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }
}
