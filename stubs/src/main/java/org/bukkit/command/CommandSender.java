// Stand-in for the Bukkit API: whoever types a command.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	boolean hasPermission(String name);

	void sendMessage(String message);
}
