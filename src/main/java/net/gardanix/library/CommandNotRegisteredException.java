/*
 * Unchecked exception whose message quotes the given command name as not registered with Bukkit.
 */
package net.gardanix.library;

public class CommandNotRegisteredException extends RuntimeException {
	private static final long serialVersionUID = 353688145392988864L;

	public CommandNotRegisteredException(String command) {
		super(String.format("Bukkit command \"%s\" not registered", command));
	}
}
