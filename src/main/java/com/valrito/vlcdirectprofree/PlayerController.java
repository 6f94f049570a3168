/*
 * Owns the single MediaPlayer that plays the RTSP stream VLC serves from the remote host, and
 * drives its lifecycle from the player's own callbacks. startStream points a fresh player at the
 * stream, prepare loads it asynchronously, and onPrepared calls play. Errors spend from a retry
 * budget and mark the controller retrying, so the following onCompletion calls retry, which
 * rebuilds and re-prepares the player. A completion that is not a retry tears the player down and,
 * through waitAndRetry, restarts once the remote session streams again. The static playerCallback
 * screen receives buffering, size and controller updates.
 */
package com.valrito.vlcdirectprofree;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.IOException;

public class PlayerController implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {
	/**
	 * Becomes null after release(); getInstance() builds a new one on next access.
	 */
	private MediaPlayer mediaPlayer = null;
	static Player playerCallback = null;
	/**
	 * The retry budget of 3 is shared by onError, onPrepared's size-change restart and retry's own
	 * recursion; resetRetries refills it.
	 */
	private static int MAX_RETRIES = 3;
	private int retriesLeft = MAX_RETRIES;
	/**
	 * Set by onError so that the completion which follows calls retry instead of tearing the
	 * player down.
	 */
	private boolean retrying = false;
	private static PlayerController instance = null;
	public Handler handler = null;
	public Runnable stopTask = new PlaybackTimeoutRunnable(this);
	/**
	 * play() arms the timer only while this is true and then clears it, so later play calls do not
	 * rearm it until it is set true again.
	 */
	public boolean autoStopEnabled;
	public boolean prepared = false;
	private boolean preparing = false;
	private boolean playing = false;

	private PlayerController() {
		resetRetries();
		mediaPlayer = null;
		autoStopEnabled = true;
		this.createPlayer();
	}

	public static void setPlayer(Player player) {
		PlayerController.playerCallback = player;
	}

	/**
	 * Lazily creates the singleton, and also recreates its MediaPlayer after release(), so callers
	 * always receive a usable player with every listener attached.
	 */
	public static PlayerController getInstance() {
		if (instance == null)
			instance = new PlayerController();
		if (PlayerController.instance.mediaPlayer == null) {
			PlayerController.instance.createPlayer();
		}
		return instance;
	}

	/**
	 * The controller instance survives; only the native player is freed.
	 */
	public static void release() {
		if(PlayerController.instance != null){
			if(PlayerController.instance.mediaPlayer != null){
				PlayerController.instance.mediaPlayer.release();
				PlayerController.instance.mediaPlayer = null;
			}
		}
	}

	public static void clearPlayer() {
		PlayerController.playerCallback = null;
	}
	
	/**
	 * Sends the remote session stop, play, stop, play with the current item's real subtitle, then
	 * blocks until the monitor reports ready. The current item must be non-null.
	 */
	public static void resetSession() {
		VlcCommands.stop(VLCDirect.vlcHost, VLCDirect.vlcPort);
		VlcCommands.playMediaWithSubtitle(VLCDirect.vlcHost, VLCDirect.vlcPort, StreamSession.getInstance().getCurrentItem().path, "", StreamSession.getInstance().getCurrentItem().path);
		VlcCommands.stop(VLCDirect.vlcHost, VLCDirect.vlcPort);
		VlcCommands.playMedia(VLCDirect.vlcHost, VLCDirect.vlcPort, StreamSession.getInstance().getCurrentItem().path, StreamSession.getInstance().getCurrentItem().subtitle);
		VLCMonitor.waitUntilReady();
	}
	
