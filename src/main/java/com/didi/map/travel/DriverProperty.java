/*
 * Plain holder of driver identity fields, passed to SameRouteAdapter.getRouteDownloader.
 */
package com.didi.map.travel;

public class DriverProperty {
	public String driverTicket;
	public String driverPhoneNumber;
	public long driverId;
	public String traverId;
}
