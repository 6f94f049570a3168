/*
 * HashMap from String keys to PhoneMediaItem under its own type name, with no added members.
 */
package com.valrito.vlcdirectprofree;

import java.util.HashMap;

class VideoMap extends HashMap<String, PhoneMediaItem>
{

}
