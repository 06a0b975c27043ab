/*
 * Caller categories. CallerInfo can pair CONTACT with STARRED.
 */
package unnamed;

public enum CallerType {
	BLOCKED,
	UNKNOWN,
	CONTACT,
	STARRED
};
