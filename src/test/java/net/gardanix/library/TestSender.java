package net.gardanix.library;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Records what it is told; load starts OrbLib in the stand-in server with the test's own
 * config.yml.
 */
public class TestSender implements CommandSender {
	public static final File CONFIG = new File("plugins/OrbLib/config.yml");
	public final ArrayList<String> messages = Lists.newArrayList();
	private final boolean op;
	
	public TestSender(boolean op) {
		this.op = op;
	}
	
	public static OrbLib load(String config) throws Exception {
		CONFIG.getParentFile().mkdirs();
		Files.writeString(CONFIG.toPath(), config);
		return (OrbLib) Bukkit.load();
	}
	
	@Override
	public void sendMessage(String message) {
		messages.add(message);
	}
	
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}
}
