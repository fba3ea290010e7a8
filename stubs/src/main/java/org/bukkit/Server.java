// Stand-in for the Bukkit API: the server as a plug-in sees it.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public interface Server {
	/** The online player with this name, whatever its case, or null. */
	Player getPlayerExact(String name);

	Collection<? extends Player> getOnlinePlayers();

	ConsoleCommandSender getConsoleSender();
}
