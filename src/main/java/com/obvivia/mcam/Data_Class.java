/*
 * Keeps one static quality value, starting at 80, shared through static accessors.
 */
package com.obvivia.mcam;

public class Data_Class {
private static int quality=80;

public static int getQuality() {
	return quality;
}

public static void setQuality(int quality) {
	Data_Class.quality = quality;
}

	
}
