package com.valrito.vlcdirectprofree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MediaIndex
{    
	Map foldersByPath=new HashMap();
    List folderPaths=new ArrayList();
    Map videosByFolder=new HashMap();
    public int videoCount=0;
}
