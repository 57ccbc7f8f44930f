package com.didi.sdk.data;

/**
 * 城市数据接口
 */
public interface CityDataGenerator {

	/**
	 * 获取城市ID
	 */
	public String getCityID();

	/**
	 * 获取城市http code
	 */
	public String getLocalCode();
	
}
