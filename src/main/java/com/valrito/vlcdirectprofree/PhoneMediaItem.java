package com.valrito.vlcdirectprofree;

/**
 * Holder for one media file on this device: path, titles, duration, folder, size, thumbnail id and
 * media type.
 */
class PhoneMediaItem {
	/**
	 * Until set, text fields are empty and numbers zero; only path starts null.
	 */
	String path = null;
	String title = "";
	String subtitle = "";
	long duration = 0;
    String folder = "";
    long size = 0;
    int thumbnailId = 0;
    int mediaType = 0;
    public int id = 0;

    public PhoneMediaItem(int thumbnailId, String path, String subtitle, String title, long duration, String folder, long size,
    		int mediaType) {
    	// The list id is set separately afterwards.
    	this.thumbnailId = thumbnailId;
    	this.path = path;
    	this.subtitle = subtitle;
    	this.title = title;
    	this.duration = duration;
        this.folder = folder;
        this.size = size;
        this.mediaType = mediaType;
    }
}
