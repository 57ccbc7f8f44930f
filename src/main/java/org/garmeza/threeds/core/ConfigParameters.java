package org.garmeza.threeds.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.garmeza.threeds.core.exceptions.InvalidInputException;

/**
 * Runtime parameters for SDK initialization.
 * <p>
 * Contains directory servers mapped by their id and additional parameters organized in named groups.
 * Represents method argument of the <code>ThreeDS2Service.initializeWithConfig(Context, ConfigParameters, String, UiCustomization)</code> method
 *
 */
public class ConfigParameters {

	/**
	 * Group used whenever a caller passes a null group name. The constructor creates it, so it
	 * always exists.
	 */
	public static final String DEFAULT_GROUP = "default";

	public Map<String, Map<String, String>> parameterGroups;
	public Map<String, DirectoryServer> directoryServers;

	/**
	 * Creating the default group here lets getParameter and removeParameter find it before
	 * anything is set.
	 */
	public ConfigParameters() {
		this.parameterGroups = new HashMap<>();
		this.directoryServers = new HashMap<>();
		this.parameterGroups.put(DEFAULT_GROUP, new HashMap<>());
	}

	/**
	 * Keys by getId(). A second server with the same id replaces the first, and a null id becomes
	 * a null key.
	 */
	public void addDirectoryServer(final DirectoryServer directoryServer) {
		directoryServers.put(directoryServer.getId(), directoryServer);
	}

	public void addDirectoryServers(List<DirectoryServer> directoryServers) {
		for (DirectoryServer dirServer : directoryServers)
			addDirectoryServer(dirServer);
	}

	/**
	 * Sets a configuration parameter for the specified group.
	 *
	 * @param groupName
	 *            Group name to use.
	 * @param paramName
	 *            Name of the parameter.
	 * @param paramValue
	 *            Value of the parameter.
	 */
	public void setParameter(String groupName, String paramName, String paramValue) {
		// Null names and values are rejected. Null group names are mapped to the default group
		// instead.
		if (paramName == null)
			throw new InvalidInputException("The 'paramName' argument can not be null!");
		if (paramValue == null)
			throw new InvalidInputException("The 'paramValue' argument can not be null!");

		// conform group and parameter names to lower case
		groupName = groupName == null ? DEFAULT_GROUP : groupName;
		// Lowercasing makes lookups case-insensitive: "Default"/"KEY" and "default"/"key" refer to
		// the same entry.
		groupName = groupName.toLowerCase();
		paramName = paramName.toLowerCase();

		if (parameterGroups.containsKey(groupName)) {
			// Setting the same name twice throws instead of overwriting. Call removeParameter
			// first to change a value.
			if (parameterGroups.get(groupName).containsKey(paramName))
				throw new InvalidInputException(String
						.format("Parameter '%s' is already specified in group '%s'", paramName, groupName));

			parameterGroups.get(groupName).put(paramName, paramValue);
		} else {
			// A group is created the first time a parameter is added to it.
			Map<String, String> group = new HashMap<>();
			group.put(paramName, paramValue);
			parameterGroups.put(groupName, group);
		}
	}

	public Map<String, DirectoryServer> getDirectoryServers() {
		return directoryServers;
	}

	/**
	 * Returns a previously set configuration parameter for the specified group or <code>null</code>if no such parameter exists in the specified
	 * group.
	 *
	 * @param groupName
	 *            Group name to use.
	 * @param paramName
	 *            Name of the parameter.
	 */
	public String getParameter(String groupName, String paramName) {
		if (paramName == null)
			throw new InvalidInputException("The 'paramName' argument can not be null!");

		groupName = groupName == null ? DEFAULT_GROUP : groupName;
		groupName = groupName.toLowerCase();
		paramName = paramName.toLowerCase();

		// An unknown group gives null, the same as a missing parameter.
		if (parameterGroups.containsKey(groupName))
			return parameterGroups.get(groupName).get(paramName);
		else
			return null;
	}

	/**
	 * Removes a configuration parameter from the specified group.
	 *
	 * @param groupName
	 *            Group name to use.
	 * @param paramName
	 *            Name of the parameter.
	 * @return The value of the removed parameter or <code>null</code> if parameter with specified name didn't exist in the group.
	 */
	public String removeParameter(String groupName, String paramName) {
		if (paramName == null)
			throw new InvalidInputException("The 'paramName' argument can not be null!");

		groupName = groupName == null ? DEFAULT_GROUP : groupName;
		groupName = groupName.toLowerCase();
		paramName = paramName.toLowerCase();

		// Stays null when either the group or the parameter is missing.
		String value = null;
		if (parameterGroups.containsKey(groupName)) {
			Map<String, String> group = parameterGroups.get(groupName);
			if (group.containsKey(paramName)) {
				value = group.remove(paramName);
				// delete custom groups when become empty
				if (!DEFAULT_GROUP.equals(groupName) && group.isEmpty())
					parameterGroups.remove(groupName);
			}
		}
		return value;
	}

}
