/*
 * Subcommand named "help" that sends the sender one "Help:" line.
 */
package net.gardanix.library.commands;

import net.gardanix.library.Command;

import org.bukkit.command.CommandSender;

public class HelpCommand implements Command {

	@Override
	public boolean execute(CommandSender sender, String[] arguments) {
		sender.sendMessage("Help:");
		// CommandManager.executeCommand discards this return value, so false has no effect there.
		return false;
	}

	@Override
	public String getHelpMessage() {
		return "Shows the help message";
	}
	
	@Override
	public String getName() {
		return "help";
	}
	
}
