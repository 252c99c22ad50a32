/*
 * Int codes from 1 to 4 for the list, grid, map and detail view modes.
 */
package com.ixdavik;

public interface ViewMode {

	final static int listMode = 2;

	final static int gridMode = 1;

	final static int mapMode = 3;

	final static int detailMode = 4;
}
