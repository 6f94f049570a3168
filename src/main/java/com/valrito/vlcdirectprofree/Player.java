/*
 * Runs the full-screen landscape playback screen for media that a remote VLC host
 * (VLCDirect.vlcHost and vlcPort) plays or streams to the device. onResume registers the activity
 * with PlayerController, starts the VLCMonitor status service, listens for its local status
 * broadcasts and observes the shared Playlist; onPause undoes each of these. Surface callbacks
 * start, restart or release local playback. Play, pause and seek act on both the local
 * PlayerController and the remote host through VlcCommands. Touch input toggles a slide-in
 * controller overlay, adjusts brightness or volume by vertical swipes at the screen edges, and
 * scales the surface by pinching.
 */
package com.valrito.vlcdirectprofree;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.FloatMath;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Player extends Activity implements SurfaceHolder.Callback, View.OnTouchListener, Observer 
{
	private static final int PLAYERMENU_AUDIO_TRACK      = R.id.player_selectaudiotrack;
	private static final int PLAYERMENU_SUBTITLES_TRACK  = R.id.player_selectsubtitlestrack;
	private static final int PLAYERMENU_VIDEO_ASPECT     = R.id.player_selectvideoaspect;
	
	/**
	 * Set by setVideoSize and cleared by resetState; it makes setVideoSize call play() at most
	 * once per prepared stream.
	 */
	public boolean videoStarted = false;
	public boolean sizeChanging = false;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume reads it to start the stream at
	 * once, because surfaceCreated will not fire again for a surface that already exists.
	 */
	public boolean surfaceReady = false;

	
	public AudioManager audioManager = null;
	public Handler handler = null;
	
	public int pendingMode = 0;
	
	/**
	 * Cleared only when pausing fails and playback is stopped instead, so the next play() takes
	 * the retry path rather than startPlayback.
	 */
	private boolean resumePlayback = true;
	
	/**
	 * The first surface resets the PlayerController session and retries; each later surface calls
	 * startStream instead.
	 */
	private boolean firstSurface = true;
	
	private TappableSurfaceView surfaceView;
	
	private SurfaceHolder surfaceHolder;
	
	ImageButton pauseButton;
	private ImageButton nextButton, previousButton, previous30sButton; 
	
	private SeekBar seekBar;
	private TextView statusText;
	
	View controllerLayout = null;
	
	boolean gestureActive = false;
	boolean seeking = false;
	/**
	 * 0 means no gesture, 2 means one finger is down (a tap or swipe candidate), and 1 means a
	 * two-finger pinch is in progress.
	 */
	int touchMode = 0;
	PointF touchStart = new PointF();
	/**
	 * Finger spacing when the pinch began; each pinch move scales relative to this value, not to
	 * the previous move.
	 */
	float startSpacing = 1f;
	
	/**
	 * The surface is refit only when both dimensions are above zero.
	 */
	private int videoWidth, videoHeight;
	
	
	/**
	 * Posted with a delay by showController and removed at the start of each showController call,
	 * so only one hide is pending at a time.
	 */
	private Runnable hideControllerRunnable = new HideControllerRunnable(this);
	
	private BroadcastReceiver statusReceiver = new PlayerEventReceiver(this);
	
	private View.OnClickListener playPauseListener = new PlayPauseClickListener(this);
	
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarChangeListener(this);
	
	private View.OnClickListener nextListener = new PlayerNextClickListener(this); 
	
	private View.OnClickListener previousListener = new PlayerPreviousClickListener(this);
	
	private View.OnClickListener rewindListener = new RewindClickListener(this);
	
	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    // Hide the window title.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		else
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
		
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    // Keep a stable layout that extends behind the navigation bar.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	    	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			    
	    // The window features and flags above are set before super.onCreate and setContentView;
	    // requestWindowFeature throws once content has been set.
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.player);

	    audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    
	    // Lets the hardware volume keys change the music stream while this screen is in front.
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    
	    // The listener sits on the enclosing frame, so taps and gestures reach onTouch wherever
	    // they land.
	    findViewById(R.id.player_frame).setOnTouchListener(this);	

	    surfaceReady = false;
		surfaceView  = (TappableSurfaceView)findViewById(R.id.player);
		controllerLayout = findViewById(R.id.controller_layout);
	    pauseButton = (ImageButton)findViewById(R.id.pause);
	    pauseButton.setOnClickListener(playPauseListener);
	    
	    previousButton = (ImageButton)findViewById(R.id.pl_previous);
	    previousButton.setOnClickListener(previousListener);
	    
	    nextButton = (ImageButton)findViewById(R.id.pl_next);
	    nextButton.setOnClickListener(nextListener);
	    
	    previous30sButton = (ImageButton)findViewById(R.id.pl_previous_30s);
	    previous30sButton.setOnClickListener(rewindListener);
	    
	    seekBar = (SeekBar)findViewById(R.id.mediacontroller_progress);
	    seekBar.setOnSeekBarChangeListener(seekListener);
	    
	    statusText = (TextView)findViewById(R.id.mediacontroller_status); 
	    
	    surfaceHolder = surfaceView.getHolder();
	    
	    surfaceHolder.addCallback(this);
	    // Push buffers are required for video surfaces before Honeycomb; later versions choose the
	    // type on their own.
	    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    
	    handler = new Handler();
	}
	
	
	
	/**
	 * Distance between the first two pointers. It is called only on POINTER_DOWN and on moves in
	 * pinch mode, so a second pointer is always present.
	 */
	private float spacing(MotionEvent event) 
	{
	       float x = event.getX(0) - event.getX(1);
	       float y = event.getY(0) - event.getY(1);
	       return FloatMath.sqrt(x * x + y * y);
	   }

	/**
	 * Acts only on mostly vertical swipes. The swipe's horizontal midpoint picks the zone: the
	 * left third changes brightness, the right third changes volume, and the middle does nothing.
	 * delta is the signed fraction of the screen height and is positive for an upward swipe,
	 * because y grows downward. For example, a 180 px upward swipe on a 720 px high display gives
	 * 0.25.
	 */
	private void handleSwipe(float currentX, float currentY, float startX, float startY)
	{
		if (Math.abs(startX - currentX) < Math.abs(startY - currentY))
		{
			Display disp = getWindowManager().getDefaultDisplay();

			float x = ((startX + currentX) / 2);
			
	    	if (x < disp.getWidth() / 3)
	    	{
	    		float delta = ((startY - currentY) / disp.getHeight());

	    		StreamValidator.adjustBrightness(this, delta);
	    	}
	    	else 
			if (x > 2 * disp.getWidth() / 3)
			{
	    		float delta = ((startY - currentY) / disp.getHeight());
	    		
	    		StreamValidator.adjustVolume(this, delta);
			}
		}
	}
	
	private float distance(float x1, float y1, float x2, float y2) 
	{
	       float x = x1 - x2;
	       float y = y1 - y2;
	       return FloatMath.sqrt(x * x + y * y);
	   }

	
	/**
	 * Uses the video size from PlayerController, or 0x0 when there is none, and the toast reports
	 * the size that surfaceView.updateVideoSize returns.
	 */
	void showAspect(AspectRatio ar)
	{
		int width = 0, height = 0;
		  
		if (PlayerController.getInstance() != null)
		{
			width  = PlayerController.getInstance().getVideoWidth();
			height = PlayerController.getInstance().getVideoHeight();
		}
		
		Size size = surfaceView.updateVideoSize(ar, width, height);
		
		Toast.makeText(this, "Aspect: " + ar.toString() + " (" + size.width + "x" + size.height + ")", Toast.LENGTH_SHORT).show();
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setActionBarVisible(boolean visible)
	{
		// Below Honeycomb there is no action bar, so this does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			if (visible)
				getActionBar().show();
			else
				getActionBar().hide();
	}

	
	/**
	 * Runs only when the controller is not already GONE. On Ice Cream Sandwich and later it also
	 * hides the navigation and status bars again, because showing the overlay can bring them back.
	 */
	@SuppressLint("NewApi")
	final void hideController()
	{
		if (controllerLayout.getVisibility() != View.GONE)
		{
			setActionBarVisible(false);

			hideControllerNow((RelativeLayout)controllerLayout, this);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}
	
	/**
	 * Refreshes the overlay from the latest VLCMonitor status and the current playlist item, and
	 * shows or hides the previous/next buttons.
	 */
	final void updateControls()
	{
		StatusInfo info = VLCMonitor.getStatus();
		
		// The seek bar is driven by info.position and the text shows elapsed/length.
		int position = info.position;
	    	
		String status = StreamValidator.formatDuration(info.elapsed) + "/" + StreamValidator.formatDuration(info.length);
    	
	   	seekBar.setProgress(position);

	   	Playlist pl = PlaybackState.getPlaylist();
	   	
	   	MediaItem item = pl.getCurrentItem();
	   	
    	if (item != null)
    	{  		
    		// The file name is cut after the last backslash, or failing that the last slash, so
    		// both Windows and Unix paths are handled. For example, C:\Videos\a.mkv gives "a.mkv".
    		// The status text changes only while there is a current item.
    		if (item.path.lastIndexOf("\\") >= 0)
    		{
    			if (item != null)
    				status += " - " + item.path.substring(item.path.lastIndexOf("\\") + 1);
    		}
    		else
    		if (item.path.lastIndexOf("/") >= 0)
    		{
    			if (item != null)
    				status += " - " + item.path.substring(item.path.lastIndexOf("/") + 1);
    		}
    		else
    		{
    			if (item != null)
    				status += " - " + item.path;
    		}
    		
    		statusText.setText(status);
    	}

    	// The previous button is shown while the playlist has a previous item and hidden when it
    	// has none; next behaves the same way.
    	if (pl.hasPrevious())
    	{
    		// INVISIBLE rather than GONE keeps the button's space, so the other controls don't
    		// shift. Visibility is set only when it actually changes.
    		if (previousButton.getVisibility() != View.VISIBLE)
    			previousButton.setVisibility(View.VISIBLE);
    	}
    	else
    	if (previousButton.getVisibility() != View.INVISIBLE)
        		previousButton.setVisibility(View.INVISIBLE);
	   	
    	if (pl.hasNext())
    	{
    		if (nextButton.getVisibility() != View.VISIBLE)
    			nextButton.setVisibility(View.VISIBLE);
    	}
    	else
    	if (nextButton.getVisibility() != View.INVISIBLE)
    	{
    		nextButton.setVisibility(View.INVISIBLE);
    	}
	}

	    
	private void showAspectDialog()
	{
		// The dialog passes the index of the chosen entry in the order Full Screen, 4:3, 5:4,
		// 16:9.
		new AlertDialog.Builder(this)
			.setTitle("Video Aspect")
			.setItems(new String[]{"Full Screen", "4:3", "5:4", "16:9"}, new AspectSelectListener(this))
			.create()
			.show();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	/**
	 * Any pending hide is cancelled first, so each call restarts the 3 second timer. For an audio
	 * item without album art (a non-empty albumArt and an id above 0), no hide is scheduled, so
	 * the controller stays up and the action bar is not shown.
	 */
	public void showController()
	{
		handler.removeCallbacks(hideControllerRunnable);

		if (controllerLayout.getVisibility() != View.VISIBLE)
		{
			animateControllerIn((RelativeLayout)controllerLayout, this);
		}

		if (PlaybackState.getPlaylist().getCurrentItem() != null)
		{
			MediaItem item = PlaybackState.getPlaylist().getCurrentItem();

			if (!item.isAudio() || (item.albumArt != null && !item.albumArt.equals("") && item.id > 0))
			{
				// Hide after 3 seconds
				handler.postDelayed(hideControllerRunnable, 3000);

				setActionBarVisible(true);
			}
		}
	}
	
	/**
	 * Passes the current host, port and HTTP password to VLCMonitor. Calling startService again
	 * while the service is running delivers the new intent to it.
	 */
	void startStatusService()
	{
		Intent intent = new Intent(getBaseContext(), VLCMonitor.class);
		intent.putExtra("host", VLCDirect.vlcHost);
		intent.putExtra("port", VLCDirect.vlcPort);
		intent.putExtra("http_password", VLCDirect.httpPassword);

		startService(intent);
	}
    
    /**
     * The playing state is read before resetState, which marks the controller as not prepared. The
     * local stream is then retried only if it was running, so a paused player stays paused after
     * the remote seek.
     */
    public void seekTo(int percent)
    {
		boolean wasPlaying = PlayerController.getInstance().isPlaying();
		
		resetState();
		
		VlcCommands.seekToPercent(VLCDirect.vlcHost, VLCDirect.vlcPort, percent);
		

		if (wasPlaying)
			PlayerController.getInstance().retry();

    }

	/**
	 * Hides at once with no slide animation.
	 */
	public void hideControllerNow(ViewGroup container, Context context)
	{
	    controllerLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Takes the video size last recorded by VlcCommands. Clearing prepared and videoStarted means
	 * setVideoSize will not call play until the controller is prepared again.
	 */
	public void resetState()
	{
		videoWidth  = VlcCommands.videoWidth;
		videoHeight = VlcCommands.videoHeight;
		
		videoStarted = false;
		
		sizeChanging = false;
		
		PlayerController.getInstance().prepared = false;
	}
	
	/**
	 * The secondary progress shows buffering. While it is below 100, the controller is shown each
	 * time, unless VLCDirect.avoidPlayerControlPopup is set.
	 */
	public void setBufferProgress(int progress)
    {
    	seekBar.setSecondaryProgress(progress);

    	if (progress < 100 && !VLCDirect.avoidPlayerControlPopup)
    		showController();
    }
    
	public void setVideoSize(int width, int height)
    {
		sizeChanging = true;
		
		sizeChanging = false;
    	
		this.videoWidth = width;
		this.videoHeight = height;
		
		// Starts playback only on the first size report after the controller is prepared. If the
		// size arrives before preparation, videoStarted is still set, so play is not called from
		// here later.
		if (PlayerController.getInstance().prepared && !videoStarted)
		{
			videoStarted = true;
			
			PlayerController.getInstance().play();
		}
		else
		{
			videoStarted = true;
		}

	}
	
	/**
	 * Runs only for configuration changes that the manifest delivers here instead of recreating
	 * the activity. The surface is refit to the new display size.
	 */
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);

		updateSurfaceSize();
	}
	
	public void updateSurfaceSize()
	{
		if (videoWidth <= 0 || videoHeight <= 0)
			return;
		
		Display disp = getWindowManager().getDefaultDisplay();
		
		int screenW = disp.getWidth();
		int screenH = disp.getHeight();
		
		int w = videoWidth, h = videoHeight;
		
		// Scales the video down to fit the screen while keeping its aspect: 1920x1080 on 1280x720
		// gives widthRatio = heightRatio = 1.5, so w becomes 1280 and h becomes 720.
		if (screenW < videoWidth || screenH < videoHeight)
		{
			float widthRatio = (float)videoWidth / (float)screenW;
			float heightRatio = (float)videoHeight / (float)screenH;
			
			// The larger ratio is the dimension that limits the fit. For example, 1920x800 on
			// 1280x720 gives widthRatio 1.5 and heightRatio about 1.11, so dividing both by 1.5
			// gives 1280x533. Videos smaller than the screen keep their native size.
			if (widthRatio > heightRatio)
			{
				w = (int)(videoWidth / widthRatio);
				h = (int)(videoHeight / widthRatio);
			}
			else
			{
				w = (int)(videoWidth / heightRatio);
				h = (int)(videoHeight / heightRatio);
			}
		}
		
		surfaceHolder.setFixedSize(w, h);
	}
	
	
    public SurfaceHolder getSurfaceHolder()
    {
    	return surfaceHolder;
    }
    
	public void play()
	{
		StatusInfo status = VlcCommands.getPlayerStatus(VLCDirect.vlcHost, VLCDirect.vlcPort, VlcCommands.statusTimeout);
				
		// The pause command is sent to VLC only while it reports itself paused.
		if (status.isPaused())
		{
			VlcCommands.pause(VLCDirect.vlcHost, VLCDirect.vlcPort);
		}
		
		// onResume sets autoStopEnabled to true, so after a resume this takes the retry branch
		// unless the flag is cleared again.
		if (PlayerController.getInstance().isPlaying() && resumePlayback && !PlayerController.getInstance().autoStopEnabled)
			PlayerController.getInstance().startPlayback();
		else
		{
    		PlayerController.getInstance().retry();
		}
		
		pauseButton.setImageResource(R.drawable.ic_pause);
	}
	
	public void pause()
	{
		if (PlayerController.getInstance().isPlaying())
		{
			resumePlayback = true;

			// pausePlayback reports failure through its return value. In that case playback is
			// stopped and state reset, and resumePlayback is cleared so the next play() retries.
			if (!PlayerController.getInstance().pausePlayback())
			{
				resumePlayback = false;
				
				// Pausing failed, so stop the playback instead
				PlayerController.getInstance().stopPlayback();
	
				resetState();
			}
		}

		// The status is refreshed before it is read, so the remote pause is sent only while VLC
		// reports playing right now.
		VLCMonitor.updateStatus();
		
		StatusInfo status = VLCMonitor.getStatus();
		
		if (status.isPlaying())
		{
			VlcCommands.pause(VLCDirect.vlcHost, VLCDirect.vlcPort);
		}
		
		pauseButton.setImageResource(R.drawable.ic_play);
	}
	
	public void surfaceCreated(SurfaceHolder holder) 
	{
		surfaceReady = true;
		
		Playlist pl     = PlaybackState.getPlaylist();
		
		MediaItem item  = pl.getCurrentItem();
		
		// surfaceReady is still set when there is no item, so a later onResume can start the
		// stream.
		if (item == null)
			return;

		// A type 2 item that the local player is already playing is left running. Every other case
		// restarts the stream on this surface at a 50x50 fixed size.
		if (!PlayerController.getInstance().isPlaying() || (item == null || StreamValidator.mediaType(item.path) != 2))
		{
			holder.setFixedSize(50, 50);
			
			if (firstSurface)
			{
				firstSurface = false;
				
				PlayerController.resetSession();
				
				try {
					// This 300 ms pause runs on the UI thread, between resetting the session and
					// retrying.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				PlayerController.getInstance().retry();
			}
			else
			{
				try {
					PlayerController.getInstance().startStream();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void toggleController()
	{
		View controller = findViewById(R.id.controller_layout);

        if (controller.getVisibility() == View.VISIBLE)
        	hideController();
        else
			showController();
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		surfaceReady = false;
		
    	Playlist pl     = PlaybackState.getPlaylist();
		
		MediaItem item  = pl.getCurrentItem();
		
		// By operator precedence, the player is released when it is neither preparing nor playing,
		// or when the item is missing or not type 2. So only a type 2 item that is preparing or
		// playing survives losing the surface.
		if (!PlayerController.getInstance().isPreparing() && !PlayerController.getInstance().isPlaying() || (item == null || StreamValidator.mediaType(item.path) != 2))
		{
			PlayerController.release();
		}
	}

	/**
	 * A single-finger release that moved more than 10 px from its start is a swipe, and a shorter
	 * one is a tap that toggles the controller. A pinch switches touchMode to 1, and the
	 * POINTER_UP sets it to 0, so lifting the last finger afterwards is not treated as a tap.
	 * Returning true consumes ACTION_DOWN, which is required for the later events of the gesture
	 * to arrive here.
	 */
	public boolean onTouch(View v, MotionEvent event) 
	{
		float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
		
		
		if (event.getAction() == MotionEvent.ACTION_UP && touchMode == 2)
		{
			if (distance(event.getX(), event.getY(), touchStart.x, touchStart.y) > 10)
			{
				x1 = event.getX();
				y1 = event.getY();
				x2 = touchStart.x;
				y2 = touchStart.y;
	
				handleSwipe(x1, y1, x2, y2);
			}
			else
			{
				toggleController();
				
				surfaceView.requestLayout();
			}
		}
		else
		{
			switch (event.getAction() & MotionEvent.ACTION_MASK) 
			{
				case MotionEvent.ACTION_DOWN:
					touchMode = 2;
					touchStart.set(event.getX(), event.getY());
					break;
				
				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);
					// Fingers closer than 9 px do not start a pinch.
					if (startSpacing > 9f) 
						touchMode = 1;
					break;
					
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1)
					{
					    float newSpacing = spacing(event);
					    if (newSpacing > 8f) 
					    {
					    	// The scale change is damped tenfold. For example, a start spacing of
					    	// 100 and a new spacing of 200 give (2 - 1) / 10 + 1 = 1.1.
					    	float scale = ((newSpacing / this.startSpacing - 1) / 10) + 1f;
					    	
					    	surfaceView.scaleSurface(scale);
					    }
					}
			}
		}
		
		return true;
	}
	
	/**
	 * Offers the remote's type 2 stream entries only while it is playing or paused. Each label is
	 * "id. language", or "id. category - description" when there is no language. No dialog appears
	 * when the list is empty.
	 */
	public void showAudioDialog()
	{
		StatusInfo status = VLCMonitor.getStatus();
		
		if (status.isPlaying() || status.isPaused())
		{
			List<StreamInfoParser> list = status.getEntriesOfType(2);
			
			if (list.size() > 0)
			{
				String[] dialogList = new String[list.size()];
				
				for (int i = 0; i < list.size(); i++)
				{
					StreamInfoParser p = list.get(i);
					
					if (p.language != null)
						dialogList[i] = p.streamId + ". " + p.language;
					else
					{
						dialogList[i] = ("" + p.streamId + ". " + p.category + (p.description != null ? " - " + p.description : ""));
					}
				}
				
				new AlertDialog.Builder(this)
					.setTitle("Audio Tracks")
					.setItems(dialogList, new AudioTrackChoiceListener(this, dialogList))
					.create()
					.show();
			}
		}
	}

	public void showSubtitleDialog()
	{
		StatusInfo status = VLCMonitor.getStatus();
		
		if (status.isPlaying() || status.isPaused())
		{
			List<StreamInfoParser> list = status.getEntriesOfType(3);
			
			if (list.size() > 0)
			{
				// Slot 0 is "Disable", so dialog entry i corresponds to stream entry i - 1.
				String[] dialogList = new String[list.size() + 1];
				
				dialogList[0] = "Disable";
				
				for (int i = 1; i < list.size() + 1; i++)
				{
					StreamInfoParser p = list.get(i - 1);
					
					if (p.language != null)
						dialogList[i] = p.streamId + ". " + p.language;
					else
					{
						dialogList[i] = ("" + p.streamId + ". " + p.category + (p.description != null ? " - " + p.description : ""));
					}
				}
				
				new AlertDialog.Builder(this)
					.setTitle("Subtitle Tracks")
					.setItems(dialogList, new SubtitleTrackChoiceListener(this, dialogList))
					.create()
					.show();
			}
		}
	}

	
    /* Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        MenuInflater inflater = getMenuInflater();
        
        inflater.inflate(R.layout.playermenu, menu);
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	boolean rv = true;
    	
        switch (item.getItemId()) 
        {
            case PLAYERMENU_AUDIO_TRACK:
            	showAudioDialog();
            	break;
            case PLAYERMENU_SUBTITLES_TRACK:
            	showSubtitleDialog();
            	break;
            case PLAYERMENU_VIDEO_ASPECT:
            	showAspectDialog();
            	break;
            default:
            	// Items other than the three track and aspect entries go to the default handling.
            	rv = super.onOptionsItemSelected(item);
            	break;
        }
        
        return rv;
    }
	
	public void animateControllerIn(ViewGroup container, final Context context)
	{
		controllerLayout.setVisibility(View.VISIBLE);
		
		// The child views slide up from one own height below to their place over 300 ms. A delay
		// of 0 moves them all together.
		AnimationSet set = new AnimationSet(true);
	    Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	    animation.setDuration(300);
	    animation.setAnimationListener(new ControllerAnimationListener(this));
	    set.addAnimation(animation);
	    LayoutAnimationController controller = new LayoutAnimationController(set, 0.0f);
	    container.setLayoutAnimation(controller);
	}

	@Override 
	protected void onResume() 
	{
		super.onResume();

		// Registration comes first, so later steps and incoming status broadcasts find this
		// activity.
		PlayerController.setPlayer(this);

		PlayerController.getInstance().autoStopEnabled = true;
		PlayerController.getInstance().resetRetries();
		
        try {
        
        	startStatusService();
        	
			IntentFilter filter = new IntentFilter("com.valrito.vlcdirectprofree.ACTION_STATUS_UPDATE");
	    	
			LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, filter);
			
			PlaybackState.getPlaylist().addObserver(this);
			// Called once by hand so the image view matches the current item without waiting for
			// the playlist to change.
			update(PlaybackState.getPlaylist(), null);
		
			if (surfaceReady)
			{
				Playlist pl     = PlaybackState.getPlaylist();
				
				MediaItem item  = pl.getCurrentItem();
				
				if (!PlayerController.getInstance().isPlaying() || (item == null || StreamValidator.mediaType(item.path) != 2))
				{
    				PlayerController.getInstance().startStream();
				}
				else
					showController();
			}
			else
				showController();
	    					
    	} 
    	catch (Exception e) 
        {        	
            // A failure is printed and the rest of the resume is skipped, but the activity still
            // resumes.
            e.printStackTrace();
        }
	}
	
	
	
	@Override
	protected void onPause() 
	{
		// Unregisters in the reverse order of onResume, so no status broadcast or playlist change
		// reaches a paused activity.
		PlayerController.clearPlayer();
		
       	LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
       	
		PlaybackState.getPlaylist().deleteObserver(this);

		// A type 2 item that is preparing or playing keeps running in the background. Anything
		// else is paused locally and remotely, and its state is reset.
		if ((PlayerController.getInstance().isPreparing() || PlayerController.getInstance().isPlaying()) 
				&& PlaybackState.getPlaylist().getCurrentItem() != null 
				&& (StreamValidator.mediaType(PlaybackState.getPlaylist().getCurrentItem().path) == 2))
		{
			// Keep playback alive
		}
		else
		{
			pause();
			resetState();
		}
		
		
		super.onPause();
	}
	
	
	public void onStart() 
	{
		super.onStart();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		
	}

	/**
	 * Called by the Playlist, and by onResume, when the current item may have changed. Audio items
	 * show the audio icon, other items hide the image view, and album art is requested from the
	 * remote host only for a non-empty albumArt with an id above 0.
	 */
	@Override
	public void update(Observable observable, Object data) 
	{
		if (observable instanceof Playlist)
		{
			MediaItem item = PlaybackState.getPlaylist().getCurrentItem();
			
			if (item != null)
			{
	    		ImageView v = (ImageView)findViewById(R.id.imageviewer);
	    		
	    		if (item.isAudio())
	    		{
	    			v.setVisibility(View.VISIBLE);
	    			v.setImageResource(R.drawable.audio_icon);
	    		}
	    		else
	    		{
	    			v.setVisibility(View.GONE);
	    		}
				
				if (item.albumArt != null && !item.albumArt.equals("") && item.id > 0)
				{
					ThumbnailCache tc = new ThumbnailCache(this);
					
					tc.showAlbumArt(VLCDirect.vlcHost, VLCDirect.vlcPort, item.albumArt, Integer.valueOf(item.id), v);
				}
			}
		}
	}
}
