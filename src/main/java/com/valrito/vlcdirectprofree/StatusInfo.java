package com.valrito.vlcdirectprofree;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

// Class that stores player state variables
class StatusInfo {
	/**
	 * Status codes: 0 idle, 1 playing, 2 failed, 3 not connected (the default).
	 */
	int status = 3;
	boolean connected = false;
	boolean active = false;
	int volume = 0;
	int position = 0;
	int duration = 0;
	int subtitleDelay = 0;
	String message = "";
	/**
	 * These values are static, so every new StatusInfo overwrites them for all instances; versions
	 * below 1 are ignored.
	 */
	static int protocolVersion = 1;
	static String serverName = "unknown";
	boolean fullscreen = false;
	boolean muted = false;
	// Set by VLCMonitor.updateStatus on the poll where the connection appears or is lost.
	boolean justConnected = false;
	boolean justDisconnected = false;
	Time time;
	List entries;
	
	public StatusInfo(int status, int volume, int position, int duration, int subtitleDelay, int protocolVersion, String serverName) {
		super();
		this.status = status;
		this.volume = volume;
		this.position = position;
		this.duration = duration;
		this.subtitleDelay = subtitleDelay;
		this.time = new Time();
		this.time.setToNow();
		this.entries = new LinkedList();
		if(protocolVersion >= 1){
			StatusInfo.protocolVersion = protocolVersion;
		}
		StatusInfo.serverName = serverName;
	}

	/**
	 * This returns a new list of the entries whose mediaType equals the given value; it is empty
	 * if none match.
	 */
	public List getEntriesOfType(int type){
		List selectedEntries = new ArrayList();
		StreamInfoParser entry;
		for(int i = 0; i < this.entries.size(); i++){
			entry = (StreamInfoParser) this.entries.get(i);
			if(entry.mediaType == type){
				selectedEntries.add(entry);
			}
		}
		return selectedEntries;
	}
	
	public boolean isPlaying(){
		return (this.status == 1);
	}
	public boolean isConnected(){
		return (this.status != 3);
	}
	public boolean isFailed(){
		return (this.status == 2);
	}
	public boolean isIdle(){
		return (this.status == 0);
	}

	
}
