package net.gardanix.library;

import net.gardanix.library.commands.HelpCommand;
import net.gardanix.library.commands.ReloadCommand;
import net.gardanix.library.database.Database;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class OrbLib extends JavaPlugin {
	
	/**
	 * Set in onLoad; getPlugin returns null before then.
	 */
	private static OrbLib instance = null;
	
	@Override
	public FileConfiguration getConfig() {
		return super.getConfig();
	}
	
	public static OrbLib getPlugin() {
		return instance;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args) {
		// Reached only while the plugin is still the executor; onEnable hands /or to a
		// CommandManager.
		if (cmd.getName().equalsIgnoreCase("or")) {
			Logger.log(LogLevel.DEBUG, "Arguments: " + args.length);
			// Start off with passing on any underCommnds
			if (args.length > 1) {
				// Set up the arguments for the underCommand
				String[] arguments = new String[args.length - 1];
				// Copy the arguments to the new array
				System.arraycopy(args, 1, arguments, 0, args.length - 1);
				// Get the sub command to be executed
				String underCommand = args[0];
				
				CommandManager.executeCommand("or", sender, underCommand, arguments);
			}// Now for the main command in case one is set
			else if  (args.length == 1) {
				CommandManager.executeCommand("or", sender, args[0], new String[0]);
			} else {
				CommandManager.executeCommand("or", sender, "help", new String[0]);
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void onDisable() {
		// Releases the shared connection; getDatabase would open a new one if none existed.
		Database.getDatabase().close();
	}
	
	@Override
	public void onEnable() {
		// Enabling the /or command
		getCommand("or").setLabel("or");
		getCommand("or").setExecutor(new CommandManager());
		
		getCommand("or").setDescription("The main Orb command");
		// Bukkit checks this permission before the executor runs and sends the message below when
		// it fails.
		getCommand("or").setPermission("orb.command.main");
		getCommand("or").setPermissionMessage(ChatColor.RED + "You don't have permission to use this command");
		getCommand("or").setUsage("/<command> [command] [arguments]");
		// Here and not in onLoad: the server declares /or only when enabling the plugin, and
		// registerCommand throws if /or is not declared.
		CommandManager.registerCommand("or", new HelpCommand());
		CommandManager.registerCommand("or", new ReloadCommand());
	}
	
	@Override
	public void onLoad() {
		// Must come first: Logger, Database and the commands all reach the config through this
		// instance.
		instance = this;
		// Writes the bundled config only when no config file exists yet.
		this.saveDefaultConfig();
		getConfig().options().copyDefaults(true);
		// Enabling the database connection
		Database.getDatabase();
	}
	
	@Override
	public void reloadConfig() {
		super.reloadConfig();
	}
}
