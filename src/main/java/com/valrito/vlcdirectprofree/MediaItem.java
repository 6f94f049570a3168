package com.valrito.vlcdirectprofree;

/**
 * One playlist entry: VLC's id (-1 for an entry not yet in VLC's playlist), its path or URL, the
 * name shown in the list and the subtitle file that goes with it.
 */
class MediaItem {
	int id;
	String path;
	String displayPath;
	boolean current;
	long duration;
	String subtitle;
	/**
	 * albumArt is left out of the constructor and stays null until assigned separately.
	 */
	String albumArt;

	MediaItem(int id, String path, String displayPath, boolean current, long duration, String subtitle) {
		this.id = id;
		this.path = path;
		this.displayPath = displayPath;
		this.current = current;
		this.duration = duration;
		this.subtitle = subtitle;
	}

	boolean isAudio() {
		return StreamValidator.mediaType(path) == 2;
	}
}
