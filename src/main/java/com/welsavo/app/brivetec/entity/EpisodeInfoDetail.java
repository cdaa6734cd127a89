/*
 * Gson maps eps_title into episodeName and source into the list of EpIsodeInfoSource entries.
 * episodeName has a getter but no setter, so only deserialization fills it.
 */
package com.welsavo.app.brivetec.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EpisodeInfoDetail implements Serializable{
	@SerializedName("eps_title")
	@Expose
	private String episodeName;

	/**
	 * The JSON key is singular while the field holds the whole list of sources.
	 */
	@SerializedName("source")
	@Expose
	private List<EpIsodeInfoSource> sources;

	public void setSources(List<EpIsodeInfoSource> sources) {
		this.sources = sources;
	}

	public List<EpIsodeInfoSource> getSources() {
		return sources;
	}

	public String getEpisodeName() {
		return episodeName;
	}

}
