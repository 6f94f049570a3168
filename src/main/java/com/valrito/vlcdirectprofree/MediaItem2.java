package com.valrito.vlcdirectprofree;

/**
 * A media file entry in the local video list.
 */
class MediaItem2 {
	String path = null;
	String title = "";
	String subtitle = "";
	long duration = 0;
    String folder = "";
    long size = 0;
    int thumbnailId = 0;
    int mediaType = 0;
    public int id = 0;

    public MediaItem2(int id, String path, String subtitle, String title, long duration, String folder, long size,
    		int mediaType) {
    	// The first constructor argument is stored as thumbnailId; the list id is set separately
    	// afterwards.
    	this.thumbnailId = id;
    	this.path = path;
    	this.subtitle = subtitle;
    	this.title = title;
    	this.duration = duration;
        this.folder = folder;
        this.size = size;
        this.mediaType = mediaType;
    }
}
