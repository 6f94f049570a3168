/*
 * SAX handler that builds a Playlist with one MediaItem per <leaf> element, taken from its id,
 * uri, name and duration attributes and from whether it has a current attribute. Character data is
 * collected in text, and when an art_url element closes, the collected text becomes the album art
 * of the last leaf added.
 */
package com.valrito.vlcdirectprofree;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class LeafListHandler extends DefaultHandler {
	String text = "";
	Playlist leaves = new Playlist();
    
   	public LeafListHandler() { super(); }
    public void characters(char ch[], int start, int length) {
	    int i = start;
	    int end = start + length;
	    while (i < end) {
	       	// The parser may deliver one text node in several chunks, so the chunks are appended.
	       	// Resetting text at every start and end tag keeps only the content read since the last
	       	// tag.
	       	text += ch[i++];
	    }
    }
    
    public void endElement(java.lang.String uri, java.lang.String localName,
            java.lang.String qName) {
    	if (localName.equals("art_url") && leaves.size() > 0) {
    		leaves.get(leaves.size() - 1).albumArt = text;
    	}
    	text = "";
    }
    
    public void startElement(String namespaceURI, String localName,
    		String qName, Attributes atts) {
    	if (localName.equals("leaf")) {
    		leaves.add(new MediaItem(
            		Integer.parseInt(atts.getValue("id")),
            		atts.getValue("uri"),
            		atts.getValue("name"),
            		atts.getIndex("current") >= 0,
            		Long.parseLong(atts.getValue("duration")),
            		""));
    	}
    	text = "";
    }	
}
