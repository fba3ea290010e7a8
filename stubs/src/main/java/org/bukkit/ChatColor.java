// Stand-in for the Bukkit API: colour codes put into chat messages.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), YELLOW('e'), RED('c');

	public static final char COLOR_CHAR = '\u00A7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "" + COLOR_CHAR + code;
	}
}
