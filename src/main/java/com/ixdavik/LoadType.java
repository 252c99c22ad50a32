/*
 * Distinct int codes for the loading, refresh and load-more cases.
 */
package com.ixdavik;

public interface LoadType {

	final static int loadingType = 3;

	final static int refreshType = 20;

	final static int loadMoreType = 21;

}
