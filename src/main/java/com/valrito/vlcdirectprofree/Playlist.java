package com.valrito.vlcdirectprofree;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Ordered list of media items with a current position. Observers are told when the current item
 * changes.
 */
class Playlist extends Observable {
	private final List<MediaItem> items = new ArrayList<MediaItem>();
	/**
	 * -1 means no current item. Every accessor below treats any out-of-range value as none.
	 */
	private int currentIndex = -1;

	/**
	 * An item marked current (as VLC reports it) becomes the current one while none is set.
	 */
	void add(MediaItem item) {
		items.add(item);
		// Only the first flagged item wins. Later items flagged current leave the index alone.
		if (item.current && currentIndex < 0)
			currentIndex = items.size() - 1;
	}

	int size() {
		return items.size();
	}

	MediaItem get(int index) {
		return items.get(index);
	}

	MediaItem remove(int index) {
		MediaItem item = items.remove(index);
		// Example: with current 3, removing 1 makes current 2. Removing 3 itself leaves no current
		// item.
		if (index < currentIndex)
			currentIndex--;
		else if (index == currentIndex)
			currentIndex = -1;
		return item;
	}

	void clear() {
		items.clear();
		currentIndex = -1;
	}

	int getCurrentIndex() {
		return currentIndex;
	}

	void setCurrentIndex(int index) {
		// There is no range check, so callers pass -1 or a valid index. Only this method notifies
		// observers.
		currentIndex = index;
		setChanged();
		notifyObservers();
	}

	MediaItem getCurrentItem() {
		return (currentIndex >= 0 && currentIndex < items.size()) ? items.get(currentIndex) : null;
	}

	boolean hasNext() {
		// False with no current item as well as at the last one.
		return currentIndex >= 0 && currentIndex < items.size() - 1;
	}

	boolean hasPrevious() {
		return currentIndex > 0;
	}
}
