// Stand-in for the Minecraft server's Bukkit API: a command that a plug-in declares, and the server's dispatch of it.
package org.bukkit.command;

public class PluginCommand extends Command {
	private String label;
	private CommandExecutor executor;
	private String description;
	private String permission;
	private String permissionMessage;
	private String usage = "/<command>";

	public PluginCommand(String name, CommandExecutor executor) {
		super(name);
		this.label = name;
		this.executor = executor;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public void setPermissionMessage(String permissionMessage) {
		this.permissionMessage = permissionMessage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	// The server's part: the permission is checked first, and a false answer gets the usage.
	public void execute(CommandSender sender, String[] args) {
		if (permission != null && !sender.hasPermission(permission)) {
			sender.sendMessage(permissionMessage);
		} else if (!executor.onCommand(sender, this, label, args)) {
			sender.sendMessage(usage.replace("<command>", label));
		}
	}
}
