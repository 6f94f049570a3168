package com.valrito.vlcdirectprofree;

/**
 * State of the stream that VLC sends to this device's player, read from the monitor's status.
 */
class StreamSession {
	private static final StreamSession instance = new StreamSession();
	/**
	 * -1 until the first prepare. VLC's later elapsed readings are compared with it.
	 */
	private int elapsedAtPrepare = -1;
	private boolean cancelled = false;

	static StreamSession getInstance() {
		return instance;
	}

	MediaItem getCurrentItem() {
		return PlaybackState.getPlaylist().getCurrentItem();
	}

	/**
	 * Called when the player starts preparing; a new session is not cancelled.
	 */
	void markPreparing() {
		// This snapshot of VLC's elapsed time is what isStalled compares against.
		elapsedAtPrepare = VLCMonitor.getStatus().elapsed;
		cancelled = false;
	}

	void cancel() {
		cancelled = true;
	}

	boolean isCancelled() {
		return cancelled;
	}

	boolean isStopped() {
		StatusInfo status = VLCMonitor.getStatus();
		// A lost connection counts as stopped, the same as an idle VLC.
		return !status.isConnected() || status.isIdle();
	}

	boolean isStreaming() {
		return VLCMonitor.getStatus().isPlaying();
	}

	/**
	 * VLC claims to play, but its elapsed time has not moved since the player began preparing.
	 */
	boolean isStalled() {
		StatusInfo status = VLCMonitor.getStatus();
		// Only equality is tested, so any change in elapsed, even backwards, counts as progress.
		return status.isPlaying() && status.elapsed == elapsedAtPrepare;
	}
}
