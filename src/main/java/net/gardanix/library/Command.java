/*
 * Contract for a subcommand: its lookup name, help text and action.
 */
package net.gardanix.library;

import org.bukkit.command.CommandSender;

public interface Command {
	boolean execute(CommandSender sender, String[] arguments);
	String getName();
	String getHelpMessage();
}
