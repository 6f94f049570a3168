/*
 * Adapter for an expandable list that groups media files by folder. loadVideos must run before the
 * list asks for groups or children. It loads the library from StreamValidator, adds images when
 * image streaming is allowed, then scans each known folder and adds files not yet indexed,
 * numbering them from the library's running count. Groups are the entries of folderPaths, and
 * children are each folder's items in videosByFolder order. The row views reuse or inflate layouts
 * and fill in title, size, duration and a thumbnail requested from ThumbnailCache.
 */
package com.valrito.vlcdirectprofree;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;

class VideoListAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private ThumbnailCache thumbnailLoader; 
	
   	/**
   	 * Null until loadVideos runs, and every group and child getter dereferences it.
   	 */
   	private MediaIndex library;

	public VideoListAdapter(Activity activity) {
        this.activity = activity;
        thumbnailLoader = new ThumbnailCache(activity);
    }

	public void loadVideos() {
		library = StreamValidator.loadVideos(activity, null);
		if (VLCDirect.allowImageStreaming)
			library = StreamValidator.loadImages(activity, library);
		// The scan filter follows the same flag as image loading, so scanned files are of the
		// kinds already loaded.
		FilenameFilter filter = (VLCDirect.allowImageStreaming)
				? new VideoOrImageFilter() : new VideoFileFilter(); 
		for (String folder : library.foldersByPath.keySet()) {
			String path;
			for (String f : StreamValidator.listFiles(folder, filter)) {
				if ((path = folder + "/" + f) != null) {
					File video = new File(path);
					String videoPath = video.getAbsolutePath();
					// Items in a folder's map are keyed by absolute path. For example, folder
					// "/sdcard/Movies" and file "a.mp4" look up "/sdcard/Movies/a.mp4".
					if (!library.foldersByPath.get(folder).containsKey(videoPath)) {
						PhoneMediaItem item = new PhoneMediaItem(0, videoPath, "", f, 0, "", video.length(), StreamValidator.mediaType(videoPath));
						// The new item's id comes from the incremented count, so with videoCount
						// at 5 it gets 6. The item is put in both the map and the list so that
						// lookups and display order stay in step.
						library.videoCount++;
						item.id = library.videoCount;
						library.foldersByPath.get(folder).put(videoPath, item);
						library.videosByFolder.get(folder).add(item);
					} else {
						// A file that is already indexed only has its size refreshed from disk.
						library.foldersByPath.get(folder).get(videoPath).size = video.length();
					}
				}
			}
	    }
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// groupPosition indexes folderPaths; loadVideos adds files but no folders, so the groups
		// are exactly the folders StreamValidator returned.
		final String folder = library.folderPaths.get(groupPosition);
        return library.videosByFolder.get(folder).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition ) {
		final String folder = library.folderPaths.get(groupPosition);
        return library.videosByFolder.get(folder).get(childPosition).id;
    }

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final PhoneMediaItem item = (PhoneMediaItem) getChild(groupPosition, childPosition);
		
        View row = convertView;
        // A recycled row that lacks the title view, such as a group row, is replaced by a fresh
        // inflate.
        if (row == null || row.findViewById(R.id.videoitem_title) == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            row = inflater.inflate(R.layout.videoitem, parent, false);
        }
        if (item != null) {
	        TextView textView = (TextView) row.findViewById(R.id.videoitem_title);
	        if (item.title != null && textView != null) {
	            textView.setText(item.title);
	        }
	        textView = (TextView) row.findViewById(R.id.videoitem_description);
	        if (textView != null) {
		        // A size of 0 is shown as blank text.
		        if (item.size != 0) textView.setText(StreamValidator.formatSize(item.size));
		        else textView.setText("");
	        }
	        textView = (TextView) row.findViewById(R.id.videoitem_length);
	        final String length = StreamValidator.formatDuration(item.duration);
	        if (length != null && textView != null) {
	        	// Type 1 shows its duration only once a thumbnail id is known; every other type
	        	// shows "(image)" instead.
	        	if (item.mediaType == 1) {
			        if (item.thumbnailId != 0)
			        	textView.setText(length);
			        else textView.setText("");
	        	} else textView.setText("(" + "image" + ")");
	        }
	        final ImageView icon = (ImageView) row.findViewById(R.id.videoitem_icon);
	        if (icon != null) {
	        	// The default icon is set first, so a recycled row never keeps a previous item's
	        	// picture when this item has no thumbnail.
	        	icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            icon.setImageResource(R.drawable.video_icon);
		        if (item.thumbnailId > 0) {
		        	// Type 1 requests a video thumbnail and type 3 an image thumbnail; any other
		        	// type keeps the default icon.
		        	if (item.mediaType == 1)
		        		thumbnailLoader.showVideoThumbnail(item.thumbnailId, icon);
		        	else if (item.mediaType == 3)
		        		thumbnailLoader.showImageThumbnail(item.thumbnailId, icon);
	            }
	        }
        }
		return row;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
        final String folder = library.folderPaths.get(groupPosition);
        return library.videosByFolder.get(folder).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return library.folderPaths.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return library.folderPaths.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids run 0, -1, -2 and so on, the negated position.
		return -groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View row = convertView;
        if (row == null || row.findViewById(R.id.videogroup_folder) == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            row = inflater.inflate(R.layout.videogroupitem, parent, false);
        }

        final String folder = (String) getGroup(groupPosition);
        TextView textView = (TextView) row.findViewById(R.id.videogroup_folder);
        if (folder != null && textView != null) {
            textView.setText(folder);
        }
        final int childCount = getChildrenCount(groupPosition);
        textView = (TextView) row.findViewById(R.id.videogroup_content);
        if (textView != null) {
            // Shows the folder's child count, for example "12 items".
            textView.setText(childCount + " items");
        }
		return row;
	}

	@Override
	public boolean hasStableIds() {
		// The list relies on getChildId and getGroupId returning the same id for the same entry
		// whenever the data is rebuilt.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
