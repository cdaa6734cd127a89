package app.subtitle;

/**
 * One row of subtitle_language_config: the primary and secondary subtitle locale chosen for a
 * drama.
 */
public class DramaSubtitleSetting {

    public String drama_id;

    private String primaryLocaleCode;

    private String secondaryLocaleCode;

    public void setDramaId(String dramaId) {
        this.drama_id = dramaId;
    }

    public String getPrimaryLocaleCode() {
        return primaryLocaleCode;
    }

    public void setPrimaryLocaleCode(String primaryLocaleCode) {
        this.primaryLocaleCode = primaryLocaleCode;
    }

    public String getSecondaryLocaleCode() {
        return secondaryLocaleCode;
    }

    public void setSecondaryLocaleCode(String secondaryLocaleCode) {
        this.secondaryLocaleCode = secondaryLocaleCode;
    }
}
