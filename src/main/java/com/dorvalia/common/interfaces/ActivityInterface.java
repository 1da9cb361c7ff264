/*
 * Host contract: container view id for a fragment tag, and orientation.
 */
package com.dorvalia.common.interfaces;

public interface ActivityInterface {
	int getContainerViewId(String className);
	boolean isLandscape();
}
