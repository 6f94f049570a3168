/*
 * Main activity of a remote control that plays media either in a VLC instance reached over its
 * HTTP interface or on this device, chosen by the target field. It copies saved settings into
 * static fields and VlcCommands, builds four tabs (video, audio, remote folders, playlist), and
 * routes every play, pause, next, previous and stop request through checkConnection and then to
 * VlcCommands, PlayerController, MediaPlayer or an ACTION_VIEW intent. Playlist state lives in the
 * PlaybackState singleton and connection state in VLCMonitor. Device files reach VLC through a
 * local HTTP server service: each file gets a counter key in playedDeviceFiles, and VLC is told to
 * open a URL ending in that key. Startup dialogs are queued in dialogQueue and shown one per
 * showNextDialog call, and onStop dismisses every dialog kept in a field.
 */
package com.valrito.vlcdirectprofree;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class VLCDirect extends Activity {
	/**
	 * Set in onCreate and cleared in onDestroy; openHelp and openWhatsNew read the remote strings
	 * through it, so they expect a live activity.
	 */
	public static VLCDirect instance = null;
	private final static byte[] zeroBuffer = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};		
	/**
	 * featuresEnabled starts as defaultFeatureFlag and is restored to it in onDestroy.
	 * setProActive ORs the pro flag with this default, so while the default is true, features stay
	 * enabled whatever the pro check returns.
	 */
	private static boolean defaultFeatureFlag = true;
	private static boolean featuresEnabled = defaultFeatureFlag;
	private static int unusedMode = 1;
	/**
	 * Written only by setProActive, which loadPreferences calls with the result of the stored key
	 * check.
	 */
	private static boolean proUnlockedFlag = false;
	
	/**
	 * Ads are requested only when neither this class's pro flag nor UnlockerMain reports an
	 * unlock; onResume checks this before loading the banner.
	 */
	public static boolean isAdsEnabled(){
		return !isProUnlocked()&& !UnlockerMain.isUnlocked();
	}
	
	/**
	 * checkConnection shows its own toast and returns false when the request can't be sent, so
	 * nothing else happens then. For the VLC target the HTTP server service is started first, so
	 * the next entry can still be fetched from this device if it is a device file.
	 */
	final void playNext(){
		if (checkConnection()){
			if (target == TARGET_VLC)
			{
				startHttpServer();
				VlcCommands.next(VLCDirect.vlcHost, VLCDirect.vlcPort);
			}
			else
				PlayerController.getInstance().next();
		}		
		
	}

	/**
	 * Same flow as playNext, with the previous command: server started for VLC, PlayerController
	 * for the device target.
	 */
	final void playPrevious(){
		if (checkConnection()){
			if (target == TARGET_VLC)
			{
				startHttpServer();
				VlcCommands.previous(VLCDirect.vlcHost, VLCDirect.vlcPort);
			}
			else
				PlayerController.getInstance().previous();
		}
	}

	/**
	 * Unlike playNext, this doesn't call checkConnection. For VLC it reads the live status with
	 * VlcCommands.statusTimeout: playing leads to pause and a stopped HTTP server; paused leads to
	 * pause again (which resumes), restarting the server only for a local current URI; any other
	 * state sends nothing.
	 */
	final void togglePlayPause(){
		if (target == TARGET_VLC)
		{
			StatusInfo status = VlcCommands.getPlayerStatus(vlcHost, vlcPort, VlcCommands.statusTimeout);
			if (status.isPlaying())
			{
				VlcCommands.pause(vlcHost, vlcPort);
				stopHttpServer();
			}
			else
			if (status.isPaused())
			{
				// local files need the built-in HTTP server to resume
				if (StreamValidator.isLocalUrl(VlcCommands.getCurrentUri(vlcHost, vlcPort)))
					startHttpServer();
				VlcCommands.pause(vlcHost, vlcPort);
			}
		}
		else
		if (mediaPlayer != null)
		{
			// With a local MediaPlayer, the VLC pause command is sent as well, so the VLC stream
			// and the on-device player pause or resume together. Without one, only VLC is toggled.
			if (mediaPlayer.isPlaying())
			{
				VlcCommands.pause(vlcHost, vlcPort);
				mediaPlayer.pause();
			}
			else
			{
				mediaPlayer.start();
				VlcCommands.pause(vlcHost, vlcPort);
			}
		}
		else
			VlcCommands.pause(vlcHost, vlcPort);
	}

	/**
	 * VLCMonitor's protocolVersion picks the path: below 2 a plain fullscreen toggle is sent to
	 * VLC; from 2 up, PlaybackActions shows its screen options instead.
	 */
	final void toggleFullScreen(){
		if (checkConnection()){
			StatusInfo status = VLCMonitor.getStatus();
			if (status.protocolVersion < 2)
				VlcCommands.toggleFullscreen(vlcHost, vlcPort);
			else
				PlaybackActions.showScreenOptions(this);
		}
	}

	// player types
	final static String INTERNAL_PLAYER = "internal_player";

	/**
	 * Host and port are kept as the strings read from preferences; an empty host makes
	 * checkConnection report that VLC is not configured.
	 */
	static String vlcHost = null;
	static String vlcPort = null;
	static String httpPassword = null;
	/**
	 * Compared with INTERNAL_PLAYER in playCurrentMedia to pick the built-in Player activity or an
	 * external app for the RTSP stream.
	 */
	static String playerType = null;
	static String lastRtspUrl = "rtsp://"; 
	static String appVersion = "";
	static boolean subtitlesDisabled = false;
	static boolean avoidPlayerControlPopup = false;
	static boolean keepScreenOn = false;
	static boolean hardwareVolume = false;	
	/**
	 * Read, incremented and committed on every loadPreferences call, which runs from onCreate,
	 * onActivityResult and onMonitorConnected, so it counts those calls. queueSetupWizard only
	 * queues the welcome dialog while it is below 3.
	 */
	static int sessionNr = 0;
	static boolean allowImageStreaming = true;
	
	PowerManager.WakeLock wakeLock;
	AlertDialog whatsNewDialog = null;
	AlertDialog setupDialog = null;
	AlertDialog scriptDialog = null;
	AlertDialog runScriptDialog = null;
	AlertDialog onlineVideoDialog = null;
	AlertDialog welcomeDialog = null;
	AlertDialog fileActionDialog = null;
	AlertDialog playlistActionDialog = null;
	AlertDialog subtitleDialog = null;
	AlertDialog rateDialog = null;
	AlertDialog dvdDialog = null;
	
	InterstitialAd interstitialAd;
	AdView adView;
	
	/**
	 * plays counts requests that passed checkConnection and noPlays those refused. Both mirror the
	 * Plays and NoPlays preferences and are re-read from them before each increment. They gate the
	 * rate prompt (plays above 25 and plays/(noPlays+1) above 10) and the market menu item (above
	 * 10 and above 5). With integer division, 30 plays and 2 refusals give 30/3 = 10, which does
	 * not pass the rate check.
	 */
	static int plays = 0;
	static int noPlays = 0;
	static boolean tipsShown = false;
	static boolean showAllFiles = true;

	/**
	 * Maps each httpPlayCounter value to the device path it stands for; playMedia puts that
	 * counter at the end of the URL it hands to VLC.
	 */
	public static HashMap playedDeviceFiles = new java.util.HashMap();
	public static int httpPlayCounter = 0;
	static int timeoutMs = 190000;
	
	FileEntry selectedEntry = null;
	/**
	 * Local player for the RTSP stream; stopPlayer stops and releases it and sets it back to null.
	 */
	MediaPlayer mediaPlayer = null;
	boolean rateAsked = false;
	TextView currentDirView;
	private View.OnClickListener dirBackListener = new BackClickListener(this);
	private View.OnClickListener hardDrivesListener = new HardDrivesClickListener(this);
		
	private View.OnClickListener searchListener = new AudioFilterToggleListener(this);
	private View.OnClickListener forwardListener = new NextClickListener(this);
	private View.OnClickListener fileViewListener= new FileViewToggleListener(this);
    private View.OnClickListener backwardListener = new PreviousClickListener(this);
	private View.OnClickListener stopListener = new StopStreamingClickListener(this);
    private View.OnClickListener pauseListener = new PauseClickListener(this);
    private View.OnClickListener nextListener = new NextClickListener(this);
    private View.OnClickListener volumeDownListener = new VolumeDownClickListener(this);
    private View.OnClickListener previousListener = new PreviousClickListener(this);
	private View.OnClickListener fullScreenListener = new FullScreenClickListener(this);
	private View.OnClickListener addBookmarkListener = new BookmarkClickListener(this);
	private View.OnClickListener bookmarkListener = new OpenBookmarksClickListener(this);
    
	private AdapterView.OnItemClickListener audioItemClickListener = new ItemClickListener(this);
	private AdapterView.OnItemLongClickListener audioItemLongClickListener = new ItemLongClickListener(this);
    
	/**
	 * Entry that goBack loads. loadDirectory sets it from the ".." entry or to a placeholder
	 * entry, and leaves it null when there is no way up.
	 */
	protected FileEntry parentEntry = null;
    public String[] entries = null;
	/**
	 * Ids put into dialogQueue and switched on in showNextDialog.
	 */
	static final int DIALOG_WELCOME = 1;
	static final int DIALOG_WHATSNEW = 0;
	static final int DIALOG_COMPUTERSETUP = 2;
	static final int DIALOG_SCRIPT = 4;
	static final int DIALOG_RUNSCRIPT = 5;
	static final int DIALOG_RATE = 6;
	MenuItem pauseMenuItem = null;		
	private int lastSelection=-1;
	/**
	 * currentDirPath is the normalized folder shown in currentDirView. lastPath is the raw path
	 * last loaded, saved as LastPath and restored by loadPreferences; "~" marks no folder.
	 */
	protected String currentDirPath;
	protected String lastPath;
	Menu optionsMenu = null;
	boolean dialogShowing = false;
	/**
	 * Runs ConfigFetchRunnable, which fills stringCache; getRemoteString joins it before reading
	 * the cache.
	 */
	Thread fetchThread = null;
	Map stringCache = null;
	/**
	 * True from onCreate until the first runStartupDialogs call, so the what's-new and setup
	 * dialogs are queued once per activity creation, and onResume loads the interstitial rather
	 * than showing it.
	 */
	private boolean firstRun = true;
	private BroadcastReceiver statusReceiver = new StatusReceiver(this);
	
    
	/**
	 * One of the AUDIOMODE_ constants; setAudioMode changes it and requeries the audio list for
	 * it.
	 */
	int audioMode=AUDIOMODE_ARTISTS;
	public static final int AUDIOMODE_ARTISTS = 0;
    public static final int AUDIOMODE_ALBUMS = 1;
    public static final int AUDIOMODE_SONGS = 2;

    boolean resumed = false;

	final static int TARGET_VLC = 0;
    final static int TARGET_DEVICE = 1;
    
    /**
     * TARGET_VLC or TARGET_DEVICE, loaded from the Target preference and written back by
     * setTarget.
     */
    int target;
    
	/**
	 * Copies every saved setting into the static fields of this class and of VlcCommands, each
	 * with a default for a missing key. It must run after setContentView, because it sets the
	 * volume SeekBar's maximum, and after VlcCommands.detectScreenSize, because the size defaults
	 * come from it.
	 */
	private void loadPreferences() {

		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		vlcHost = prefs.getString("VLCHost", "");
		vlcPort = prefs.getString("VLCPort", "8080");
		httpPassword = prefs.getString("VLCHTTPPassword", "vlcdirect");
		lastRtspUrl = prefs.getString("LastRTSPURL", "rtsp://");

		subtitlesDisabled = prefs.getBoolean("SubtitlesDisabled", false);
		allowImageStreaming = prefs.getBoolean("AllowImageStreaming", true);
		playerType = prefs.getString("Player", INTERNAL_PLAYER);
		keepScreenOn = prefs.getBoolean("KeepScreenOn", false);
		hardwareVolume = prefs.getBoolean("HardwareVolume", false);
		
		appVersion = prefs.getString("VLCDirectVersion", "0.0");
		plays = prefs.getInt("Plays", 0);
		noPlays = prefs.getInt("NoPlays", 0);

		tipsShown = prefs.getBoolean("TipsShown", false);
		lastPath= prefs.getString("LastPath","~");
		target = prefs.getInt("Target", TARGET_VLC);
		rateAsked = prefs.getBoolean("RateAsked", false);
		avoidPlayerControlPopup = prefs.getBoolean("AvoidPlayerControlPopup", false);
		
		
		// Numeric settings are stored as strings. Each is parsed on its own, and text that isn't a
		// number falls back to the same default used for a missing key, so one bad value doesn't
		// stop the rest from loading.
		try
		{
			VlcCommands.frameRate = Integer.parseInt(prefs.getString("FPS", new Integer(25).toString()));
		}
		catch (NumberFormatException ex){
			VlcCommands.frameRate  = 25;
		}

		try
		{
			VlcCommands.videoBitrate = Integer.parseInt(prefs.getString("VBITRATE", new Integer(1024).toString()));
		}
		catch (NumberFormatException ex){
			VlcCommands.videoBitrate = 1024;
		}

		VlcCommands.noTranscode = prefs.getBoolean("AVOID_AUDIO_TRANSCODING", false);

		try
		{
			VlcCommands.audioBitrate = Integer.parseInt(prefs.getString("ABITRATE", new Integer(128).toString()));
		}
		catch (NumberFormatException ex){
			VlcCommands.audioBitrate = 128 ;
		}

		try
		{
			VlcCommands.audioCodec = prefs.getString("ACODEC", "mp4a");
		}
		catch (NumberFormatException ex){
			VlcCommands.audioCodec = "mp4a";
		}

		try
		{
			VlcCommands.fileCaching = Integer.parseInt(prefs.getString("FILECACHE", new Integer(500).toString()));
		}
		catch (NumberFormatException ex){
			VlcCommands.fileCaching = 500;
		}

		try
		{
			VlcCommands.ttl = Integer.parseInt(prefs.getString("TTL", new Integer(128).toString()));
		}
		catch (NumberFormatException ex){
			VlcCommands.ttl = 128;
		}
		try
		{
			VlcCommands.rtpPort = Integer.parseInt(prefs.getString("RTSP_PORT", new Integer(5554).toString()));
		}
		catch (NumberFormatException ex){
			VlcCommands.rtpPort = 5554;
		}
		try
		{
			// The WIDTH default is screenHeight and the HEIGHT default is screenWidth, both
			// measured by detectScreenSize, which onCreate calls before this method.
			VlcCommands.videoWidth = Integer.parseInt(prefs.getString("WIDTH", new Integer(VlcCommands.screenHeight).toString()));
		}
		catch (NumberFormatException ex){
			VlcCommands.videoWidth = VlcCommands.screenHeight;		
		}
		
		try
		{
			VlcCommands.videoHeight = Integer.parseInt(prefs.getString("HEIGHT", new Integer(VlcCommands.screenWidth).toString()));
		}
		catch (NumberFormatException ex){
			VlcCommands.videoHeight = VlcCommands.screenWidth;		
		}
				
		
		try{
			// A non-numeric MaxVolume leaves the SeekBar maximum as it was.
			int newMax = Integer.parseInt(prefs.getString("MaxVolume", "512"));
			
			((SeekBar) findViewById(R.id.volume)).setMax(newMax);
		}
		catch(NumberFormatException ex){
			
		}
		
		
		String testKey = prefs.getString("TEST_KEY", "");
				
		// Pro status comes from StreamValidator.verifyCode on the device's ANDROID_ID and the
		// stored TEST_KEY; setProActive then recomputes featuresEnabled.
		String deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);		
		
		setProActive(StreamValidator.verifyCode(deviceId, testKey));
		
		
		// The incremented count is committed at once, so the next call starts from it.
		sessionNr = prefs.getInt("SessionNr", 0);
		sessionNr++;
		
		SharedPreferences.Editor editor = prefs.edit();		
		editor.putInt("SessionNr", sessionNr);			            
        editor.commit();
		
	
		
	} //loadPreferences
	
	/**
	 * The adapter is filled by ExpandableAdapterLoadTask off the UI thread, and the no_videos view
	 * shows until entries arrive. Child and group clicks go to the listener classes.
	 */
	private void setupVideoList() {		
		ExpandableListView vList= (ExpandableListView)findViewById(R.id.video);
		VideoListAdapter vAdap = new VideoListAdapter(this);
		ExpandableAdapterLoadTask lTask = new ExpandableAdapterLoadTask(this);
		lTask.execute(vAdap,vList);
		vList.setEmptyView(findViewById(R.id.no_videos));
		vList.setOnChildClickListener(new ChildClickListener(this));							
		vList.setOnGroupClickListener(new GroupClickListener(this));			

		
				
	}
	
	
	
	public static boolean isFeatureEnabled()
	{
		return featuresEnabled;		
	}
	
	/**
	 * The MediaStore query here only tests that audio can be read: a null cursor gives a toast,
	 * and otherwise MediaCursorAdapter.createAndQuery runs its own query for the current
	 * audioMode.
	 */
	private void setupAudioList() {
		String[] projection = new String[] {
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.DATA
			  };			
		
						
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Media.TITLE);
		
		if (cursor == null) {
			// query failed, handle error.
			Toast.makeText(this,getString(R.string.sorry_no_audio_found), Toast.LENGTH_LONG).show(); 
		} 
		else 
		{
			ListView aList = (ListView) this.findViewById(R.id.audio);
			MediaCursorAdapter.createAndQuery(aList, audioMode, this);
			aList.setEmptyView(findViewById(R.id.no_audio));

			aList.setOnItemClickListener(audioItemClickListener);
			aList.setOnItemLongClickListener(audioItemLongClickListener);					
			// This cursor isn't handed to any adapter, so it is closed as soon as the list is set
			// up.
			cursor.close();
			
		}
		
	}

	/**
	 * Recomputes featuresEnabled as pro OR default. With the default true, both setProActive(true)
	 * and setProActive(false) leave features enabled; only proUnlockedFlag, and so isAdsEnabled,
	 * changes.
	 */
	static void setProActive(boolean activeValue)
	{
		proUnlockedFlag = activeValue;		
		featuresEnabled = proUnlockedFlag || defaultFeatureFlag;
	}
	
	/**
	 * Subtitles need both the feature flag and the SubtitlesDisabled setting off.
	 */
	static boolean areSubtitlesEnabled(){
		return VLCDirect.isFeatureEnabled()&&!subtitlesDisabled;
	}
	
	
	static boolean isProUnlocked()
	{
		return proUnlockedFlag;
		
	}
	void openBookmarks(){
		Intent intent = new Intent(getBaseContext(), BookmarksActivity.class);		
		startActivity(intent);		
	}
	
	
	void openHardDrives(){
			Intent intent = new Intent(getBaseContext(), HardDrivesActivity.class);		
			startActivity(intent);		
	}
	
	/**
	 * Handles two kinds of launch intent: a file: URI, or an EXTRA_STREAM URI with the content
	 * scheme. In both cases a confirmation dialog is shown only if the file exists and VLC is
	 * connected; otherwise the intent is dropped without a message.
	 */
	void handleIncomingIntent()
	{
		if ((getIntent().getScheme()!=null)&&(getIntent().getScheme().equals(ContentResolver.SCHEME_FILE)))
		{ // file scheme
			String tempPath = getIntent().getData().getPath();
						
			if (tempPath.startsWith("file://"))
				tempPath = tempPath.substring("file://".length());
			
				File temp = new File(tempPath);
				if (temp.exists())
				{
					if (VLCMonitor.getStatus().isConnected())
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("Are you sure you want to stream the file to VLC?");
						builder.setPositiveButton(getString(R.string.OK),new PlayFileDialogListener(this,temp));
						builder.setNegativeButton(getString(R.string.Cancel),new CancelDialogListener(this));
						builder.show();
					}
				}
		}
		else
		if ((getIntent().getExtras()!=null)&&((Uri)(getIntent().getExtras().get(Intent.EXTRA_STREAM))!=null))
		{ // try to stream it
			Uri  tempUri = (Uri)(getIntent().getExtras().get(Intent.EXTRA_STREAM));

			// Content URIs are resolved through MediaStore to the file path in the DATA column.
			if (tempUri.getScheme().equals(ContentResolver.SCHEME_CONTENT))
			{
				 String[] projection = new String[] { 
							MediaStore.Audio.Media._ID, 
							MediaStore.Audio.Media.TITLE, 
							MediaStore.Audio.Media.ARTIST, 
							MediaStore.Audio.Media.ALBUM,
							MediaStore.Audio.Media.DURATION, 
							MediaStore.Audio.Media.DATA
							};
		    
		    
		    final Cursor cursor = getContentResolver().query(tempUri, projection, null, null, MediaStore.Audio.Media.TITLE);
		    if (cursor == null)
		    	return;
		    
			// On an empty cursor moveToFirst leaves it after the last row, so the loop body never
			// runs.
			cursor.moveToFirst();
			
			while ((!cursor.isAfterLast()))
			{
				File temp = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
				if (temp.exists())
				{
					if (VLCMonitor.getStatus().isConnected())
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("Are you sure you want to stream the file to VLC?");
						builder.setPositiveButton(getString(R.string.OK),new PlayFileAbsPathListener(this,temp));
						builder.setNegativeButton(getString(R.string.Cancel),new DismissDialogListener(this));
						builder.show();
					}
				}
				
				break; // only the first one is streamed
			}
			cursor.close();
			}
		}
		
	}
	
	/**
	 * When VLC is disconnected the button keeps its current visibility. When connected, it shows
	 * only if VLC reports at least one drive.
	 */
	public void updateHardDrivesButton(){
	if (VLCMonitor.getStatus().isConnected()){			
		if (VlcCommands.getDrives(VLCDirect.vlcHost, VLCDirect.vlcPort).size()>0)
			findViewById(R.id.hardDrives).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.hardDrives).setVisibility(View.GONE);
		
		
		}
	}
	
	/**
	 * Lists the subtitle streams (type 3 in the status entries) while VLC plays. Slot 0 is
	 * "Disable", so choice i stands for entry i-1. Each label is "streamId. language", or
	 * "streamId. description - category" when no language is known: stream 4 in English reads "4.
	 * English". Nothing is shown when no track exists.
	 */
	public void showSubtitleTrackDialog(){
		StatusInfo status = VLCMonitor.getStatus();
		
		if (status.isPlaying())
		{
			List entries = status.getEntriesOfType(3);
			
				if (entries.size()>0){
				// One slot more than the entries, for the "Disable" choice.
				String[] choices = new String[entries.size()+1];
			
				choices[0]="Disable";
				for (int i = 1; i < entries.size()+1; i++)
				{
					StreamInfoParser item = ((StreamInfoParser) entries.get(i-1));
					if (item.language!=null)
						choices[i] = new String( ""+item.streamId + ". " + item.language);
					else
						choices[i] = new String( ""+item.streamId + ". " +  item.description + ((item.category!=null)?(" - " + item.category):""));
				}
	
			AlertDialog sel = new AlertDialog.Builder(this).setTitle("Subtitle Tracks")
			.setItems(choices, new SubtitleTrackChoiceListener(this, choices)).create();
			sel.show();
			
		}
	}
	}
	/**
	 * Same as showSubtitleTrackDialog for audio streams (type 2), with no disable slot, so choice
	 * i is entry i.
	 */
	public void showAudioTrackDialog(){
		StatusInfo status = VLCMonitor.getStatus();
		
		if (status.isPlaying())
		{
			List entries = status.getEntriesOfType(2);
			
				if (entries.size()>0){
				String[] choices = new String[entries.size()];
			
				for (int i = 0; i < entries.size(); i++)
				{
					StreamInfoParser item = ((StreamInfoParser) entries.get(i));
					if (item.language!=null)
						choices[i] = new String( ""+item.streamId + ". " + item.language);
					else
						choices[i] = new String( ""+item.streamId + ". " +  item.description + ((item.category!=null)?(" - " + item.category):""));
				}
	
			AlertDialog sel = new AlertDialog.Builder(this).setTitle("Audio Tracks")
			.setItems(choices, new AudioTrackChoiceListener(this, choices)).create();
			sel.show();
			
		}
	}
	}
	
	/**
	 * Both paths go back to "~" before refreshFileList copies lastPath into currentDirPath and
	 * reloads the list.
	 */
	void resetDirectory()  {		
		currentDirPath = "~";
		lastPath = "~";
		refreshFileList();		
	}	
	
	/**
	 * The current mode's button gets the "_inv" drawable and the other two get the plain ones. An
	 * OutOfMemoryError while decoding them is caught and reported with a toast.
	 */
	void updateAudioTabIcons(){
		try{
		
 	      ImageButton artists = (ImageButton)findViewById(R.id.artists);
 	      ImageButton albums = (ImageButton)findViewById(R.id.albums);
 	      ImageButton songs = (ImageButton)findViewById(R.id.songs);
 	      
 	      switch (audioMode)
 	      {
	      case VLCDirect.AUDIOMODE_ARTISTS:
	   	   artists.setImageResource(R.drawable.artists_inv);
	   	   albums.setImageResource(R.drawable.albums);
	   	   songs.setImageResource(R.drawable.songs);
	      	break;
	      case VLCDirect.AUDIOMODE_ALBUMS:
	      	artists.setImageResource(R.drawable.artists);
	   	   albums.setImageResource(R.drawable.albums_inv);
	   	   songs.setImageResource(R.drawable.songs);
	   	   	break;
	      case VLCDirect.AUDIOMODE_SONGS:
	      	artists.setImageResource(R.drawable.artists);
	      	albums.setImageResource(R.drawable.albums);
	      	songs.setImageResource(R.drawable.songs_inv);
	      	break;
 	      }
	}catch(OutOfMemoryError ex)
	{
		Toast.makeText(this, "Your device is very low in available memory, please reset it", Toast.LENGTH_LONG).show();
	}
	}
	

	/**
	 * The title depends on target; the OK listener gets the EditText and acts on its text. The
	 * dialog is kept in onlineVideoDialog so onStop can dismiss it.
	 */
	public void showOnlineVideoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		if (target==TARGET_VLC)
			builder.setTitle(getString(R.string.onlinevideo_dialog_vlc));
		else
			builder.setTitle(getString(R.string.onlinevideo_dialog_device));
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
	    lastRtspUrl  = prefs.getString("LastRTSPURL", "");		
		
		final EditText input = new EditText(this);
		input.setText(lastRtspUrl);
		builder.setView(input);
		builder.setPositiveButton(getString(R.string.OK),new RtspUrlDialogListener(this,input));
		builder.setNegativeButton(getString(R.string.Cancel),new ConfirmDismissListener(this));

		onlineVideoDialog = builder.show();
        
	}
	

	/**
	 * Loads an interstitial only while InterstitialShown is false. showInterstitialIfReady sets
	 * that flag, so after one display no further ad objects are created.
	 */
	void loadInterstitialAd(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean interstitialShown = prefs.getBoolean("InterstitialShown", false);
		
		if (!interstitialShown){			
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			
			interstitialAd.setAdListener(new InterstitialAdListener(this));
			
		}		
	}
	
	 /**
	  * Shows the ad only when one exists, has loaded and hasn't been shown. The InterstitialShown
	  * flag is committed right after show, and true is returned only in that case.
	  */
	 boolean showInterstitialIfReady()
	{
		 
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean interstitialShown = prefs.getBoolean("InterstitialShown", false);
		boolean welcomeShown = prefs.getBoolean("FirstStartWizardShown", false);
		
		Log.d("VLC" , "AAA " + interstitialAd + ", " + interstitialShown + ", " + welcomeShown + ", " + dialogShowing);

		if ((interstitialAd!=null)&&(!interstitialShown)&&(interstitialAd.isLoaded())){
				Log.d("VLC" , "AAA showing interstitial");
				
				interstitialAd.show();
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("InterstitialShown", true);
				editor.commit();
				return true;
			}	
			else
				return false;				
	}
	
	public void startConfigFetchThread(){
		fetchThread = new Thread(new ConfigFetchRunnable(this));
		fetchThread.start();
	}
	
	/**
	 * Takes one dialog id from the head of dialogQueue and shows that dialog. An empty queue does
	 * nothing, and later entries stay queued for a later call.
	 */
	public void showNextDialog(){
		Log.d("AAA", "CCC A queuesize: " + dialogQueue.size());
		if (!dialogQueue.isEmpty()){			
			// The queue holds boxed Integers added by the queue methods; the cast unboxes the id
			// for the switch.
			int dialog = (Integer) dialogQueue.poll();
			Log.d("AAA", "CCC B queuesize: " + dialogQueue.size() + "    dialog:" + dialog);
			Iterator iter = dialogQueue.iterator();
			while(iter.hasNext())
				Log.d("AAA", "CCC queda dialog: " + (Integer)iter.next());
			
			switch(dialog){
			case VLCDirect.DIALOG_WELCOME:  
				showWelcomeDialog();
				break;
			case VLCDirect.DIALOG_WHATSNEW:
				showWhatsNewDialog();
				break;
			case VLCDirect.DIALOG_COMPUTERSETUP:
				showWindowsSetupDialog();
				break;
			case VLCDirect.DIALOG_SCRIPT:
				showScriptDialog();
				break;
			case VLCDirect.DIALOG_RUNSCRIPT:
				showRunScriptDialog();
				break;
			case VLCDirect.DIALOG_RATE:
				showRateDialog();
				break;
			}
		}
	}
	    
	/**
	 * The installed version name goes to both button listeners, so either choice can record it.
	 */
	public void showWhatsNewDialog(){
		AlertDialog.Builder dialog = null;
		dialog = new AlertDialog.Builder(this);
		String version =  StreamValidator.getVersionName(this);		

		dialog.setTitle(getString(R.string.vldirect_version_string,StreamValidator.getVersionName(this)))
		.setMessage(getString(R.string.see_whatsnew))
		.setPositiveButton(R.string.OK, new SaveVersionWhatsNewListener(this, version))
		.setNegativeButton(R.string.skip, new SaveVersionListener(this, version));
		whatsNewDialog = dialog.show();
	}
	
	public void showWelcomeDialog(){
		AlertDialog.Builder dialog = null;
		dialog = new AlertDialog.Builder(this);

		dialog.setTitle(getString(R.string.Welcome_to_VLC_Direct))
		.setMessage(getString(R.string.before_you_can_start))
		.setPositiveButton(R.string.Next, new FirstRunChoiceListener(this));
		welcomeDialog = dialog.show();
	}
	
	
	/**
	 * Each wizard dialog is kept in a field so onStop can dismiss it; what follows is up to its
	 * button listeners.
	 */
	public void showWindowsSetupDialog(){
		AlertDialog.Builder dialog = null;
		dialog = new AlertDialog.Builder(this);

		dialog.setTitle(getString(R.string.initial_setup))
		.setMessage(getString(R.string.do_you_have_windows))
		.setPositiveButton(R.string.windows, new AddWizardOptionListener(this))
		.setNegativeButton(R.string.linux_or_mac, new WizardShownTrueListener(this));
		setupDialog = dialog.show();		
		
	}
	
	public void showScriptDialog(){
		AlertDialog.Builder dialog = null;
		dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.initial_setup))
		.setMessage(getString(R.string.please_download_the_script))
		.setPositiveButton(R.string.send_link_by_mail, new SendEmailListener(this))
		.setNegativeButton(R.string.done, new AddWizardOptionFinalListener(this));
		scriptDialog = dialog.show();
	}
	
	public void showRunScriptDialog(){
		AlertDialog.Builder dialog = null;
		dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.initial_setup))
		.setMessage(getString(R.string.run_the_script))
		.setPositiveButton(R.string.done, new WizardDoneListener(this))
		.setNeutralButton(R.string.Help, new OpenScriptUrlListener(this));
		runScriptDialog = dialog.show();
		
	}
	
	/**
	 * RateAsked is committed before the dialog shows, so the prompt isn't queued again even if it
	 * is closed without an answer, for example by onStop.
	 */
	public void showRateDialog(){
				
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();		
		editor.putBoolean("RateAsked", true);			            
        editor.commit();
		AlertDialog.Builder dialog = null;
		dialog = new AlertDialog.Builder(this);
		rateDialog = dialog.setTitle("VLC Direct")
		.setMessage(getString(R.string.please_rate_me))
		.setPositiveButton(getString(R.string.ok_take_me_there), new RateAcceptListener(this))		
		.setNegativeButton(getString(R.string.no_thanks), new RateDeclineListener(this))
		
		.show();		
		rateAsked = true;
		
	}
	
	/**
	 * Returns the full paths of .srt and .txt entries (case ignored) whose file name, minus its
	 * extension, starts with the main file's name minus its extension. For "movie.avi", base
	 * "movie": "movie.srt" and "movie.en.srt" match, "notes.txt" does not.
	 */
	public List findSubtitleFiles(List entries, FileEntry mainEntry){
		List result = new ArrayList();
		String mainPath = StreamValidator.getFileName(mainEntry.path);
		String ext = StreamValidator.getExtension(mainPath);
		// The base keeps everything before the extension; with ext ".avi" and "movie.avi", 9 - 4 =
		// 5 characters give "movie".
		String basePath = mainPath.substring(0,mainPath.length()-ext.length());
		
		for (int i = 0; i < entries.size(); i++){
			FileEntry entry = (FileEntry) entries.get(i);
			String normalizedPath = StreamValidator.getFileName(entry.path);
			String newExt = StreamValidator.getExtension(normalizedPath);
			if(newExt.equalsIgnoreCase(".srt")||newExt.equalsIgnoreCase(".txt")){	
				String candidatePath = normalizedPath.substring(0, normalizedPath.length()-newExt.length());
				// A prefix match, so names that only extend the base, such as a language tag
				// before the extension, are accepted.
				if ((candidatePath.length()>=basePath.length())&&(candidatePath.startsWith(basePath))){					
					result.add(entry.path);
				}
				
			}
			
		}
		return result;
		
	}
	
	
	 /**
	  * FIFO of DIALOG_ ids filled by queueWhatsNew, queueSetupWizard and queueRatePrompt and
	  * drained one at a time by showNextDialog.
	  */
	 Queue dialogQueue = new LinkedList();
	 /**
	  * Queues the welcome dialog only during the first two counted sessions and while
	  * FirstStartWizardShown is false. It returns false in every case.
	  */
	 boolean queueSetupWizard()
	  {
		  	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		  	if ((!prefs.getBoolean("FirstStartWizardShown", false))&&(sessionNr<3))
		  		dialogQueue.add(DIALOG_WELCOME);
		  
		  return false;
	  }
	 
	 
	

	/**
	 * Plays entry item of the PlaybackState playlist. Local URLs are already known to VLC by id,
	 * so the HTTP server starts and VLC plays that id. Other paths stop the server. The device
	 * target opens URLs with an outside app and plays the rest with playCurrentMedia. VLC plays
	 * the entry, and the entries after it are queued in VLC.
	 */
	protected void playPlaylistItem(int item){
		
		MediaItem mediaItem = PlaybackState.getInstance().getItem(item);
		
		if (checkConnection())
		{	
			
			// Local URLs are served by this device's HTTP server service, which must run before
			// VLC asks for them.
			if (StreamValidator.isLocalUrl(mediaItem.path))
			{
				startHttpServer();			
				VlcCommands.playItem(vlcHost, vlcPort, mediaItem.id);
			
			}
			else
			{
				stopHttpServer();				
				
				if(target==TARGET_DEVICE)
				{
					PlaybackState.getInstance().setCurrent(item);
					
					// isUrl picks remote URLs here; they go to whatever app handles ACTION_VIEW,
					// and a missing handler ends in a toast.
					if (isUrl(mediaItem.path))
					{
			    		Intent launch = new Intent(Intent.ACTION_VIEW,
								Uri.parse(mediaItem.path));
			    			try {
									startActivity(launch);	
							} catch (ActivityNotFoundException e) {
								Toast.makeText(this, "Android could not find an app to handle the URL", Toast.LENGTH_LONG).show();
							}
					}
					else
						playCurrentMedia();
					
					
				}
				else
				{
					VlcCommands.playMediaWithSubtitle(vlcHost, vlcPort, mediaItem.path, mediaItem.subtitle, mediaItem.path);
					PlaybackState.getInstance().setCurrent(item);
					
					// Only entries after the chosen one are enqueued. Picking item 2 of five plays
					// 2 and queues 3 and 4; items 0 and 1 are not sent.
					for (int i=item+1; i<PlaybackState.getInstance().size(); i++)
					{
						MediaItem mItem = PlaybackState.getInstance().getItem(i);
						VlcCommands.enqueueMedia(vlcHost, vlcPort, mItem.path, mItem.path);
					}
				}
				
			}

			// The play counter is re-read from preferences before the increment, so the static
			// copy follows the stored count.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			plays = prefs.getInt("Plays", 0);
			plays++;
						            
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("Plays", plays);			            
            editor.commit();
		}
		else
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			noPlays = prefs.getInt("NoPlays", 0);
			noPlays++;
						            
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("NoPlays", noPlays);			            
            editor.commit();
			
		}
		

		
	}
	
	/**
	 * Reads the static StatusInfo.serverVersion. For the two listed VLC versions it starts
	 * WaitForUiRunnable on a new thread with that version string; any other version does nothing.
	 */
	public void checkVlcVersion(StatusInfo status) {
		
		if (StatusInfo.serverVersion.equals("2.0.1")||StatusInfo.serverVersion.equals("2.0.4")){
			String vlcVersion = StatusInfo.serverVersion;			
			Thread thread = new Thread(new WaitForUiRunnable(this, vlcVersion));
			thread.start();
		}
	}
	
	/**
	 * Both targets append the path to PlaybackState; only the VLC target also enqueues it in VLC.
	 * A refused connection adds nothing and counts as a refusal.
	 */
	protected void queueFile(String filePath) {
		
		

				
		if (this.checkConnection())
		{	
			if (target == TARGET_DEVICE)
			{
				MediaItem item = new MediaItem(-1,filePath,filePath, true, -1, "");
				PlaybackState.getInstance().add(item);
			}
			else
			{
				MediaItem item = new MediaItem(-1,filePath,filePath, true, -1, "");
				PlaybackState.getInstance().add(item);
				VlcCommands.enqueueMedia(vlcHost, vlcPort, filePath, filePath);				
			}

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			plays = prefs.getInt("Plays", 0);
			plays++;
						            
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("Plays", plays);			            
            editor.commit();
		}
		else
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			noPlays = prefs.getInt("NoPlays", 0);
			noPlays++;
						            
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("NoPlays", noPlays);			            
            editor.commit();
		}		
	}

	/**
	 * For VLC, a device file is served by the local HTTP server and VLC is told to fetch it from
	 * there; the original path goes along as the last argument. For the device target, the file's
	 * media type picks a MIME wildcard for an ACTION_VIEW intent. Types other than video, audio or
	 * image return without a message.
	 */
	protected void playMedia(String filePath, int target) {
		if (target==TARGET_VLC){
			
			if (this.checkConnection())
			{	
				// The service is started and after 100 ms HttpServerThread.server is checked; if
				// it's still null a server thread is started directly.
				startHttpServer();
				
				try {
					Thread.sleep(100);
					Log.d("VLCDIRECT", "HTTP SERVER RUNNING X: " + HttpServerThread.getStatus());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (HttpServerThread.server==null)
					new HttpServerThread().start();
				stopPlayer();
				
				// VLC fetches the file from the device's own HTTP server
				httpPlayCounter++;			
				Log.d("VLCDIRECT", "play_fromDevice: " + filePath);
				playedDeviceFiles.put(httpPlayCounter, filePath);
				
				VlcCommands.playMediaWithSubtitle(vlcHost, vlcPort, "http://" + StreamValidator.getLocalIp()+ ":4444/" + httpPlayCounter, "", filePath);
			
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				plays = prefs.getInt("Plays", 0);
				plays++;
							            
	            SharedPreferences.Editor editor = prefs.edit();
	            editor.putInt("Plays", plays);			            
	            editor.commit();
			}
			else
			{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				noPlays = prefs.getInt("NoPlays", 0);
				noPlays++;
							            
	            SharedPreferences.Editor editor = prefs.edit();
	            editor.putInt("NoPlays", noPlays);			            
	            editor.commit();
				
			}		
			}
		else
		{ // local device target
			if (filePath.startsWith("/"))
				filePath = "file://" + filePath;
		
			
			int mediaType = StreamValidator.mediaType(filePath);
			String type = "";
			
			// StreamValidator.mediaType returns 2 for audio, 1 for video and 3 for image here.
			if (mediaType == 2)
				type = "audio";
			else
				if (mediaType == 1)
					type = "video"; 
				else
					if (mediaType == 3)
						type = "image";
					else
						return;
			stopPlayer();
			Intent launch = new Intent(Intent.ACTION_VIEW);
			
			launch.setDataAndType(Uri.parse(filePath), type + "/*");
			
			startActivity(launch);
			
		}
		
	}
	
	/**
	 * Runs when the monitor reports a connection. Settings are reloaded first, since the host,
	 * port and password handed to VLCMonitor come from them.
	 */
	public void onMonitorConnected(String host, String port) {		
		loadPreferences();

		VLCMonitor.setConnection(host, port, httpPassword);
		VLCMonitor.updateStatus();		
		StatusInfo info = VLCMonitor.getStatus();

		// When VLC has just connected and is idle, a bundled image is streamed to it through the
		// HTTP server path of playMedia to show that the link works.
		if (info.isConnected()&&info.isIdle())
			playMedia("asset:///images/connection_successful.jpg", VLCDirect.TARGET_VLC);
		
		if (info.isConnected()){		
			checkVlcVersion(info);			
		}
		
		updateHardDrivesButton();	
	}
	
	/**
	 * Appends one entry to PlaybackState, makes it current and plays it. VLC gets the path and
	 * subtitle directly, and the device target goes through playCurrentMedia. Each accepted
	 * request adds one to plays and each refused one to noPlays.
	 */
	protected void addAndPlay(String filePath, String subTitles, int target) {
	   
		// VLC opens filePath directly here, not through the local server, so the server service is
		// stopped first.
		stopHttpServer();
		
	    MediaItem item = new MediaItem(-1,filePath,StreamValidator.getFileName(filePath), true, -1, subTitles);
	    
		if (this.checkConnection())
		{	
			if (target==TARGET_VLC)
			{
				stopPlayer();
				PlaybackState.getInstance().add(item);
				PlaybackState.getInstance().setCurrent(PlaybackState.getInstance().size() - 1);
				VlcCommands.playMediaWithSubtitle(vlcHost, vlcPort, item.path, item.subtitle, item.path);
				
				PlaybackState.getInstance().refresh();
			}
			else
			{
				stopPlayer();
				
				// Images on the device target need the feature flag; a refused image returns
				// before the playlist or the counters change.
				if ((StreamValidator.mediaType(filePath) == 3)&&(!isFeatureEnabled()))
				{
					Toast.makeText(this, "Feature available in VLC Direct Pro", Toast.LENGTH_SHORT).show();
					return;
				}
				PlaybackState.getInstance().add(item);
				PlaybackState.getInstance().setCurrent(PlaybackState.getInstance().size() - 1);
				
				playCurrentMedia();							
			}

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			plays = prefs.getInt("Plays", 0);
			plays++;
						            
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("Plays", plays);			            
            editor.commit();

		}
		else
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			noPlays = prefs.getInt("NoPlays", 0);
			noPlays++;
						            
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("NoPlays", noPlays);			            
            editor.commit();
		}
		
	}
	
	/**
	 * Picks the subtitle for filePath from the matching paths. None gives an empty subtitle and
	 * one is used as is. Several open a chooser of file names whose listener receives the full
	 * paths and target, and this method returns without playing.
	 */
	protected void playWithSubtitles(String filePath, List matching, int target){
	   
	   	    
	    if ((!isFeatureEnabled())&&(matching.size()>0))
	    	Toast.makeText(this, "Subtitles found. Feature supported in VLC Direct Pro.", Toast.LENGTH_LONG).show();
	    
	    String subtitlePath= "";
	    
	    // With subtitles off, matches are ignored and the file plays without one.
	    if (areSubtitlesEnabled())
	    {
	    	if (matching.size()==1)	    	
	    		subtitlePath = (String)matching.get(0);
	    	else
	    	if (matching.size()>1)	    	
	    	{	    		
	    		List aux = new ArrayList();
	    		
	    		for (int i=0; i<matching.size(); i++)
	    			aux.add(StreamValidator.getFileName((String)matching.get(i)));
	    		
				String[] choices = (String[]) aux.toArray(new String[aux.size()]);	    		
				
				// Kept in subtitleDialog so onStop can dismiss it.
				subtitleDialog = new AlertDialog.Builder(this).setTitle("Subtitles File")
				.setItems(choices, new SubItemClickListener(this,filePath,matching,target)).show();	
				
	    		return;
	    	}
	    }
		   addAndPlay(filePath, subtitlePath, target);
	   
	}
	
	/**
	 * Request code 0 makes onActivityResult reload settings and media lists when the preferences
	 * screen closes.
	 */
	public void openPreferences(boolean beginScan) {

		Intent settingsActivity = new Intent(getBaseContext(), Preferences.class);
		settingsActivity.putExtra("scan", beginScan);
		startActivityForResult(settingsActivity,0);
		
	}
	
	/**
	 * Replaces the main thread's StrictMode policy with one that permits network access, since
	 * this activity's handlers call VlcCommands on the UI thread.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
	void allowNetworkOnMainThread(){
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build(); StrictMode.setThreadPolicy(policy);
		}
		
	}
	
	/**
	 * On older releases nothing changes. setLogo is wrapped because it can be missing at runtime;
	 * the title is set either way.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
	void setTargetLogo(int newTarget){
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (newTarget == TARGET_VLC)
			{
				try{
				getActionBar().setLogo(R.drawable.vlcicon56x56);
				}catch(NoSuchMethodError err){}
				getActionBar().setTitle("Target: VLC");
			}	
			else
			{			

				try{
				getActionBar().setLogo(R.drawable.android56x56);
				}catch(NoSuchMethodError err){}
				getActionBar().setTitle("Target: Android");
			}			
		}
		
	}
	
	/**
	 * The visibility update is posted to the UI thread, so this can be called from a background
	 * thread.
	 */
	void setFeatureEnabled(boolean value){
		featuresEnabled = value;
		runOnUiThread(new AdVisibilityRunnable(this));
	}
	
	boolean isUrl(String url){
		return !StreamValidator.isLocalUrl(url)&&(url.toLowerCase().startsWith("http://")||url.toLowerCase().startsWith("https://")||((url.indexOf(":")>1)&&(url.indexOf(":")<6)));
		
	}
	
	/**
	 * home-button support is wrapped because the call can be missing at runtime; the logo and
	 * title display are turned on after it.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
	void setupActionBar(){
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (getActionBar()!=null)
			{	
					try{
						getActionBar().setHomeButtonEnabled(true);
					}catch(NoSuchMethodError err)
					{
						err.printStackTrace();
					}
				getActionBar().setDisplayUseLogoEnabled(true);
				getActionBar().setDisplayShowTitleEnabled(true);
			}
		}
		
	}

	/**
	 * Switches the target: updates the action bar and target icon, shows or hides the VLC-only
	 * controls, and commits the choice to the Target preference.
	 */
	public void setTarget(int newTarget) {		
		setTargetLogo(newTarget);
		
		if (newTarget==TARGET_VLC)
		{ // to PC
			target = TARGET_VLC;
			
			if (findViewById(R.id.target)!=null)
				((ImageView)findViewById(R.id.target)).setImageResource(R.drawable.vlcicon56x56);

			
			findViewById(R.id.volume).setVisibility(android.view.View.VISIBLE);
			if (findViewById(R.id.volume_container)!=null)
				findViewById(R.id.volume_container).setVisibility(android.view.View.VISIBLE);
			
			
			if (findViewById(R.id.fullScreen)!=null)				
				findViewById(R.id.fullScreen).setVisibility(android.view.View.VISIBLE);
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("Target", VLCDirect.TARGET_VLC);
			editor.commit();
		}
		else
		{ // to Android
			
			target = TARGET_DEVICE;

			if (findViewById(R.id.target)!=null)
				((ImageView)findViewById(R.id.target)).setImageResource(R.drawable.android56x56);
			
			// The volume controls are removed from the layout, while fullScreen becomes INVISIBLE
			// and keeps its space.
			findViewById(R.id.volume).setVisibility(android.view.View.GONE);
			if (findViewById(R.id.volume_container)!=null)
				findViewById(R.id.volume_container).setVisibility(android.view.View.GONE);
			if (findViewById(R.id.fullScreen)!=null)
				findViewById(R.id.fullScreen).setVisibility(android.view.View.INVISIBLE);
						
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("Target", VLCDirect.TARGET_DEVICE);
			editor.commit();
		}
		

		// The position bar shows only for the VLC target while VLC is connected and is either
		// playing or paused.
		if (VLCMonitor.getStatus().isConnected()&&(VLCMonitor.getStatus().isPlaying()||VLCMonitor.getStatus().isPaused())&&(target==TARGET_VLC))
			findViewById(R.id.position).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.position).setVisibility(View.GONE);
		
	
	}

	/**
	 * Lists a remote folder through VLC and returns true once the list shows it. A null listing
	 * resets the view to "~" and returns false. Entries are filtered, the way back is decided, the
	 * folder just left is selected, and the path is saved as LastPath.
	 */
	public boolean loadDirectory(String path) {
		
		boolean ok = false;		
		
		List subDirs = VlcCommands.browseDirectory(vlcHost, VLCDirect.vlcPort, path);
		
		// Null means VLC gave no listing, so the path display is cleared.
		if (subDirs == null) {				
			
			currentDirPath = "~";
			currentDirView.setText("");							
			
		} else {
			List filteredSubDirs = new LinkedList();			
			
			ImageButton dirBack = (ImageButton)findViewById(R.id.dirBack);
			dirBack.setEnabled(false);
			
			this.parentEntry = null;
			// The ".." entry becomes parentEntry and isn't listed. Other entries stay if
			// showAllFiles is on, they are folders, or their name has a known media type.
			for (int i = 0; i < subDirs.size(); i++)
				if (((FileEntry) subDirs.get(i)).name.equals("..")){
					dirBack.setEnabled(true);										
					this.parentEntry = (FileEntry)  subDirs.get(i);
				}
				else
				if ((this.showAllFiles||((FileEntry)subDirs.get(i)).isDirectory()||StreamValidator.mediaType(((FileEntry)subDirs.get(i)).name)!=0)){
					filteredSubDirs.add(subDirs.get(i));
				}

			// Without a ".." entry, a first entry path longer than 2 characters such as "/home"
			// means the folder isn't at the top level, so back is enabled with a placeholder
			// parent made of empty strings.
			if (!dirBack.isEnabled()&&(filteredSubDirs.size()>0)){
				if (((FileEntry)filteredSubDirs.get(0)).path.length()>2)
				{
					dirBack.setEnabled(true);
					this.parentEntry = new FileEntry("directory", 0L, "", "", "");
				}					
			}
			
				
			
			int position = 0;
			
			// coming back from a subfolder: select the folder we left
			if ((path.endsWith("\\.."))||(path.endsWith("/..")))
			{
				// Strips the trailing "/.." or "\.." (3 characters) and collapses doubled
				// backslashes. For example, "C:\\a\\b\\.." compares as "C:\a\b", so the folder
				// just left gets selected. Each entry is compared as the listed folder plus its
				// name, since VLC 3 lists entries under the unresolved path ("/a/b/../b").
				String pathRef = path.substring(0, path.length()-3).replace("\\\\", "\\");			
			
				for (int i = 0; i < filteredSubDirs.size(); i++){
					String resRef =  (StreamValidator.normalizePath(path)+((FileEntry)filteredSubDirs.get(i)).name).replace("\\\\", "\\");
					if (resRef.equals(pathRef))
					{
						position= i;
						break;
					}					
				}
			}
			

			// The test uses the unfiltered listing, so a folder whose only entry is ".." still
			// loads, with an empty list.
			if (subDirs.size()>0)			
			{
				ListView pcFiles = (ListView)findViewById(R.id.pcfiles);
				pcFiles.setAdapter(new FileListAdapter(this, filteredSubDirs));							


				// The displayed path is normalized, while lastPath keeps the raw path so the same
				// listing can be requested again.
				currentDirPath = StreamValidator.normalizePath(path);
				pcFiles.setSelection(position);
				this.lastPath = path;
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("LastPath",this.lastPath);
				editor.commit();				
				
				currentDirView.setText(currentDirPath);
				ok = true;
				
				// A folder is offered as a DVD only when it holds exactly AUDIO_TS and VIDEO_TS,
				// in either order, and VLC is idle. The listed entries are counted, without the
				// ".." entry VLC adds. dvdRef is the first entry's path minus its name, which is
				// the folder containing both.
				if (filteredSubDirs.size()==2) if (VLCMonitor.getStatus().isIdle())
				if (((FileEntry)filteredSubDirs.get(0)).isDirectory())				
				if ((((FileEntry)filteredSubDirs.get(0)).isDirectory()&&
						((FileEntry)filteredSubDirs.get(1)).isDirectory()))
				if ((((FileEntry)filteredSubDirs.get(0)).name.equals("AUDIO_TS")&&((FileEntry)filteredSubDirs.get(1)).name.equals("VIDEO_TS")||
						(((FileEntry)filteredSubDirs.get(1)).name.equals("AUDIO_TS")&&((FileEntry)filteredSubDirs.get(0)).name.equals("VIDEO_TS"))))
				{
					String dvdRef = ((FileEntry)filteredSubDirs.get(0)).path.substring(0, ((FileEntry)filteredSubDirs.get(0)).path.length()-((FileEntry)filteredSubDirs.get(0)).name.length());
					
				
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("DVD found in this folder. Do you want to play it in the computer?");
					builder.setPositiveButton(getString(R.string.OK),new PlayDvdClickListener(this,dvdRef));
					builder.setNegativeButton(getString(R.string.Cancel),new CancelClickListener(this));
					dvdDialog = builder.show();
				}
				
			}
			else
			{
				currentDirPath = "~";
				currentDirView.setText("");	
			}
		}
		
		return ok;		
	}
	
	/**
	 * Called from every onResume. The first call after onCreate queues the what's-new and setup
	 * dialogs. The rate prompt is queued while not yet asked and plays exceed 25 with
	 * plays/(noPlays+1) above 10: 40 plays and 2 refusals give 13. One queued dialog is then
	 * shown.
	 */
	void runStartupDialogs(){
		
		  if (firstRun){
			  queueWhatsNew();
			  queueSetupWizard();
		  }
		  firstRun = false;
		  
		  if (!rateAsked)
			if (plays>25&&plays/(noPlays+1)>10)
		  	queueRatePrompt();
		  
		  showNextDialog();
	}
	
	/**
	 * The list is requeried for the new mode, then the two filter bars show the current artist
	 * selection and search argument. Artists mode hides both bars, albums mode shows the artist
	 * bar when a selection exists, and songs mode shows each bar when its value exists.
	 */
	void setAudioMode(int mode){
		audioMode = mode;
		updateAudioTabIcons();
		ListView lView = (ListView)findViewById(R.id.audio);	
		MediaCursorAdapter.createAndQuery(lView,audioMode,this);

		TextView sel = ((TextView)findViewById(R.id.filteredartist));
		sel.setText((MediaCursorAdapter.getSelection()!=null)?MediaCursorAdapter.getSelection():"");
		
		sel = ((TextView)findViewById(R.id.filteredalbum));
		sel.setText((MediaCursorAdapter.getSearchArg()!=null)?MediaCursorAdapter.getSearchArg():"");
		
		switch (audioMode)
		{
		case AUDIOMODE_ARTISTS:
			findViewById(R.id.artistfilter_layout).setVisibility(View.GONE);
			findViewById(R.id.albumfilter_layout).setVisibility(View.GONE);
			break;
		case AUDIOMODE_ALBUMS:			
			findViewById(R.id.artistfilter_layout).setVisibility((MediaCursorAdapter.getSelection()!=null)?View.VISIBLE:View.GONE);
			findViewById(R.id.albumfilter_layout).setVisibility(View.GONE);
			break;
		case AUDIOMODE_SONGS:			
			findViewById(R.id.artistfilter_layout).setVisibility((MediaCursorAdapter.getSelection()!=null)?View.VISIBLE:View.GONE);
			findViewById(R.id.albumfilter_layout).setVisibility((MediaCursorAdapter.getSearchArg()!=null)?View.VISIBLE:View.GONE);
			break;
		}		
	}
	
	
	/**
	 * The name becomes the search argument shown in the album bar, and the list switches to songs.
	 */
	void filterAudio(String name) {												
			
			MediaCursorAdapter.setSearchArg(name);			
			setAudioMode(AUDIOMODE_SONGS);
			
						
	}
		
		/**
		 * When the name differs from the current selection (a reference comparison), the search
		 * argument is cleared first, so an album filter from another artist doesn't carry over.
		 */
		void filterByArtist(String name) {		
			
			if (MediaCursorAdapter.getSelection()!=name)
				MediaCursorAdapter.setSearchArg(null);
			
			
			MediaCursorAdapter.setSelection(name);				
			
			setAudioMode(AUDIOMODE_ALBUMS);			
			
		}

	
	
	
	
	public void openPreferencesForWeb(boolean beginScan) {
		Intent settingsActivity = new Intent(getBaseContext(), Preferences.class);
		settingsActivity.putExtra("scan", true);
		settingsActivity.putExtra("ask_to_enable_web_interface", beginScan);
		startActivityForResult(settingsActivity,0);
	}

	/**
	 * Volume keys control VLC only when hardware volume is on, the target is VLC and VLC is
	 * connected. Each key press sends one step on ACTION_DOWN and is consumed, while key releases
	 * and all other keys go to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		
		int action = event.getAction();
		
		switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            if (hardwareVolume&&(target==VLCDirect.TARGET_VLC)&&VLCMonitor.getStatus().isConnected()&&(action == KeyEvent.ACTION_DOWN)) {
	            VlcCommands.volumeDown(vlcHost, vlcPort);
                break;
            }
            handled = super.dispatchKeyEvent(event);
            break;

        case KeyEvent.KEYCODE_VOLUME_UP:
            if (hardwareVolume&&(target==VLCDirect.TARGET_VLC)&&VLCMonitor.getStatus().isConnected()&&(action == KeyEvent.ACTION_DOWN)) {
 	            VlcCommands.volumeUp(vlcHost, vlcPort);
                break;
            }	
            handled = super.dispatchKeyEvent(event);
            break;
        default:
        	handled = super.dispatchKeyEvent(event);
        	break;
        }
		
		return handled;
				
	}
	
	/**
	 * Stops the player only if playing, since stop is valid only in certain MediaPlayer states,
	 * then releases it. With no player it does nothing.
	 */
	protected void stopPlayer() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
    
	
	/**
	 * Blocks the caller until the config fetch thread ends, then reads the cache. A key the fetch
	 * didn't store returns null.
	 */
	public String getRemoteString(String key) {
		if (fetchThread!=null&&fetchThread.isAlive()){
			try {
				fetchThread.join();
				fetchThread = null;
			} catch (InterruptedException e) {	}			
		}		
		return (String) stringCache.get(key);		
	}  
    
    /**
     * The playlist refresh runs on its own thread after both media lists are set up.
     */
    void loadMediaLists() {
		setupVideoList();
		setupAudioList();
		new Thread(new PlaybackRefreshRunnable(this)).start();
	}
	
	/**
	 * The monitor service gets the current connection settings as extras; onResume starts it each
	 * time.
	 */
	void startMonitorService() {
		Intent bindIntent = new Intent(getBaseContext(), VLCMonitor.class);
		bindIntent.putExtra("host", vlcHost);
		bindIntent.putExtra("port", vlcPort);
		bindIntent.putExtra("http_password", httpPassword);
		startService(bindIntent);
	}
	
	/**
	 * The local playlist is cleared first, so when VLC is not connected it ends empty. Otherwise
	 * it is refilled in VLC's order.
	 */
	void fetchVlcPlaylist() {
		PlaybackState.getInstance().clear();
		if (VLCMonitor.getStatus().isConnected()) {
			Playlist results = VlcCommands.getPlaylist(vlcHost, vlcPort);
			for (int i = 0; i < results.size(); i++) {
				MediaItem entry = results.get(i);
				PlaybackState.getInstance().add(entry);
			}
		}
	}
    /**
     * The directory reload starts from lastPath. The list update is posted to the UI thread: while
     * VLC is connected the folder is loaded, with the folder-error empty view; otherwise the list
     * is emptied, with the disconnected empty view.
     */
    void refreshFileList() {
		ListView pcFiles = (ListView)findViewById(R.id.pcfiles);
		this.currentDirPath = this.lastPath;			
		View nofiles = findViewById(R.id.no_files_disconnected);		
		View nofiles2 = findViewById(R.id.no_files_folder_error);	
		if (VLCMonitor.getStatus().isConnected())
			runOnUiThread(new EmptyViewResetRunnable(this, pcFiles, nofiles2, nofiles));		
		else
			runOnUiThread(new ClearListRunnable(this, pcFiles, nofiles, nofiles2));

	}
	
	/**
	 * Both methods use startService or stopService on HttpServerService; repeated starts go to the
	 * one running service.
	 */
	protected void stopHttpServer() {
    	stopService(new Intent(this, HttpServerService.class));
	}
	
	protected void startHttpServer() {
    	startService(new Intent(this, HttpServerService.class));
	}
	
	/**
	 * Does nothing without a parent entry; onBackPressed relies on that to detect when it can't go
	 * up.
	 */
	public void goBack() {
		if (this.parentEntry != null)
			loadDirectory(this.parentEntry.path);		
	}

	/**
	 * The local player is always stopped, the VLC stop is sent only when connected, and the HTTP
	 * server and position bar go in both cases.
	 */
	public void stopStreaming() {
			
		stopPlayer();
		if (checkConnection()) {
			VlcCommands.stop(vlcHost, vlcPort);
		} 				
		stopService(new Intent(this, HttpServerService.class));
		findViewById(R.id.position).setVisibility(View.GONE);
	}

	/**
	 * DVD controls need protocol version 2 or higher, as reported by VLCMonitor.
	 */
	public void openDvdControls() {
		StatusInfo status = VLCMonitor.getStatus();
		if (status.protocolVersion >= 2) {
			Intent intent = new Intent(this.getBaseContext(), DVDControl.class);
			startActivity(intent);					
		}
		else
			Toast.makeText(this, "DVD Controls only work with VLC 2.0.0 or newer", Toast.LENGTH_LONG).show();

	}
    
	public void openMarket(){
		Intent intent = null;
		
		if (isFeatureEnabled())
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valrito.vlcdirectprofree"));
		else
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valrito.vlcdirectprofree"));
		
		
		startActivity(intent);
	}

	
	/**
	 * Request 0 is the preferences screen: after it closes, a pending interstitial may show and
	 * settings and media lists are reloaded.
	 */
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		
		if (request == 0) {
			this.showInterstitialIfReady();
			
			loadPreferences();

			loadMediaLists();
		}
	}
    
	
	/**
	 * On the third tab (index 2, the remote folders) back goes up one folder. When currentDirPath
	 * stays unchanged, or no folder was loaded, the default back handling runs instead. A failed
	 * load that resets the path to "~" still counts as handled.
	 */
	@Override
	public void onBackPressed() {
	  TabHost tabHost = (TabHost)findViewById(R.id.tabHost);
	  if ((tabHost!=null)&&(tabHost.getCurrentTab()==2)){
		  String prevDir = this.currentDirPath;
		  goBack();
		  if ((prevDir==null)||(prevDir.equals(this.currentDirPath)))
			  super.onBackPressed();
	  }
	  else
	  super.onBackPressed();
	  return;		  
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		firstRun = true;
		
		welcomeDialog = null;
		whatsNewDialog = null;
		 setupDialog = null;
		 scriptDialog = null;
		 runScriptDialog = null;
		 onlineVideoDialog = null;
	     fileActionDialog = null;
		 playlistActionDialog = null;		
		 subtitleDialog = null;
		 rateDialog = null;
		 dvdDialog = null;
		 	
		// Set before any UI setup, so the instance is available to other classes while the rest of
		// onCreate runs.
		instance = this;

		super.onCreate(savedInstanceState);
		allowNetworkOnMainThread();		
		setupActionBar();
		
		boolean tabsLoaded = false;
		// Default preference values are written only for keys not yet set, so settings the user
		// already changed are kept.
		PreferenceManager.setDefaultValues(this, R.layout.preferences, false);
		
		TabHost tabHost = null;
		
	// If the layout fails to inflate or lacks the tab host, the activity finishes and tabsLoaded
	// stays false, which skips the rest of setup.
	try{
		setContentView(R.layout.main);
		tabHost = (TabHost)findViewById(R.id.tabHost);
		if (tabHost==null)
		{
			Toast.makeText(this, "Error displaying UI, your device might not be compatible with this application", Toast.LENGTH_LONG).show();
			finish();
		}
		else
			tabsLoaded = true;
		
	} catch(InflateException ex)
		{
			Toast.makeText(this, "Error displaying UI, your device might not be compatible with this application", Toast.LENGTH_LONG).show();
			Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
			finish();
		}
	
	if (tabsLoaded)
	{
		// The string cache must exist before startConfigFetchThread, whose runnable fills it.
		stringCache = new HashMap();
		// Measured before loadPreferences, whose width and height defaults read it.
		VlcCommands.detectScreenSize();
		
		
		tabHost.setup();
		
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("Tab 1");
        tabSpec.setContent(R.id.tab1);
        tabSpec.setIndicator("", getResources().getDrawable(R.drawable.tab_video));
		
        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("Tab 2");
        tabSpec2.setContent(R.id.tab2);
        tabSpec2.setIndicator("", getResources().getDrawable(R.drawable.tab_audio));
        
        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("Tab 3");
        tabSpec3.setContent(R.id.tab3);
        tabSpec3.setIndicator("", getResources().getDrawable(R.drawable.tab_files));
        
        TabHost.TabSpec tabSpec4 = tabHost.newTabSpec("Tab 4");
        tabSpec4.setContent(R.id.tab4);
        tabSpec4.setIndicator("", getResources().getDrawable(R.drawable.tab_playlist));
        
        
        // Added in this order, the remote folder tab has index 2, which onBackPressed checks.
        tabHost.addTab(tabSpec);
        tabHost.addTab(tabSpec2);
        tabHost.addTab(tabSpec3);
        tabHost.addTab(tabSpec4);
        
        // Runs after setContentView and detectScreenSize, and before setTarget, which needs the
        // saved target.
        loadPreferences();

		//Start the monitor
		startConfigFetchThread();
		
		// Applies the saved target to the icon, controls and action bar.
		setTarget(target);
		
		 ImageButton bt = (ImageButton)findViewById(R.id.pause);
		if (bt!=null)
		 bt.setOnClickListener(pauseListener);		 
		 
		 		 
		 bt = (ImageButton)findViewById(R.id.stop);
		 if (bt!=null)
		 bt.setOnClickListener(stopListener);

		 bt = (ImageButton)findViewById(R.id.forward);
		 if (bt!=null)
		 bt.setOnClickListener(forwardListener);


		 bt = (ImageButton)findViewById(R.id.backward);
		 if (bt!=null)
			 bt.setOnClickListener(backwardListener);
		 
		 bt = (ImageButton)findViewById(R.id.fileview);
		 bt.setOnClickListener(fileViewListener);
		 
		 LinearLayout filter = (LinearLayout)findViewById(R.id.artistfilter_layout);
		 filter.setVisibility(View.GONE);		
		 filter.setOnClickListener(new ClearFilterClickListener(this));
		 
		 filter = (LinearLayout)findViewById(R.id.albumfilter_layout);
		 filter.setVisibility(View.GONE);		
		 filter.setOnClickListener(new ResetQueryClickListener(this));
		 
		 
	     bt = (ImageButton)findViewById(R.id.fullScreen);
	     if (bt!=null)
		 bt.setOnClickListener(fullScreenListener);
	     
		 bt = (ImageButton)findViewById(R.id.selectDirBookmark);
		 bt.setOnClickListener(bookmarkListener);
	     
		 bt = (ImageButton)findViewById(R.id.dirBack);
		 bt.setOnClickListener(dirBackListener);
		 
		 bt = (ImageButton)findViewById(R.id.hardDrives);
		 bt.setOnClickListener(hardDrivesListener);
		 
		 
		 bt = (ImageButton)findViewById(R.id.search_audio);
		 bt.setOnClickListener(searchListener);
		 
		 bt = (ImageButton)findViewById(R.id.artists);
		 bt.setOnClickListener(new ArtistsModeClickListener(this));
		 
		 bt = (ImageButton)findViewById(R.id.albums);
		 bt.setOnClickListener(new AlbumsModeClickListener(this));
		 
		 bt = (ImageButton)findViewById(R.id.songs);
		 bt.setOnClickListener(new SongsModeClickListener(this));
		 
		 updateAudioTabIcons();
		 
		 EditText audiofilter = (EditText)findViewById(R.id.audiofilter);
		 audiofilter.setOnFocusChangeListener(new HideOnFocusLostListener(this));				 		 

		 
		 currentDirView = (TextView)findViewById(R.id.currentDir);
		 
		 findViewById(R.id.fix_current_folder).setOnClickListener(new ResetDirectoryClickListener(this));
		 findViewById(R.id.fix_connect).setOnClickListener(new FixConnectClickListener(this));
		 
		 ListView pcFiles=(ListView)findViewById(R.id.pcfiles);
		 pcFiles.setOnItemClickListener(new PcFileItemClickListener(this));			 
		 pcFiles.setOnItemLongClickListener(new FileLongClickListener(this));		 

		 // The PlaybackState adapter backs the playlist tab, and its empty view shows while no
		 // entry exists.
		 ListView list = (ListView)findViewById(R.id.playlist);			
			PlaybackState playlist = new PlaybackState(this);
			list.setAdapter(playlist);
			list.setEmptyView(findViewById(R.id.no_playlist));
			list.setOnItemClickListener(new PlaylistItemClickListener(this));				
			list.setOnItemLongClickListener(new PlaylistLongClickListener(this));
		
		
		 ((ListView)findViewById(R.id.audio)).setTextFilterEnabled(true);
		((EditText)findViewById(R.id.audiofilter)).addTextChangedListener(new AudioFilterWatcher(this));						 
		 
		 adView = (AdView)this.findViewById(R.id.ad);

		 SeekBar vol = (SeekBar) findViewById(R.id.volume);
		 vol.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

		 // Hidden until setTarget or a status update shows it for a playing or paused VLC stream.
		 LinearLayout positionBar = (LinearLayout) findViewById(R.id.position);
		 positionBar.setVisibility(View.GONE);
		 
		 SeekBar seek = (SeekBar) findViewById(R.id.progress);
		 seek.setOnSeekBarChangeListener(new PositionSeekBarListener(this));
		 
		 ImageButton audioTrack = (ImageButton) findViewById(R.id.audio_track);
		 audioTrack.setOnClickListener(new AudioTrackClickListener(this));
		 
		 ImageButton subTrack = (ImageButton) findViewById(R.id.subtitle_track);
		 subTrack.setOnClickListener(new SubtitleTrackClickListener(this));
		 
		 ImageView ivTarget = (ImageView)findViewById(R.id.target);
		 
		 if (ivTarget!=null)
		 ivTarget.setOnClickListener(new TargetToggleClickListener(this));		 
		 
		 loadMediaLists();
		 
			updateHardDrivesButton();

		
		
		Log.d("VLC", "VLCDIRECT EN ONCREATE: " + getIntent().getAction());

		// Intents carrying extras or an action may hold a shared file, so they are checked only
		// after the UI and settings are ready.
		if ((getIntent().getExtras()!= null)||getIntent().getAction()!=null)
			handleIncomingIntent();
	}
	}
	
	/**
	 * The action bar layout depends on the connection: when connected, the transport buttons are
	 * shown and the connect item moves to the overflow, and when disconnected the reverse. The
	 * market item shows only with a store app present, more than 10 plays and plays/(noPlays+1)
	 * above 5; 12 plays and 1 refusal give 6.
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();		
		mi.inflate(R.layout.menu, menu);
		optionsMenu = menu;
		pauseMenuItem = menu.findItem(R.id.ab_pause);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		
		if (VLCMonitor.getStatus().isConnected()){
		menu.findItem(R.id.automatic_connect).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);				
		menu.findItem(R.id.ab_prev).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.findItem(R.id.ab_pause).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);		
		menu.findItem(R.id.ab_stop).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.findItem(R.id.ab_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.findItem(R.id.ab_fullscreen).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				menu.findItem(R.id.ab_prev).setVisible(true);
				menu.findItem(R.id.ab_pause).setVisible(true);		
				menu.findItem(R.id.ab_stop).setVisible(true);
				menu.findItem(R.id.ab_next).setVisible(true);
				menu.findItem(R.id.ab_fullscreen).setVisible(true);
		} 
		else{
			menu.findItem(R.id.automatic_connect).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);				
			menu.findItem(R.id.ab_prev).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			menu.findItem(R.id.ab_pause).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);		
			menu.findItem(R.id.ab_stop).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			menu.findItem(R.id.ab_next).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			menu.findItem(R.id.ab_fullscreen).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			
				menu.findItem(R.id.ab_prev).setVisible(false);
				menu.findItem(R.id.ab_pause).setVisible(false);		
				menu.findItem(R.id.ab_stop).setVisible(false);
				menu.findItem(R.id.ab_next).setVisible(false);
				menu.findItem(R.id.ab_fullscreen).setVisible(false);
			
		}
		}
	  
	  if (!StreamValidator.hasPlayStore(this)||!(plays>10&&plays/(noPlays+1)>5)){
		  for (int i = 0; i < menu.size(); i++)
			  if (menu.getItem(i).getItemId()==R.id.market)
				  menu.getItem(i).setVisible(false);
	  }
		
		
		return true;

	}
	
	/**
	 * featuresEnabled is static, so it is reset to the default here to avoid carrying a value set
	 * during this activity's life into the next one.
	 */
	@Override
	protected void onDestroy() {

		featuresEnabled = defaultFeatureFlag;

		super.onDestroy();
		
		stopPlayer();
		instance = null;
	}
	
	/**
	 * Dispatches menu and action bar items; the position of default among the cases doesn't change
	 * which case matches.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result = true;
		
        switch (item.getItemId()) {
        
        // The home button toggles the target between VLC and the device.
        case android.R.id.home:
        	
			if (target==TARGET_DEVICE)
				setTarget(TARGET_VLC);
			else
				setTarget(TARGET_DEVICE);        	
        	
			break;
            case R.id.automatic_connect:
            	openPreferencesForWeb(true);
            	break;
            case R.id.help:
            	openHelp();
            	break;
            case R.id.settings:
            	openPreferences(false);
                break;
            case R.id.onlinevideo:
            	showOnlineVideoDialog();
                break;
            case R.id.dvdcontrol:
            	openDvdControls();
            	break;
            case R.id.open_unlocker:
            	openUnlocker();
            break;
            case R.id.fetch_vlc_playlist:
            	fetchVlcPlaylist();
            	break;
            case R.id.whatsnew:
            	openWhatsNew();
                break;                     
            case R.id.market:                     
            	openMarket();
            	break;
            case R.id.tips:
            	showTips();
            	break;
            default:        	
            	result = super.onOptionsItemSelected(item);
            	break;
            case R.id.ab_prev:
            	playPrevious();
            	break;
            case R.id.ab_pause:
            	togglePlayPause();
            	break;
            case R.id.ab_stop:
            	stopStreaming();
            	break;
            case R.id.ab_next:
            	playNext();
            	break;
            case R.id.ab_fullscreen:
            	toggleFullScreen();
            	break;
            	
		}
        
        return result;
	}
	
	
    /**
     * Releases the wake lock taken in onResume and removes the status receiver registered there.
     */
    @Override
    protected void onPause() {
    	resumed = false;
    	
    	if ((wakeLock!=null)&&wakeLock.isHeld())
    	wakeLock.release();
	
		// A player that is playing is kept, so audio continues in the background; one that isn't
		// playing is released.
		if (mediaPlayer!=null)
		if (!mediaPlayer.isPlaying())
			stopPlayer();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		super.onPause();
    }
	
    /**
     * Interstitial, wake lock, monitor service, status receiver, banner and startup dialogs are
     * set up on every resume.
     */
    @Override
    protected void onResume() {
    	resumed = true;
    	
    	super.onResume();
    	
		// After the first run with an ad object already built, a loaded ad is shown; otherwise one
		// is loaded for a later resume.
		if (!firstRun&&interstitialAd!=null){
			showInterstitialIfReady();			
		}
		else {
			loadInterstitialAd();
		}
			
		
		// A new wake lock is created on each resume and acquired only with KeepScreenOn set;
		// onPause releases it when held.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		
		if (pm!=null){
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VLCDirect Tag");
		if (keepScreenOn)
			if (wakeLock!=null)
				wakeLock.acquire();
		}
		startMonitorService();		
		
		
		// Receives the monitor's status broadcasts through LocalBroadcastManager, so only this
		// process sends them.
		IntentFilter statusUpdateFilter = new IntentFilter("com.valrito.vlcdirectprofree.ACTION_STATUS_UPDATE");
		LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, statusUpdateFilter);		
		
		// The banner stays hidden and is requested only when ads are enabled; AdLoadedListener
		// gets each load result.
		if (adView!=null)
		{
			adView.setVisibility(View.GONE);
		
			if (isAdsEnabled())
			{
				adView.setAdListener((new AdLoadedListener(this) ));

				// Create an ad request.
				AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
				
				if (adRequestBuilder != null)
					adView.loadAd(adRequestBuilder.build());
			}
		}
		
        // Runs last, after the monitor and receivers are up.
        runStartupDialogs();
        
    }

