/*
 * String key constants, one of them the key name for the push client id.
 */
package com.ixdavik;

public interface AuthKeys {

	final static String keyOne = "YOUR_KEY_ONE";

	final static String keyTwo = "YOUR_KEY_TWO";

	final static String keyThree = "YOUR_KEY_THREE";

	// 推送ID
	final static String pushCidKey = "PUSH_CID";

}
