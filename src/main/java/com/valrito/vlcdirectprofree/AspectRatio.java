/*
 * Defines a fixed set of aspect ratios (4:3, 5:4, 16:9 and a fullscreen marker), each one added by
 * its constructor to the shared instances list in declaration order. fit returns the largest size
 * of that ratio that fits inside a given box.
 */
package com.valrito.vlcdirectprofree;

import java.util.ArrayList;
import java.util.List;

public class AspectRatio {
	/**
	 * This field must be declared before the constants, because static fields initialize in
	 * textual order and each constructor adds to this list.
	 */
	public static List instances = new ArrayList();
	public static AspectRatio FOUR_THREE = new AspectRatio(4, 3);
	public static AspectRatio FIVE_FOUR = new AspectRatio(5, 4);
	public static AspectRatio SIXTEEN_NINE = new AspectRatio(16, 9);
	public static AspectRatio FULLSCREEN = createFullscreen();
	
	public int width = -1;
	public int height = -1;
	public boolean fullscreen = false;

	private AspectRatio(int width, int height) {
		this.width = width;
		this.height = height;
		this.fullscreen = false;
		instances.add(this);
	}
	
	private static AspectRatio createFullscreen() {
		AspectRatio ar = new AspectRatio(-1, -1);
		ar.fullscreen = true;
		return ar;
	}
	
	public Size fit(int width, int height) {
		if (fullscreen)
			return new Size(width, height);
		// Example: 16:9 in 800x600 gives h = floor(800/16*9) = 450, which fits, so the result is
		// 800x450. 4:3 in 800x450 gives h = 600, which is too tall, so width = floor(450/3*4) =
		// 600 and the result is 600x450.
		int h = (int) Math.floor( (float) width / this.width * this.height );
		if (h > height) {
			width = (int) Math.floor( (float) height / this.height * this.width );
			h = height;
		}
		
		return new Size(width, h);
	}
	
	/**
	 * Compares ratios as floats, so 16:9 equals 32:18.
	 */
	public boolean equals(Object o) {
		if (o instanceof AspectRatio)
			return ((float) ((AspectRatio) o).width) / ((AspectRatio) o).height ==
					(float) width / height;
		else return false;
		
	}
	
	public String toString() {
		return (fullscreen) ? "fullscreen" :
			width + ":" + height;
	}
}
