/*
 * Writes prefixed log lines to standard output. DEBUG lines print only when the plugin config's
 * general.debug is true or absent, and every other level always prints.
 */
package net.gardanix.library;

import java.io.PrintStream;

public class Logger {

	public static void log(LogLevel level, String message) {
		PrintStream out = System.out;
		switch (level) {
		case DEBUG:
			// This needs OrbLib's instance, which is set in onLoad. Before that, getPlugin()
			// returns null and this line throws.
			if (OrbLib.getPlugin().getConfig().getBoolean("general.debug", true)) out.println(String.format("[Orb][Debug]: %s", message));
			break;
		case WARNING:
			out.println(String.format("[Orb][Warning]: %s", message));
			break;
		case ERROR:
			out.println(String.format("[Orb][Error]: %s", message));
			break;
		case FATAL:
			out.println(String.format("[Orb][Fatal]: %s", message));
			break;
		default:
			// Do nothing
			break;
		}
	}
}
