/*
 * Serializable record of a media item, with a setter and getter for each field. Only dramaId
 * carries @SerializedName, which maps the capitalised JSON key DramaId. Every other field goes by
 * its own field name.
 */
package com.welsavo.app.brivetec.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryRelatedMediaData implements Serializable{
	private String title;
	/**
	 * Without this annotation Gson would look for the key dramaId and miss DramaId.
	 */
	@SerializedName("DramaId")
	private int dramaId;
	private int id;
	private String className;
	private String link;
	private String name;
	private String posterUrl;
	/**
	 * duration and offset are both floats that default to 0 until set, so a fresh record reads as
	 * zero length at position zero.
	 */
	private float duration;
	private float offset;
	private String sourceType;
	/**
	 * Defaults to 0 when unset, just like the int partNum in EpIsodeInfoLink.
	 */
	private int partNum;

	public void setDramaId(int dramaId){
		this.dramaId = dramaId;
	}

	public int getDramaId(){
		return dramaId;
	}

	public void setOffset(float offset){
		this.offset = offset;
	}

	public void setDuration(float duration){
		this.duration = duration;
	}

	public void setClassName(String className){
		this.className = className;
	}

	public void setId(int id){
		this.id = id;
	}

	public void setLink(String link){
		this.link = link;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setPartNum(int partNum){
		this.partNum = partNum;
	}

	public void setPosterUrl(String posterUrl){
		this.posterUrl = posterUrl;
	}

	public void setSourceType(String sourceType){
		this.sourceType = sourceType;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public int getPartNum(){
		return partNum;
	}

	public float getOffset(){
		return offset;
	}

	public float getDuration(){
		return duration;
	}

	public int getId(){
		return id;
	}

	public String getClassName(){
		return className;
	}

	public String getLink(){
		return link;
	}

	public String getName(){
		return name;
	}

	public String getPosterUrl(){
		return posterUrl;
	}

	public String getSourceType(){
		return sourceType;
	}

	public String getTitle(){
		return title;
	}
}
