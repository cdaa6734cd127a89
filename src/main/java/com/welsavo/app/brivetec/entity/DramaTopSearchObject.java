/*
 * Holds three separate lists of DramaTopSearch entries, each read through its own getter. No
 * setters exist, so the lists are filled only by code that writes the fields directly.
 */
package com.welsavo.app.brivetec.entity;

import java.util.List;

public class DramaTopSearchObject {
    private List<DramaTopSearch> topSearch;
    private List<DramaTopSearch> weeklyRank;
    private List<DramaTopSearch> searchRank;

    public List<DramaTopSearch> getTopSearch() {
        return topSearch;
    }

    public List<DramaTopSearch> getWeeklyRank() {
        return weeklyRank;
    }

    public List<DramaTopSearch> getSearchRank() {
        return searchRank;
    }

}