	private void createPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		this.playing = false;
	}

	// Cancel auto stop event
	final void cancelStop() {
		if (this.handler != null) {
			this.handler.removeCallbacks(this.stopTask);
			// Nulling the handler lets the next play() create a new one.
			this.handler = null;
		}
	}

	public void clearState() {
		this.retrying = false;
	}

	public void resetRetries() {
		this.retriesLeft = MAX_RETRIES;
		this.retrying = false;
	}

	public void setAudioStreamType(int audioStreamType) {
		this.mediaPlayer.setAudioStreamType(audioStreamType);
	}

	public void setWakeMode(Context context, int wakeMode) {
		this.mediaPlayer.setWakeMode(context, wakeMode);
	}

	public void setDisplay(SurfaceHolder surfaceHolder) {
		this.mediaPlayer.setDisplay(surfaceHolder);
	}

	public void setDataSource(String path) throws IOException {
		this.mediaPlayer.setDataSource(path);
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		this.mediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	public void reset() {
		this.mediaPlayer.reset();
		this.playing = false;
	}

	public int getVideoWidth() {
		return this.mediaPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return this.mediaPlayer.getVideoHeight();
	}

	public boolean isPlaying(){
		// Reads this class's own flag, which startPlayback sets and pause, stop, reset, completion
		// and player recreation clear; the MediaPlayer itself is not queried.
		return (this.mediaPlayer != null && this.playing == true);
	}
	/**
	 * Returns at once; onPrepared or onError follows on the player's callback thread.
	 */
	public void prepare() {
		this.prepared = false;
		this.preparing = true;
		this.mediaPlayer.prepareAsync();
		StreamSession.getInstance().markPreparing();
	}

	public void startPlayback() {
		this.mediaPlayer.start();
		this.playing = true;
	}

	public boolean pausePlayback() {
		boolean paused = false;
		this.mediaPlayer.pause();
		this.playing = false;
		try {
			// Gives the player 100 ms to settle, then reports true only if the player itself says
			// it has stopped playing.
			Thread.sleep(100);
		} catch (Exception e) {
		}
		paused = !this.mediaPlayer.isPlaying();
		return paused;
	}

	public void stopPlayback() {
		this.mediaPlayer.stop();
		this.playing = false;
	}

	public boolean isRetrying() {
		return this.retrying;
	}

	/**
	 * Rebuilds the stream and re-prepares it. On IllegalStateException it recurses, spending one
	 * retry each time, so with 3 left there are at most 3 further attempts. Other exceptions, such
	 * as an IOException from setDataSource, are only printed.
	 */
	public void retry() {
		try {
			PlayerController.getInstance().startStream();
			if (playerCallback != null) {
				playerCallback.showController();
			}
			PlayerController.getInstance().prepare();
			// Clears retrying after the new prepare is queued, so a later completion is handled as
			// a normal end.
			this.clearState();
			this.playing = false;
			if(playerCallback != null){
				// Notifying reconnection
					Toast.makeText(playerCallback, playerCallback.getString(R.string.Buffering_Video), Toast.LENGTH_SHORT).show();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (this.retriesLeft > 0) {
				this.retriesLeft--;
				this.retry();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startStream() throws IOException {
		if (playerCallback != null)
			playerCallback.resetState();
		// Releasing first makes getInstance() build a brand-new player, so the data source below
		// is set on a player in its idle state.
		release();
		PlayerController.getInstance().reset();
		if (playerCallback != null) {
			PlayerController.getInstance().setDisplay(playerCallback.getSurfaceHolder());
			this.setAudioStreamType(AudioManager.STREAM_MUSIC);
			this.setScreenOnWhilePlaying(true);
		}
		String mediaUrl = "rtsp://" + VLCDirect.vlcHost + ":" + (new Integer(VlcCommands.rtpPort).toString())
				+ "/vlcdirect.sdp";
		this.setDataSource(mediaUrl);
		// Only when mediaType returns 2 is a partial wake lock held, tied to the VLCDirect
		// instance.
		if (StreamValidator.mediaType(StreamSession.getInstance().getCurrentItem().path) == 2) {
			this.setWakeMode(VLCDirect.instance, PowerManager.PARTIAL_WAKE_LOCK);
		}
		if (playerCallback != null)
			playerCallback.showController();
	}

	public void play() {
		// When the feature is off, the stop task is posted after VLCDirect.timeoutMs, replacing
		// any pending one; new Handler() binds to the thread calling play.
		if ((VLCDirect.isFeatureEnabled() == false) && this.autoStopEnabled) {
			if (this.handler != null)
				this.handler.removeCallbacks(this.stopTask);
			handler = new Handler();
			this.handler.postDelayed(this.stopTask, VLCDirect.timeoutMs);
		}
		this.autoStopEnabled = false;
		if (playerCallback != null)
			playerCallback.updateSurfaceSize();
		PlayerController.getInstance().startPlayback();
		if (playerCallback != null)
			playerCallback.showController();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (playerCallback != null) {
			playerCallback.setBufferProgress(percent);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.playing = false;
		if (this.isRetrying())
			this.retry();
		else {
			this.resetRetries();
			PlayerController.release();
			this.cancelStop();
			if (StreamSession.getInstance().getCurrentItem() != null && StreamValidator.mediaType(StreamSession.getInstance().getCurrentItem().path) != 3) {
				waitAndRetry();
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		this.preparing = false;
		// Returning false below makes MediaPlayer call onCompletion next, which performs the
		// retry; the first 3 errors only mark retrying.
		if (this.retriesLeft > 0) {
			this.retriesLeft--;
			this.retrying = true;
		} else {
			this.retrying = false;
			// Once the budget is spent, the two extra codes checked here produce explanatory
			// toasts; any other error just ends playback.
			if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
				if (extra == -22 || extra == -23) {
					if (playerCallback != null) {
						Toast.makeText(playerCallback,
								"Android can't show this video because VLC informs it requires a license",
								Toast.LENGTH_LONG).show();
						if (VLCMonitor.getStatus().protocolVersion > 1) {
							Toast.makeText(playerCallback, "You might be able stream this video installing VLC 1.1.11",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (playerCallback != null) {
			// Only between prepare and the video actually starting does info extra 14 trigger a
			// rebuild; this path does not spend from the retry budget.
			if (prepared && !playerCallback.videoStarted) {
				if (what == MediaPlayer.MEDIA_INFO_UNKNOWN) {
					if (extra == 14) {
						Toast.makeText(playerCallback, "Network overflow, re-buffering...", Toast.LENGTH_SHORT).show();
						this.retry();
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		this.prepared = true;
		this.preparing = false;
		// Media type 2 plays as soon as it is ready. Other types wait for the screen to report the
		// video started with a stable size; while the size is changing, one retry is spent to
		// restart.
		if (StreamValidator.mediaType(StreamSession.getInstance().getCurrentItem().path) != 2) {
			if (playerCallback != null && playerCallback.videoStarted && playerCallback.sizeChanging == false) {
				PlayerController.getInstance().play();
			} else if (playerCallback != null && playerCallback.sizeChanging == true && this.retriesLeft > 0) {
				this.retriesLeft--;
				this.retrying = true;
				this.retry();
			}
		} else {
			PlayerController.getInstance().play();
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (playerCallback != null)
			playerCallback.setVideoSize(width, height);
	}

	// Waits until the session is streaming, then restarts playback;
	// gives up once the session reports it has stopped, or after 2 s
	void waitAndRetry() {
		// This checks the session every 100 ms, for at most 2 s (two monitor polls), because it
		// runs on the main thread; it retries at most once and then exits.
		long giveUp = System.currentTimeMillis() + 2000;
		while (StreamSession.getInstance().isStopped() == false && StreamSession.getInstance().isCancelled() == false
				&& System.currentTimeMillis() < giveUp) {
			if (StreamSession.getInstance().isStreaming()) {
				// A restart happens only when a screen is attached or the item is type 2;
				// otherwise polling continues until the session stops, is cancelled, or 2 s pass.
				if (playerCallback != null || StreamValidator.mediaType(StreamSession.getInstance().getCurrentItem().path) == 2) {
					PlayerController.resetSession();
					this.resetRetries();
					try {
						Thread.sleep(300);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					this.retry();
					break;
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends the wait without restarting.
				break;
			}
		}
	}

	/**
	 * Makes the next playlist item current and restarts the remote session on it.
	 */
	void next() {
		if (PlaybackState.getPlaylist().hasNext())
			streamItem(PlaybackState.getPlaylist().getCurrentIndex() + 1);
	}

	/**
	 * Makes the previous playlist item current and restarts the remote session on it.
	 */
	void previous() {
		if (PlaybackState.getPlaylist().hasPrevious())
			streamItem(PlaybackState.getPlaylist().getCurrentIndex() - 1);
	}

	/**
	 * Moves the playlist, restarts the remote session, refills the retry budget and rebuilds the
	 * local player, in that order.
	 */
	private void streamItem(int index) {
		PlaybackState.getInstance().setCurrent(index);
		PlayerController.resetSession();
		this.resetRetries();
		this.retry();
	}

	/**
	 * Same restart path as waitAndRetry, but only when the session is not stopped and reports a
	 * stall; the 300 ms pause runs on the caller's thread.
	 */
	void checkStalled() {
		if (StreamSession.getInstance().isStopped() == false) {
			if (StreamSession.getInstance().isStalled()) {
				PlayerController.resetSession();
				this.resetRetries();
				try {
					Thread.sleep(300);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				this.retry();
			}
		}
	}

	/**
	 * True from prepare() until onPrepared or onError.
	 */
	public boolean isPreparing() {
		return preparing;
	}
}
