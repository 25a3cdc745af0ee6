// Stand-in for AMap search's AMapException: a search request that could not be made.
package com.amap.api.services.core;

public class AMapException extends Exception {

	public AMapException(String message) {
		super(message);
	}
}
