/*
 * Lists three requirement levels: REQUIRED, RECOMMENDED and OPTIONAL.
 */
package com.nimbusds.jose;

public enum Requirement {

	REQUIRED,

	RECOMMENDED,

	OPTIONAL
}
