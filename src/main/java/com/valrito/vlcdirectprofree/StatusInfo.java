/*
 * Holds one status reading of the remote VLC player: state code, volume, length, position, elapsed
 * time, flags, per-stream entries and the time it was built. The protocol and server versions are
 * static, so each new StatusInfo overwrites the values shared by all instances. A protocol version
 * below 1 keeps the previous value. isConnected treats every code except 3 as connected, including
 * codes not listed.
 */
package com.valrito.vlcdirectprofree;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

// Class that stores player state variables
class StatusInfo {
	/**
	 * Status codes: 0 idle, 1 playing, 2 paused, 3 not connected (the default).
	 */
	int status = 3;
	boolean passwordRequired = false;
	boolean wrongPassword = false;
	int volume = 0;
	int length = 0;
	int position = 0;
	int elapsed = 0;
	String message = "";
	/**
	 * Starts at 1 and keeps the last value of 1 or more that any constructor received.
	 */
	static int protocolVersion = 1;
	/**
	 * Overwritten by every constructor, even with null.
	 */
	static String serverVersion = "unknown";
	boolean fullscreen = false;
	boolean muted = false;
	// Set by VLCMonitor.updateStatus on the poll where the connection appears or is lost.
	boolean justConnected = false;
	boolean justDisconnected = false;
	/**
	 * Stamped with the current time when the object is built.
	 */
	Time time;
	/**
	 * Expected to hold StreamInfoParser objects; getEntriesOfType casts each element.
	 */
	List entries;
	
	public StatusInfo(int status, int volume, int length, int position, int elapsed, int protocolVersion, String serverVersion) {
		super();
		this.status = status;
		this.volume = volume;
		this.length = length;
		this.position = position;
		this.elapsed = elapsed;
		this.time = new Time();
		this.time.setToNow();
		this.entries = new LinkedList();
		if(protocolVersion >= 1){
			StatusInfo.protocolVersion = protocolVersion;
		}
		StatusInfo.serverVersion = serverVersion;
	}

	/**
	 * Returns a new list in the original order; for example, entries of types 1, 2, 1 filtered by
	 * 1 give the first and third.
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
	public boolean isPaused(){
		return (this.status == 2);
	}
	public boolean isIdle(){
		return (this.status == 0);
	}

	
}
