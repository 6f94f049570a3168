/*
 * SAX handler that turns each <element> start tag into a FileEntry built from its type, size,
 * name, path and extension attributes. The entries are appended to elements in document order.
 */
package com.valrito.vlcdirectprofree;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ElementListHandler extends DefaultHandler {
   	List elements = new LinkedList();
   	public ElementListHandler() { super(); }

    public void startElement(String namespaceURI, String localName,
    		String qName, Attributes atts) {
    	if (localName.equals("element")) {
    		long size = 0;
    		// A missing or non-numeric size attribute makes parseLong throw NumberFormatException,
    		// so the size stays 0.
    		try { size = Long.parseLong(atts.getValue("size")); } catch(NumberFormatException e) {}
    		elements.add(new FileEntry(
    				atts.getValue("type"),
    				size,
    				atts.getValue("name"),
    				atts.getValue("path"),
    				atts.getValue("extension")));
    	}
    }	
}
