package org.garmeza.threeds.core;

import java.util.Map;

/**
 * Represents generic message extension data container
 */
public class MessageExtension {

	// Identifier of the extension.
	public String id;
	// Name of the extension.
	public String name;
	// Criticality of extension.
	public Boolean criticalityIndicator;

	// Data of the extension.
	public Map<String, Object> data;

	/**
	 * Boxed Boolean, so it returns null when criticality was never set.
	 */
	public Boolean getCriticalityIndicator() {
		return criticalityIndicator;
	}

	/**
	 * @return the data
	 */
	public Map<String, Object> getData() {
		return data;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	public void setCriticalityIndicator(Boolean criticalityIndicator) {
		this.criticalityIndicator = criticalityIndicator;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(Map<String, Object> data) {
		// The map is stored by reference, so later changes by the caller show through here.
		this.data = data;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

}
