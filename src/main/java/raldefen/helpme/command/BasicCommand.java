/*
 * Base of each sub-command: a subclass fills in the public fields that describe it, and run stores
 * the plugin, sender and arguments in fields before calling execute. Because those fields are
 * overwritten on every call, execute and sendUsage read the sender and arguments of the latest
 * run.
 */
package raldefen.helpme.command;

import raldefen.helpme.HelpMe;
import raldefen.helpme.util.Util;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A /helpme sub-command: its constructor sets what it needs, and run() checks that before
 * execute().
 */
public abstract class BasicCommand {
	public HelpMe plugin;
	public CommandSender sender;
	public List<String> args;
	public String permission;
	public boolean bePlayer;
	public String name;
	public int minArgLength;
	public String parameters;
	public String usage;

	public abstract boolean execute();

	public abstract boolean permission(CommandSender sender);

	public abstract void moreHelp();

	public void sendUsage() {
		Util.sendMessage(sender, Util.errorMessageFormat + "Usage: /helpme " + name + " " + parameters);
	}

	/**
	 * Checks go in order: a console sender for a player-only command, then permission, then
	 * argument count. Any failure sends its reason and returns true, so only execute decides the
	 * result otherwise.
	 */
	public boolean run(HelpMe plugin, CommandSender sender, List<String> args) {
		this.plugin = plugin;
		this.sender = sender;
		this.args = args;
		if (bePlayer && !(sender instanceof Player)) {
			Util.sendMessage(sender, Util.errorMessageFormat + "Only a player can use /helpme " + name);
		} else if (!permission(sender)) {
			Util.sendMessage(sender, Util.errorMessageFormat + "You do not have permission to use /helpme " + name);
		} else if (args.size() < minArgLength) {
			sendUsage();
		} else {
			return execute();
		}
		return true;
	}
}
