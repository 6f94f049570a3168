/*
 * Holds a mutable width and height pair; AspectRatio.fit returns one.
 */
package com.valrito.vlcdirectprofree;

class Size {
	public int width = 0;
	public int height = 0;
	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
