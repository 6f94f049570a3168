/*
 * Plain container of lookup tables: folder path to VideoMap, folder path to VideoList, a list of
 * folder paths, and a public video count, all starting empty.
 */
package com.valrito.vlcdirectprofree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MediaIndex
{    
	Map<String, VideoMap> foldersByPath=new HashMap<String, VideoMap>();
    List<String> folderPaths=new ArrayList<String>();
    Map<String, VideoList> videosByFolder=new HashMap<String, VideoList>();
    public int videoCount=0;
}
