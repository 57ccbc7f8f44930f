package org.garmeza.threeds.core;

/**
 * Data container which holds information about possible security
 * vulnerabilities issues detected by SDK.
 *
 */
public final class Warning {

	/**
	 * Declared in order of increasing severity, so ordinal() and compareTo follow that ranking.
	 */
	public enum Severity {
		LOW, MEDIUM, HIGH
	}

	/*
	 * Unique warning identifier.
	 */
	public String id;

	/*
	 * Short warning explanation
	 */
	public String message;

	/*
	 * Warning priority.
	 */
	public Severity severity;

	/**
	 * Stores values unchecked. Any of them may be null.
	 */
	public Warning(final String id, final String message, final Severity severity) {
		this.id = id;
		this.message = message;
		this.severity = severity;
	}

	/**
	 * Retrieves SDK warning id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Retrieves SDK warning message.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Retrieves SDK warning severity.
	 */
	public Severity getSeverity() {
		return severity;
	}
}
