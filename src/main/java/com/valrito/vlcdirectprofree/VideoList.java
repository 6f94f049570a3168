/*
 * ArrayList of PhoneMediaItem under its own type name, with no added members.
 */
package com.valrito.vlcdirectprofree;

import java.util.ArrayList;

class VideoList extends ArrayList<PhoneMediaItem>
{

}
