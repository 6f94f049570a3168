/*
 * Describes one entry of a remote file listing. Entries order directories ahead of files, and
 * within each group by name, through a prefixed sort key.
 */
package com.valrito.vlcdirectprofree;

class FileEntry implements Comparable {
	String type;
	long size;
	String name;
	String path;
	String title;

	public FileEntry(String type, long size, String name, String path, String title) {
		this.type = type;
		this.size = size;
		this.name = name;
		this.path = path;
		this.title = title;
	}

	public int compareWith(FileEntry f) {
		return this.sortKey().compareTo(f.sortKey());
	}

	// Directories sort before files
	public String sortKey() {
		// A space (0x20) sorts before "!" (0x21), so a directory "zeta" (" zeta") comes before a
		// file "alpha" ("!alpha"); names then compare case-sensitively.
		return (this.isDirectory() ? " " + this.name : "!" + this.name);
	}

	public boolean isDirectory() {
		// Either "directory" or "dir" counts; any other type, including "file", is treated as not
		// a directory.
		return this.type.equals("directory") || this.type.equals("dir");
	}

	public int compareTo(Object other) {
		return this.compareWith((FileEntry) other);
	}
}
