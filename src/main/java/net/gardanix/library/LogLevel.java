/*
 * Severity levels that Logger switches on to choose a prefix.
 */
package net.gardanix.library;

public enum LogLevel {
	DEBUG,
	WARNING,
	ERROR,
	FATAL
}
