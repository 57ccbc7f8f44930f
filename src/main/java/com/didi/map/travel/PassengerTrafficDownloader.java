/*
 * Posts content and returns the traffic segments for a passenger route.
 */
package com.didi.map.travel;

import java.util.List;

public interface PassengerTrafficDownloader {
	public List<PassengerTrafficItem> doTrafficPost(String content);
}
