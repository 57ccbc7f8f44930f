package com.didi.sdk.data;

/**
 * 国家数据接口
 */
public interface CountryDataGenerator {

	/**
	 * 获取国家名字
	 */
	public String getLocCountry();


	/**
	 * 获取国家ID
	 */
	public String getLocCountryId();
}
