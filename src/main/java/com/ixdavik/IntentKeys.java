/*
 * Constants for an activity request code and for intent extra keys, grouped in nested interfaces.
 */
package com.ixdavik;

public interface IntentKeys {

	public interface RequestCodes {
		
		public final static int requestCode = 1;
		
	}
	
	public interface ExtraKeys {
		
		public final static String extraValue = "EXTRA";
		public final static String extraName = "NAME";
		public final static String extraIndex = "INDEX";
		
	}
	
}
