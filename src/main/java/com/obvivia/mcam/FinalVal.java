/*
 * Holds one package-wide constant string, CO_ID, read without an instance.
 */
package com.obvivia.mcam;

public class FinalVal {

	public final static String CO_ID="YOUR_CO_ID";
	
	
}
