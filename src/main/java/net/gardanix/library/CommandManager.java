package net.gardanix.library;

import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;

public class CommandManager implements CommandExecutor {

	/**
	 * Main command name to subcommand name to command class. Subcommand keys are stored trimmed
	 * and lower-cased, and classes are instantiated per call, so no state carries between calls.
	 */
	private static TreeMap<String, TreeMap<String, Class<? extends Command>>> BY_NAME = Maps.newTreeMap();
	
	public static void executeCommand(String mainCommand, CommandSender sender, String cmdName, String[] arguments) {
		// Unknown main commands are ignored silently; only unknown subcommands get a message.
		if (!BY_NAME.containsKey(mainCommand)) return;
		TreeMap<String, Class<? extends Command>> underCmd = BY_NAME.get(mainCommand);
		// Subcommand keys are stored lower-cased.
		cmdName = cmdName.toLowerCase();
		
		if (!underCmd.containsKey(cmdName)) {
			String msg = String.format("%s[%sOrbLib%s]%s The command %s could not be found under the main command %s", ChatColor.DARK_GRAY, ChatColor.GREEN, ChatColor.DARK_GRAY, ChatColor.RED, cmdName, mainCommand.toLowerCase());
			sender.sendMessage(msg);
			return;
		}
		try {
			Class<? extends Command> commandClass =  underCmd.get(cmdName);
			
			// Needs an accessible no-argument constructor; if it fails, or execute throws, the
			// exception is only logged.
			Command cmd = commandClass.newInstance();
			
			cmd.execute(sender, arguments);
		} catch (Exception e) {
			Logger.log(LogLevel.ERROR, e.getLocalizedMessage());
		}
	}

	/**
	 * Returns false when this command class is already registered under the main command, and
	 * throws when Bukkit has no such command.
	 */
	public static boolean registerCommand(String mainCommand, Command command) {
		PluginCommand pCmd = Bukkit.getPluginCommand(mainCommand);
		if (pCmd != null) {
			pCmd.setExecutor(new CommandManager());
			// Get the class
			Class<? extends Command> c = command.getClass();
			
			// Create the TreeMap for the command
			TreeMap<String, Class<? extends Command>> underCmd = Maps.newTreeMap();
			
			// Check if there is a command under that key
			if (BY_NAME.containsKey(mainCommand)) {
				// if so, get it
				underCmd = BY_NAME.get(mainCommand);
			} else {
				// otherwise register the underCmd and put it into the command By Name
				BY_NAME.put(mainCommand, underCmd);
			}
			
			// Register the new command to the command By Name TreeMap
			if (!underCmd.containsValue(c)) {
				// For example, " Help " is stored as "help".
				underCmd.put(command.getName().trim().toLowerCase(), c);
				return true;
			}else return false;
		} else throw new CommandNotRegisteredException(mainCommand);
			
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
		String mainCommand = command.getName();
		// The first argument selects the subcommand and the rest are passed on.
		if (!BY_NAME.containsKey(mainCommand)) return false;
		// Start off with passing on any underCommnds
		if (args.length > 1) {
			// Set up the arguments for the underCommand
			String[] arguments = new String[args.length - 1];
			// Copy the arguments to the new array
			System.arraycopy(args, 1, arguments, 0, args.length - 1);
			// Get the sub command to be executed
			String underCommand = args[0];
			
			executeCommand(mainCommand, sender, underCommand, arguments);
		}// Now for the main command in case one is set
		else if  (args.length == 1) {
			executeCommand(mainCommand, sender, args[0], new String[0]);
		} else {
			// With no arguments the help subcommand runs.
			executeCommand(mainCommand, sender, "help", new String[0]);
		}
		// Always true once the main command is known, so Bukkit never prints the usage string.
		return true;
	}

}
