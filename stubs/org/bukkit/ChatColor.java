// Stand-in for the Minecraft server's Bukkit API: only what OrbLib calls.
package org.bukkit;

public enum ChatColor {
	DARK_GRAY('8'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	// The colour code that a chat client reads before the text it colours.
	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
