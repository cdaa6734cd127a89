// Stand-in for the Mux Data SDK (com.mux.stats.sdk, not served by any registry here): only the members the app calls; it keeps what it is given and reports nowhere.
package com.mux.stats.sdk.core.model;

public class ViewData {
    private String viewPrerollAdTagHostname;

    public String getViewPrerollAdTagHostname() {
        return viewPrerollAdTagHostname;
    }

    public void setViewPrerollAdTagHostname(String viewPrerollAdTagHostname) {
        this.viewPrerollAdTagHostname = viewPrerollAdTagHostname;
    }

    private String viewPrerollAdId;

    public String getViewPrerollAdId() {
        return viewPrerollAdId;
    }

    public void setViewPrerollAdId(String viewPrerollAdId) {
        this.viewPrerollAdId = viewPrerollAdId;
    }

    private String viewPrerollCreativeId;

    public String getViewPrerollCreativeId() {
        return viewPrerollCreativeId;
    }

    public void setViewPrerollCreativeId(String viewPrerollCreativeId) {
        this.viewPrerollCreativeId = viewPrerollCreativeId;
    }
}
