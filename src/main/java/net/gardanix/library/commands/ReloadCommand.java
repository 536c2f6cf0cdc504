/*
 * Subcommand "reload". It rereads the plugin config, closes the shared database connection and
 * reconnects it with the reloaded db.* settings, using the same defaults as Database.getDatabase.
 */
package net.gardanix.library.commands;

import net.gardanix.library.Command;
import net.gardanix.library.OrbLib;
import net.gardanix.library.database.Database;

import org.bukkit.command.CommandSender;

public class ReloadCommand implements Command {

	@Override
	public boolean execute(CommandSender sender, String[] arguments) {
		OrbLib.getPlugin().reloadConfig();
		// Closing first sets conn to null. Without that, both connect implementations would keep
		// the old, still-open connection and ignore the new settings.
		Database.getDatabase().close();
		String host 	= OrbLib.getPlugin().getConfig().getString(	"db.host", 			"localhost");
		int port 		= OrbLib.getPlugin().getConfig().getInt(	"db.port", 			3306);
		String user 	= OrbLib.getPlugin().getConfig().getString(	"db.user", 			"root");
		String pass 	= OrbLib.getPlugin().getConfig().getString(	"db.pass", 			"");
		String dbName 	= OrbLib.getPlugin().getConfig().getString(	"db.name", 			"orb");
		
		// This reuses the existing instance. A changed db.type does not switch back ends, because
		// getDatabase builds an instance only when none exists.
		Database.getDatabase().connect(host, port, user, pass, dbName);
		
		sender.sendMessage("");
		return true;
	}

	@Override
	public String getHelpMessage() {
		return "Reloads the OrbLib config";
	}

	@Override
	public String getName() {
		return "reload";
	}

}
