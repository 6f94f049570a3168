/*
 * Holds one bookmarked path; the title starts out as the path itself.
 */
package com.valrito.vlcdirectprofree;

class Bookmark {
	public String path = null;
	public String title = null;
	
	public Bookmark(String path) {
		this.path = path;
		this.title = path;
	}
}
