// Stand-in for the Minecraft server's Bukkit API: loads the plug-in that plugin.yml names and
// dispatches the lines that the console, or a player named as the argument, types.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
	private static final Map<String, PluginCommand> COMMANDS = new HashMap<>();

	public static PluginCommand getPluginCommand(String name) {
		return COMMANDS.get(name);
	}

	// Creates the main class and calls onLoad; as on a server, its commands are declared only
	// when it is enabled, just before onEnable.
	public static JavaPlugin load() throws ReflectiveOperationException, IOException {
		Map<String, Object> description;
		try (InputStream in = Bukkit.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"));
		COMMANDS.clear();
		plugin.onLoad();
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			COMMANDS.put((String) name, new PluginCommand((String) name, plugin));
		}
		plugin.onEnable();
		return plugin;
	}

	// Runs a typed line such as "/or reload".
	public static void dispatch(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" ");
		PluginCommand command = COMMANDS.get(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			command.execute(sender, Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public static void main(String[] args) throws Exception {
		boolean console = args.length == 0;
		CommandSender sender = new CommandSender() {
			@Override
			public void sendMessage(String message) {
				System.out.println(console ? message : "[to " + args[0] + "] " + message);
			}

			// The console has every permission and a player none.
			@Override
			public boolean hasPermission(String permission) {
				return console;
			}
		};
		JavaPlugin plugin = load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			dispatch(sender, line);
		}
		plugin.onDisable();
	}
}