/**
 * Shows the tips once, when VLC is already connected at start.
 */
@Override
public void onStart(){
	super.onStart();
	
	if (VLCMonitor.getStatus().isConnected()&&!tipsShown)
		showTips();
}


/**
 * Dismisses every dialog kept in a field and clears the reference, so none outlives the activity's
 * window.
 */
@Override
public void onStop() {
    super.onStop();
	if (welcomeDialog!=null){
		 welcomeDialog.dismiss();
		 welcomeDialog = null;
	}	
	if (whatsNewDialog!=null){
		 whatsNewDialog.dismiss();
		 whatsNewDialog = null;
	}
	if (setupDialog!=null){
		 setupDialog.dismiss();
		 setupDialog = null;
	}
	if (scriptDialog!=null){
		 scriptDialog.dismiss();
		 scriptDialog = null;
	}
	
	if (runScriptDialog!=null){
		 runScriptDialog.dismiss();
		 runScriptDialog = null;
	}
	
	if (onlineVideoDialog!=null){
		 onlineVideoDialog.dismiss();
		 onlineVideoDialog = null;
	}
	
	if (fileActionDialog!=null){
		 fileActionDialog.dismiss();
		 fileActionDialog = null;
	}
	
	if (playlistActionDialog!=null){
		 playlistActionDialog.dismiss();
		 playlistActionDialog = null;
	}
	
	if (subtitleDialog!=null){
		subtitleDialog.dismiss();
		subtitleDialog = null;
	}
	
	if (rateDialog!=null){
		rateDialog.dismiss();
		rateDialog = null;
	}
	
	if (dvdDialog!=null){
		dvdDialog.dismiss();
		dvdDialog = null;
	}
		
		     
}
 
 public void openUnlocker(){
	
		Intent i = new Intent(getBaseContext(), UnlockerMain.class);
		startActivity(i);
	 
 }
	
	/**
	 * The help address comes from the remote config strings, so this waits for the config fetch if
	 * it is still running.
	 */
	public  void openHelp(){
		Uri remoteUri = Uri.parse(instance.getRemoteString("CONNECTING_URL"));
		
		Intent myIntent = new Intent(Intent.ACTION_VIEW, remoteUri);
		startActivity( myIntent );		
	}
	
	/**
	 * Checks in order: no local IP reports that wifi is needed, an empty host that VLC is not set
	 * up, and a monitor without a connection that VLC's interface was not found at host and port.
	 * The first error is toasted on the UI thread, so the method can be called from any thread,
	 * and false is returned.
	 */
	public boolean checkConnection()
	{
		String host = StreamValidator.getLocalIp();
		String err = "";

		StatusInfo status = VLCMonitor.getStatus();
		
		// getLocalIp returning null is taken to mean no wifi connection.
		if (host==null)
			err = getString(R.string.wifi_needed);
		else
		if (VLCDirect.vlcHost.equals(""))
			err =  getString(R.string.vlc_host_not_defined);				
		else
		if (!status.isConnected())
			err = getString(R.string.vlc_interface_not_found_in, VLCDirect.vlcHost , VLCDirect.vlcPort);
		
		if (!err.equals(""))
		{
			runOnUiThread(new ToastRunnable(this, err));
			return false;
		}			
		return true;		
	}
	

	
	/**
	 * An empty WHATSNEW string means the page isn't available, and a toast says so.
	 */
	void openWhatsNew(){
		if (!instance.getRemoteString("WHATSNEW").equals("")){
			Uri remoteUri = Uri.parse(instance.getRemoteString("WHATSNEW"));
			
			Intent myIntent = new Intent(Intent.ACTION_VIEW, remoteUri);
			startActivity( myIntent );		
			
		}
		else
			Toast.makeText(this, "Section not available at the moment. Please try again later", Toast.LENGTH_LONG).show();
		
		
	}
	
	/**
	 * Queues the what's-new dialog only when the installed version differs from the saved
	 * VLCDirectVersion and a what's-new address was fetched.
	 */
	void queueWhatsNew(){
	   	if (!StreamValidator.getVersionName(this).equals(appVersion))
	   		if (!getRemoteString("WHATSNEW").equals(""))
			dialogQueue.add(DIALOG_WHATSNEW);
		return;
	}
	
	
	/**
	 * Without a store app the rate prompt is never queued.
	 */
	public void queueRatePrompt(){
		if (StreamValidator.hasPlayStore(this))
			dialogQueue.add(DIALOG_RATE);
            	
	}
	
	/**
	 * Plays PlaybackState's current entry on this device from VLC's RTSP output; with no current
	 * entry it returns at once. The file counts as audio when its lowercased path contains .mp3,
	 * .wma, .wav or .m4a anywhere, and as video otherwise.
	 */
	public void playCurrentMedia()
	{
		  if (PlaybackState.getInstance().getCurrent()==null)
			  return;
			
			String filePath = PlaybackState.getInstance().getCurrent().path;			
			String rtspUrl = "rtsp://" + vlcHost + ":" + new Integer(VlcCommands.rtpPort).toString() + "/vlcdirect.sdp";
				
			String mediaType = "video";
			
			if (filePath.toLowerCase().contains(".mp3") || filePath.toLowerCase().contains(".wma") || filePath.toLowerCase().contains(".wav") || filePath.toLowerCase().contains(".m4a"))
				mediaType="audio";
					
			if (!mediaType.equals("video")&&!mediaType.equals("audio")){	
				if (VLCMonitor.waitUntilReady()){									
					try {			
						stopPlayer();
						mediaPlayer = new MediaPlayer();
						mediaPlayer.reset();
			
						mediaPlayer.setDataSource(rtspUrl);
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
						mediaPlayer.setOnPreparedListener(new PreparedListener(this));
						mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));						
						mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
						mediaPlayer.prepareAsync();
						Toast.makeText(this, getString(R.string.Buffering_Audio), Toast.LENGTH_SHORT).show();
		
					} catch (Exception e) {
					}
				} 
				else {
					StatusInfo status = VlcCommands.getPlayerStatus(VLCDirect.vlcHost, VLCDirect.vlcPort, 500);					
					if (!status.isConnected())
					{						
						AlertDialog crashDialog = new AlertDialog.Builder(this)
						.setTitle("VLC Crashed")
						.setMessage("It seems like VLC crashed while streaming the file, please disable audio transcoding in Streaming Settings and try again")
						.setPositiveButton(getString(R.string.OK), new NoOpDialogListener(this))
						.create();
						crashDialog.show();
					}
					else					
					Toast.makeText(this, getString(R.string.play_not_started), Toast.LENGTH_LONG).show();
									
				}
			}
			else// audio or video type
			{
				
				// Any earlier local player is released before the new stream starts.
				stopPlayer();	// stop locally, if any			

				// The built-in Player activity starts after PlayerController.release, so the
				// controller doesn't keep the previous session.
				if (VLCDirect.playerType.equals(VLCDirect.INTERNAL_PLAYER)) { // open activity					
						 Intent intent = new Intent(this.getBaseContext(), Player.class);
					   PlayerController.release();
						 startActivity(intent);			 
				}
				else 
				{			
					// For an outside player, VLC starts streaming the file without a subtitle, and
					// the RTSP URL opens only once VLCMonitor reports the stream ready.
					Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(rtspUrl));			
					
					VlcCommands.playMedia(vlcHost, vlcPort, filePath, "");
					if (VLCMonitor.waitUntilReady())
					{							
						startActivity(launch);
					} 
					else {						
						// A quick status probe with a 500 ms timeout tells apart a VLC that
						// stopped answering, which gets the crash dialog, from one that simply
						// didn't start playing, which gets a toast.
						StatusInfo status = VlcCommands.getPlayerStatus(VLCDirect.vlcHost, VLCDirect.vlcPort, 500);					
						if (!status.isConnected())
						{						
							AlertDialog crashDialog = new AlertDialog.Builder(this)
							.setTitle("VLC Crashed")
							.setMessage("It seems like VLC crashed while streaming the file, please disable audio transcoding in Streaming Settings and try again")
							.setPositiveButton(getString(R.string.OK), new DismissClickListener(this))
							.create();
							crashDialog.show();
						}							
						else
						Toast.makeText(this, getString(R.string.play_not_started), Toast.LENGTH_LONG).show();
										
					}
				}
			}			
	}

	

	
	
	
	/**
	 * TipsShown is committed and the static flag set before the tips screen opens, so onStart
	 * won't open it again.
	 */
	void showTips(){
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();		
		editor.putBoolean("TipsShown", true);
		tipsShown = true;
        editor.commit();		

        Intent intent = new Intent(getBaseContext(), TipsActivity.class);
		
		startActivity(intent);		
		
	}
}
