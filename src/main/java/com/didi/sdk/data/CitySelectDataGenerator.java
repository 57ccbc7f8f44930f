package com.didi.sdk.data;

/**
 * Supplies the city the user has picked, which can differ from the located city in
 * CityDataGenerator.
 */
public interface CitySelectDataGenerator {
	
	/**
	 * 获取当前选择的城市id
	 * @return 当前选择的城市id
	 */
	public String getSelectCityID();
	
	/**
	 * 获取当前选择的城市code
	 * @return 当前选择的城市code
	 */
	public String getSelectLocalCode();
	
}
