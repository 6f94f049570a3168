/*
 * Filename filter that accepts only names for which StreamValidator.mediaType returns 1, ignoring
 * the directory argument.
 */
package com.valrito.vlcdirectprofree;

import java.io.File;
import java.io.FilenameFilter;

class VideoFileFilter implements FilenameFilter
{
    @Override
    public boolean accept(File dir, String name) 
    {
    	if (StreamValidator.mediaType(name)==1)
    	{
    		return true;
    	}
    	
        return false;
    }
}
