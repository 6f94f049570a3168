/*
 * Static helpers with no state of their own: brightness and music volume steps, name, size and
 * duration formatting, and local IPv4 lookup. They also scan MediaStore into a MediaIndex grouped
 * by folder, make HTTP requests to VLC's web interface with Basic authentication, and run code,
 * version and store checks. The network helpers read the host, port, password and timeouts from
 * static fields of VLCDirect, VLCMonitor and VlcCommands, so those must be set before the helpers
 * are called.
 */
package com.valrito.vlcdirectprofree;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.StaleDataException;
import android.database.sqlite.SQLiteDiskIOException;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class StreamValidator
{
    /**
     * Moves the window brightness by delta and returns the value applied. A negative
     * screenBrightness means the window follows the system setting, so 0.5 is used as the start.
     * The result stays within 0.05..1, so 0.5 + 0.2 gives 0.7 and 0.1 - 0.1 gives 0.05.
     */
    static float adjustBrightness(Activity activity, float delta)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        float brightness = lp.screenBrightness;
        
        if (brightness < 0)
        	brightness=(float)0.5;
            
        brightness = brightness + delta;

        if (brightness <= (float)0.05)
        	brightness = (float)0.05;

        if (brightness > (float)1)
        	brightness = (float)1;

        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);        

        return brightness;
    }
    
    // 2 = audio, 1 = video, 3 = image, 4 = playlist, 0 = anything else
    static int mediaType(String name)
    {
    	// Suffixes are matched on the lowercased name in the order audio, video, image, playlist,
    	// and the first group that matches decides. No dot is required before the suffix.
    	String lc=name.toLowerCase();
    	    	
    	if (lc.endsWith("mp3") || lc.endsWith("wma") ||
    		lc.endsWith("wav") || lc.endsWith("m4a") ||
    		lc.endsWith("mp2") || lc.endsWith("ac3"))
    		return 2;
    	else if (lc.toLowerCase().endsWith("mp4") || lc.toLowerCase().endsWith("avi")
    		|| lc.toLowerCase().endsWith("rmvb") || lc.toLowerCase().endsWith("3gp")
    		|| lc.toLowerCase().endsWith("mkv") || lc.toLowerCase().endsWith("divx")
    		|| lc.toLowerCase().endsWith("flv") || lc.toLowerCase().endsWith("mpg")
    		|| lc.toLowerCase().endsWith("mpeg") || lc.toLowerCase().endsWith("m4v")
    		|| lc.toLowerCase().endsWith("ts") || lc.toLowerCase().endsWith("wmv")
    		|| lc.toLowerCase().endsWith("mov") || lc.toLowerCase().endsWith("vid")
    		|| lc.toLowerCase().endsWith("vob") || lc.toLowerCase().endsWith("webm"))
    		return 1;
    	else if (lc.toLowerCase().endsWith("jpg") || lc.toLowerCase().endsWith("png")
    		|| lc.toLowerCase().endsWith("bmp") || lc.toLowerCase().endsWith("gif")
    		|| lc.toLowerCase().endsWith("tiff"))
    		return 3;
    	else if (lc.toLowerCase().endsWith("m3u"))
    		return 4;
    	
    	return 0;
    }

    /**
     * Changes the music stream volume by delta, taken as a fraction of its maximum, and shows the
     * system volume UI.
     */
    static void adjustVolume(Activity activity, float delta)
    {
        AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);

        int max = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
        int current=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Example: max 15, current 5 and delta 0.1 give round(6.5) = 7. Values outside 0..max are
        // clamped to the nearer end.
        int value=Math.round(max*delta+current);
        
        if (value > max) 
            value = max;
        if (value < 0) 
            value = 0;
        
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * True only when Integer.parseInt accepts the whole string. "42" and "-7" pass, while "4.2", "
     * 42", an empty string, null and values past the int range fail.
     */
    public static boolean isInteger(String input)
    {
       try
       {
          Integer.parseInt( input );
          return true;
       }
       catch( NumberFormatException e)
       {
          return false;
       }
    }

    /**
     * Returns the MD5 digest as lowercase hex. BigInteger drops leading zero digits, so the result
     * can be shorter than 32 characters.
     */
    public static String md5(String s)
    {
        MessageDigest digest = null;
        
        try 
        {
            digest = java.security.MessageDigest.getInstance("MD5");
        } 
        catch (NoSuchAlgorithmException e) 
        {            
        }

        digest.update(s.getBytes(), 0, s.length());

        return new BigInteger(1, digest.digest()).toString(16);
    }
    
    /**
     * Cuts after whichever of '/' or '\' comes last, so "/music/a.mp3" gives "a.mp3" and
     * "C:\v\b.avi" gives "b.avi". With no separator the path is returned whole.
     */
    static String getFileName(String path)
    {
		int slash=path.lastIndexOf("/");
		if (slash<path.lastIndexOf("\\"))
			slash=path.lastIndexOf("\\");
		
		if (slash>=0)
			return path.substring(slash+1);

		return path;		
    }
    
    /**
     * Returns the text from the last dot on, dot included, so "song.mp3" gives ".mp3". With no dot
     * the result is an empty string.
     */
    static String getExtension(String path)
    {
		int dot=path.lastIndexOf(".");
		if (dot>=0)
			return path.substring(dot);
		
		return "";
    }
    
    /**
     * Resolves a trailing ".." by removing it and the last folder name, keeping the separator
     * before it. "C:\a\b\.." becomes "C:\a\" and "/x/y/.." becomes "/x/". Other paths come back
     * unchanged.
     */
    public static String normalizePath(String path)
    {
    	if (path.endsWith("\\.."))
    	{
    		// Dropping the three characters first leaves "C:\a\b", so lastIndexOf then finds the
    		// separator before the last folder.
    		path=path.substring(0,path.length()-3);
    		path=path.substring(0,path.lastIndexOf("\\")+1);
    	}
    	
    	if (path.endsWith("/.."))
    	{
    		path=path.substring(0,path.length()-3);
    		path=path.substring(0,path.lastIndexOf("/")+1);
    	}
    	
    	return path;
    }
    
    public static boolean isLocalUrl(String url)
    {    	
    	return (url.toLowerCase().startsWith("http://"+getLocalIp()+":4444"));
    }
    
    /**
     * When the monitor reports a connection, a TCP socket to VLC's host and port is opened and its
     * local address read, giving the interface that reaches VLC. Otherwise, or on an IOException,
     * the first non-loopback address without a ':' (so IPv4) is returned. Null is returned when
     * there is none.
     */
    public static String getLocalIp()
    {
    	try
        {
            boolean httpStatus=VLCMonitor.getStatus().isConnected();
            if (httpStatus)
            {            	
                Socket socket = new Socket(VLCDirect.vlcHost,Integer.parseInt(VLCDirect.vlcPort));
                InetAddress saddress = socket.getLocalAddress();
                // The socket is closed right after its local address is read, and no data is sent
                // over it.
                socket.close();
                if (saddress.getHostAddress()!=null)
                {
                	 return saddress.getHostAddress();
                } 
                                        
            }                    
        } 
        catch (IOException e) 
        {                 
            
        } 
    	
        try
        {
	        InetAddress address;
	
	        for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) 
	        {
	            NetworkInterface intf = (NetworkInterface)en.nextElement();
	
	            for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) 
	            {
	                address = (InetAddress)enumIpAddr.nextElement();
	                if (!address.isLoopbackAddress())
	                	if (!address.getHostAddress().toString().contains(":"))
	                		return address.getHostAddress().toString();
	            }
	        }
        } 
        catch (SocketException ex) 
        {                
            
        }
        
    	return null;
    }
    
    /**
     * Collects every non-loopback address without a ':' from all interfaces, in the order the
     * system lists them. A SocketException returns the list as it stands.
     */
    public static List getLocalIpAddresses()
    {
    	List ipAddresses=new ArrayList();
    	
        try
        {
	        InetAddress address;
	
	        for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) 
	        {
	            NetworkInterface intf = (NetworkInterface)en.nextElement();
	
	            for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) 
	            {
	                address = (InetAddress)enumIpAddr.nextElement();
	                if (!address.isLoopbackAddress())
	                	if (!address.getHostAddress().toString().contains(":"))
	                		ipAddresses.add(address.getHostAddress().toString());
	            }
	        }
        } 
        catch (SocketException ex) 
        {                
            
        }
        
        return ipAddresses;
    }
    
    /**
     * Formats milliseconds as [h:]mm:ss, and hours appear unpadded only when nonzero. 3725000
     * gives "1:02:05", 65000 gives "01:05", and 1999 gives "00:01" because seconds are truncated.
     */
    public static String formatDuration(long duration)
    {
		long hours=duration/(60*60*1000);
		long minutes=(duration%(60*60*1000))/(60*1000);
		long seconds=(duration%(60*60*1000))%(60*1000)/1000;
		
		String s="";
		String spacer="";
		
		if (hours>0)
		{
			s=s+String.valueOf(hours);
			spacer=":";
		}
		
		if (minutes>=10)
			s=s+spacer+String.valueOf(minutes);
		else
			s=s+spacer+"0"+String.valueOf(minutes);

		
		if (seconds>=10)
			s=s+":"+String.valueOf(seconds);
		else
			s=s+":0"+String.valueOf(seconds);
		
		return s;    	
    }
    
    // Keeps the first three digits and appends the matching unit (B, KB, MB, GB, TB)
    public static final String formatSize(long size)
    {
    	// Each pass cuts three digits and moves up one unit in steps of 1000, so 1536 leaves "1"
    	// with unit 1 (KB).
    	String s=String.valueOf(size);
    	int unit=0;
    	
    	while (s.length()>3)
    	{
    		s=s.substring(0,s.length()-3);
    		unit++;
    	}
    	
    	StringBuffer buffer=new StringBuffer();
    	buffer.append(s);
    	
    	// One remaining digit gets two decimals and two digits get one, both cut from the original
    	// digits without rounding. 1536 gives "1.53 KB", 25000 gives "25.0 KB", 500 gives "500 B"
    	// and 5 gives "5 B".
    	if (s.length()==1 && String.valueOf(size).length()>=3)
    	{
    		buffer.append(".");
    		buffer.append(String.valueOf(size).substring(1,3));
    	}
    	else if (s.length()==2 && String.valueOf(size).length()>=3)
    	{
    		buffer.append(".");
    		buffer.append(String.valueOf(size).substring(2,3));
    	}
    	
    	// From 10^15 upward the unit count reaches 5, and no unit text is appended.
    	if (unit==0)
    		buffer.append(" B");
    	else if (unit==1)
    		buffer.append(" KB");
    	else if (unit==2)
    		buffer.append(" MB");
    	else if (unit==3)
    		buffer.append(" GB");
    	else if (unit==4)
    		buffer.append(" TB");
    	
    	return buffer.toString();
    }
    
    /**
     * Scans MediaStore's external videos, sorted by title, into the given index or a new one.
     * foldersByPath maps each parent folder to its items keyed by path, folderPaths lists folders
     * in first-seen order, and videosByFolder keeps each folder's items in cursor order.
     */
    public static MediaIndex loadVideos(Activity activity,MediaIndex mediaIndex)
    {
    	if (mediaIndex==null)
    		mediaIndex=new MediaIndex();
    	
    	try 
    	{    	
	        String[] projection = new String[]{MediaStore.Video.Media._ID,MediaStore.Video.Media.TITLE,MediaStore.Video.Media.ARTIST,MediaStore.Video.Media.ALBUM,MediaStore.Video.Media.DURATION,MediaStore.Video.Media.DATA};
	        Cursor cursor=activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.TITLE);
	        
		    // The counter restarts at 0 even for an existing index, so ids run from 1 for this
		    // scan while earlier entries stay in the maps.
		    mediaIndex.videoCount=0;
		    
	        if (cursor!=null)
	        {
	        	// startManagingCursor ties the cursor to the activity's lifecycle, so it is not
	        	// closed here.
	        	activity.startManagingCursor(cursor);
	        	cursor.moveToFirst();
	        	
	        	String parentPath;
	        	
	        	while(!cursor.isAfterLast())
	        	{        	   
	        	   String path=cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
	        	   
	        	   // Rows without a file path are skipped and get no id.
	        	   if (path!=null)
	        	   {
		        	   File file=new File(path);        	   
		        	   
		        	   String realPath=file.getAbsolutePath();
		        	   
		        	   PhoneMediaItem mediaFile=new PhoneMediaItem(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)),
						   									  realPath,
						   									  cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ARTIST)), 
						   									  cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE)),
						   									  cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)),
						   									  cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ALBUM)),
						   									  0,
						   									  1);		        	   		           	   
		        		        	   
		        	   mediaIndex.videoCount++;
		        	   // The item's id is overwritten with the running count, so ids follow title
		        	   // order: 1, 2, 3 and so on.
		        	   mediaFile.id=mediaIndex.videoCount;
		        	                 
		        	   File parent=file.getParentFile();
		        	   // A file with no parent is filed under "/".
		        	   if (parent!=null)
		        		   parentPath=parent.getAbsolutePath();
		        	   else
		        		   parentPath="/";
		        	   		        	      
		        	   // All three folder structures are created together the first time a folder
		        	   // is seen, so the gets that follow find entries for that path.
		        	   if (!mediaIndex.foldersByPath.containsKey(parentPath))
		        	   {   	
		        		   mediaIndex.foldersByPath.put(parentPath,new VideoMap());
			           	   mediaIndex.folderPaths.add(parentPath);
			           	   mediaIndex.videosByFolder.put(parentPath,new VideoList());
		        	   }
		        	   
		        	   VideoMap index=mediaIndex.foldersByPath.get(parentPath);            	   
		        	   index.put(mediaFile.path,mediaFile);
		        	       
		        	   VideoList folder=mediaIndex.videosByFolder.get(parentPath);
		        	   folder.add(mediaFile);	        	   
	        	   }
	        	   
	        	   cursor.moveToNext();
	        	}
	        	
	        	
	        }
        
    	}
        catch(SQLiteDiskIOException ex)
        {
        	// A database I/O error shows a toast and a StaleDataException is ignored. In both
        	// cases the index built so far is returned.
        	Toast.makeText(activity,"Error accessing folders database. Try restarting device",Toast.LENGTH_LONG).show();
        }
        catch(StaleDataException ex)
        {
        	
        }
        
        
        return mediaIndex;
    }

    /**
     * Scans external images the same way with type 3. DATE_TAKEN fills the artist slot,
     * DESCRIPTION the album slot, and column 0 (the _ID) the duration slot. The query's exceptions
     * are not caught here, and the cursor is closed at the end.
     */
    public static MediaIndex loadImages(Activity activity,MediaIndex mediaIndex)
    {
    	String[] projection = new String[]{MediaStore.Images.Media._ID,MediaStore.Images.Media.TITLE,MediaStore.Images.Media.DATE_TAKEN,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.DESCRIPTION,MediaStore.Images.Media.DATA};
    	Cursor cursor=activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.TITLE);
    	
    	if (mediaIndex==null)
    		mediaIndex=new MediaIndex();
    		   
	    // Images use videoCount as their running counter, and it restarts at 0 here.
	    mediaIndex.videoCount=0;
	    
        if (cursor!=null)
        {
        	cursor.moveToFirst();
        	
        	String parentPath;
        	
        	while(!cursor.isAfterLast())
        	{        	   
        	   String path=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        	   
        	   if (path!=null)
        	   {
	           	   File file=new File(path);        	   
	           	   
	           	   String realPath=file.getAbsolutePath();
	        	   
	           	   PhoneMediaItem mediaFile=new PhoneMediaItem(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
			        								   realPath,
			        								   cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)), 
			        								   cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE)),
			        								   cursor.getLong(0),
			        								   cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION)),
			        								   0,
			        								   3);           
	        	   		        	   
	        	   mediaIndex.videoCount++;
	        	   mediaFile.id=mediaIndex.videoCount;
	        	                
	        	   File parent=file.getParentFile();
	        	   if (parent!=null)
	        		   parentPath=parent.getAbsolutePath();
	        	   else
	        		   parentPath="/";
	        	   		        	      
	        	   if (!mediaIndex.foldersByPath.containsKey(parentPath))
	        	   {   	
	        		   mediaIndex.foldersByPath.put(parentPath,new VideoMap());
		           	   mediaIndex.folderPaths.add(parentPath);
		           	   mediaIndex.videosByFolder.put(parentPath,new VideoList());
	        	   }
	        	   
	        	   
	        	   VideoMap index=mediaIndex.foldersByPath.get(parentPath);            	   
	        	   index.put(mediaFile.path,mediaFile);
	        	   
	        	   // If adding an item runs out of memory, all per-folder lists are dropped, the
	        	   // user is told and a garbage collection is requested. foldersByPath and
	        	   // folderPaths keep their entries.
	        	   try
	        	   {
		        	   VideoList folder=mediaIndex.videosByFolder.get(parentPath);
		        	   folder.add(mediaFile);
	        	   }
	        	   catch(OutOfMemoryError ex)
	        	   {
	        		   mediaIndex.videosByFolder.clear();
	        		   Toast.makeText(activity,"Too much videos found. Not enough momery to load the list",Toast.LENGTH_LONG).show();
	        		   System.gc();
	        	   }        		   
        	   }
        	   
        	   cursor.moveToNext();
        	}        	
        	cursor.close();
        }
        
        return mediaIndex;
    }
    
    /**
     * Sends a GET to VLC and returns the body, status and WWW-Authenticate header. The code is the
     * server's status when it answered, -1 when no connection was made or no stream came back, and
     * -2 after three NullPointerExceptions.
     */
    public static HttpResponse fetchResponse(String url,int timeout)
    {
        IOException httpError;
        boolean connected=false;
        
        HttpURLConnection connection=null;
        String authHeader;

        try
        {
            URL requestUrl = new URL(url);

            connection =  (HttpURLConnection)requestUrl.openConnection();
            
            // Uses Basic authentication with an empty user name: Base64 of ":" plus the password.
            // The password comes from VLCDirect while its instance exists and from VLCMonitor
            // otherwise.
            String pass="";
            if (VLCDirect.instance!=null)
            	pass=":"+VLCDirect.httpPassword;
            else
            	pass=":"+VLCMonitor.httpPassword;
            
            Log.d("VLC", "AAA");

            connection.setRequestProperty  ("Authorization", "Basic "+ new String(Base64Encoder.encode(pass.getBytes())));


            // With timeout > 0 the connect timeout is that value, but the read timeout is
            // VlcCommands.statusTimeout. Otherwise the defaults stay.
            if (timeout>0)
            {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(VlcCommands.statusTimeout);
            }

            InputStream is;

            int tries=0;

            // A NullPointerException from connect or getInputStream is retried after a 3 ms sleep,
            // and the third one returns code -2.
            while(true)
            {
                try
                {
                    connection.connect();
                    // connected turns true once connect returns. A later IOException therefore
                    // means the server answered, and its status is read below instead of returning
                    // -1.
                    connected=true;
                    is = connection.getInputStream();
                    break;
                }
                catch(NullPointerException ex)
                {
                    try
                    {
                        Thread.sleep(3);
                    } 
                    catch (InterruptedException e) 
                    {                    
                    }

                    tries++;

                    if (tries>2)
                    	return new HttpResponse("",-2,null);
                }
            }

            if (is!=null)
            {
	            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	
	             StringBuffer body = new StringBuffer();
	
	             String line = "";
	             
	             // readLine drops line breaks, so the body is all lines joined without separators.
	             while ((line = reader.readLine()) != null)
	             {
	                 body.append(line);
	             }
	
	             reader.close();
	             is.close();
	             int code = connection.getResponseCode();
	         
	             authHeader = connection.getHeaderField("WWW-Authenticate");
	
	             connection.disconnect();
	
	             return new HttpResponse(body.toString(),code,authHeader);
            }

            return new HttpResponse("",-1,null);
        }
        catch (IOException ex)
        {
            // Android throws FileNotFoundException for an HTTP error code such as 401, the desktop
            // JDK a plain IOException; either way VLC answered and its code is read below.
            if (!connected)
            {
            	ex.printStackTrace();
            	return new HttpResponse("",-1,null);
            }
            httpError = ex;
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        	
        	return new HttpResponse("",-1,null);
        }

        try
        {
            httpError.printStackTrace();

            // The status read here, such as 401 with its challenge header, lets callers tell a
            // refused password from no server. If reading it fails, the code is -1 but the header
            // is still taken.
            int code = connection.getResponseCode();

            authHeader = connection.getHeaderField("WWW-Authenticate");
            
            return new HttpResponse("",code,authHeader);
        }
        catch (IOException ex)
        {
            authHeader = connection.getHeaderField("WWW-Authenticate");

            return new HttpResponse("",-1,authHeader);
        }
        finally
        {
            // Disconnects on both returns of this block.
            connection.disconnect();
        }
    }
    
    /**
     * Opens a raw stream with the same Basic header, but the password comes only from VLCDirect,
     * leaving ":" when there is no instance. Both timeouts take the given value when it is
     * positive. Any exception yields null, and the caller closes the stream.
     */
    public static InputStream openStream(String url,int timeout)
    {

    	InputStream is = null;

        try
        {
            URL requestUrl = new URL(url);

            java.net.URLConnection connection =  requestUrl.openConnection();
            
            String pass=":";
            if (VLCDirect.instance!=null)
            	pass=":"+VLCDirect.httpPassword;
            
            connection.setRequestProperty  ("Authorization", "Basic "+ new String(Base64Encoder.encode(pass.getBytes())));


            if (timeout>0)
            {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
            }

            is = connection.getInputStream();                       
        }
        catch (Exception ex)
        {
        }


        return is;
    }
    
    /**
     * Lists the entry names the filter accepts, or all of them when the filter is null. A null
     * path, a non-directory or a failed listing gives an empty array, never null.
     */
    public static String[] listFiles(String path,FilenameFilter filter)
    {
    	if (path==null)
    		return new String[0];
    	
    	File f=new File(path); 
    	
    	if (!f.isDirectory())
    		return new String[0];

    	String[] list=f.list(filter);

    	if (list==null)
    		return new String[0];

    	return list;    	
    }

    /**
     * True when the MD5 hex of hardcode plus a fixed suffix equals hexCode, ignoring case. Because
     * md5 drops leading zeros, hexCode has to match that unpadded form.
     */
    public static boolean verifyCode(String hardcode,String hexCode)
    {	
	    return (StreamValidator.md5(hardcode+"VLCDIRECT").equalsIgnoreCase(hexCode));
    }

    /**
     * Returns the device's ANDROID_ID secure setting in lowercase.
     */
    public static String getAndroidId(ContentResolver cr)
    {
    	return Settings.Secure.getString(cr,Settings.Secure.ANDROID_ID).toLowerCase();
    }
    
    /**
     * Returns this package's versionName, or an empty string when the package manager cannot find
     * it.
     */
    public static String getVersionName(Context context)
    {
		try
		{
			PackageInfo packageInfo=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		    String appVersion=packageInfo.versionName;
		    return appVersion;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{			
			e.printStackTrace();
		}  
		
		return "";
    }
    
    /**
     * Resolves a market details intent and returns true only if a handling activity's package name
     * starts with com.android.vending. Any id in the URI is enough to find the apps that handle
     * the market scheme.
     */
    public static boolean hasPlayStore(Context context)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dummy"));

        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);

        if (resolveInfoList!=null && resolveInfoList.size() > 0)
        {
            for (int i=0;i<resolveInfoList.size();i++)
            {
                if (resolveInfoList.get(i).activityInfo.packageName.startsWith("com.android.vending"))
                    return true;
            }
        }


        return false;
    }
       
}
