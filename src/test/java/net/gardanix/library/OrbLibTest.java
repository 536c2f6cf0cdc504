package net.gardanix.library;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.junit.jupiter.api.Test;

class OrbLibTest {
	/**
	 * JUnit builds a new test instance for each method, so every test starts with an empty message
	 * list; true grants every permission.
	 */
	private final TestSender console = new TestSender(true);
	
	@Test
	void loadWritesDefaultConfigAndOrAnswersHelp() throws Exception {
		// With the file deleted first, the check after load shows that the plug-in wrote the
		// default config itself.
		TestSender.CONFIG.delete();
		Bukkit.load();
		assertTrue(TestSender.CONFIG.exists());
		Bukkit.dispatch(console, "/or");
		assertEquals(List.of("Help:"), console.messages);
	}
	
	@Test
	void unknownSubcommandIsAnswered() throws Exception {
		Bukkit.load();
		Bukkit.dispatch(console, "/or nothing");
		assertEquals(List.of(ChatColor.DARK_GRAY + "[" + ChatColor.GREEN + "OrbLib" + ChatColor.DARK_GRAY + "]" + ChatColor.RED
				+ " The command nothing could not be found under the main command or"), console.messages);
	}
	
	@Test
	void senderWithoutPermissionRunsNothing() throws Exception {
		Bukkit.load();
		TestSender player = new TestSender(false);
		Bukkit.dispatch(player, "/or help");
		assertEquals(List.of(ChatColor.RED + "You don't have permission to use this command"), player.messages);
	}
	
	@Test
	void subcommandNameIgnoresCase() throws Exception {
		Bukkit.load();
		Bukkit.dispatch(console, "/or HELP");
		assertEquals(List.of("Help:"), console.messages);
	}
	
	@Test
	void registeredCommandRunsFreshWithArguments() throws Exception {
		Bukkit.load();
		TheirCommand registered = new TheirCommand();
		assertTrue(CommandManager.registerCommand("or", registered));
		// A second subcommand with the same name under "or" is refused.
		assertFalse(CommandManager.registerCommand("or", new TheirCommand()));
		Bukkit.dispatch(console, "/or their a b");
		Bukkit.dispatch(console, "/or their");
		assertEquals(List.of("[a, b]", "[]"), console.messages);
		assertEquals(2, TheirCommand.runs.size());
		// The two runs used different instances, and neither was the registered one, so each
		// dispatch works on a fresh command object.
		assertNotSame(TheirCommand.runs.get(0), TheirCommand.runs.get(1));
		assertFalse(TheirCommand.runs.contains(registered));
	}
	
	@Test
	void unknownMainCommandThrows() throws Exception {
		Bukkit.load();
		assertThrows(CommandNotRegisteredException.class, () -> CommandManager.registerCommand("theirs", new TheirCommand()));
	}
	
	@Test
	void pluginAsExecutorAnswersLikeCommandManager() throws Exception {
		OrbLib plugin = (OrbLib) Bukkit.load();
		Bukkit.getPluginCommand("or").setExecutor(plugin);
		Bukkit.dispatch(console, "/or");
		Bukkit.dispatch(console, "/or help");
		assertEquals(List.of("Help:", "Help:"), console.messages);
		assertFalse(plugin.onCommand(console, new PluginCommand("other", plugin), "other", new String[0]));
	}
	
	@Test
	void debugLogPrintsOnlyWhileConfigSaysSo() throws Exception {
		OrbLib plugin = TestSender.load("general:\n  debug: false\n");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Logger.log(LogLevel.DEBUG, "hidden");
			Logger.log(LogLevel.WARNING, "w");
			Logger.log(LogLevel.ERROR, "e");
			Logger.log(LogLevel.FATAL, "f");
			Files.writeString(TestSender.CONFIG.toPath(), "general:\n  debug: true\n");
			// reloadConfig rebuilds the plug-in's cached config from the rewritten file, so the
			// next DEBUG line sees debug set to true.
			plugin.reloadConfig();
			Logger.log(LogLevel.DEBUG, "shown");
		} finally {
			System.setOut(out);
		}
		// DEBUG is dropped while debug is false, and the other levels print as "[Orb][Level]:
		// message".
		assertEquals(List.of("[Orb][Warning]: w", "[Orb][Error]: e", "[Orb][Fatal]: f", "[Orb][Debug]: shown"), printed.toString().lines().toList());
	}
	
	public static class TheirCommand implements Command {
		/**
		 * This list is static, so it keeps every instance that ran in this JVM; the count of 2
		 * above holds only while no other test dispatches "their".
		 */
		static final List<TheirCommand> runs = Lists.newArrayList();
		
		@Override
		public boolean execute(CommandSender sender, String[] arguments) {
			runs.add(this);
			sender.sendMessage(Arrays.toString(arguments));
			return true;
		}
		
		@Override
		public String getName() {
			return "their";
		}
		
		@Override
		public String getHelpMessage() {
			return "Their subcommand";
		}
	}
}
