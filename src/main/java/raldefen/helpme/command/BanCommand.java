/*
 * Handles the ban subcommand. It resolves a target player either from a "t:" ticket reference or
 * from a plain name, and refuses targets already in the ban table. It then stores a Ban record
 * with the sender, the time and an optional reason, and notifies the involved parties. Execute
 * uses the inherited args, sender and plugin fields, and it removes the first argument from args
 * when building the reason.
 */
package raldefen.helpme.command;

import raldefen.helpme.database.Ban;
import raldefen.helpme.database.Ticket;
import raldefen.helpme.util.Util;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class BanCommand extends BasicCommand {
	public BanCommand() {
		permission = "helpme.ban";
		bePlayer = false;
		name = "ban";
		minArgLength = 1;
		parameters = "<player/t:{ticket}>";
		usage = "Ban a player from HelpMe";
	}

	@Override
	public boolean execute() {
		int ticketID = 0;
		String playerName = null;
		// A "t:" prefix means the rest is a ticket number, so "t:7" bans whoever created ticket 7
		// rather than a player literally named "t:7".
		if (args.get(0).startsWith("t:")) {
			if (!Util.isNumeric(args.get(0).substring(2))) {
				Util.sendMessage(sender, Util.errorMessageFormat + "A Ticket number must be a number");
				return true;
			}
			ticketID = Util.getNumeric(args.get(0).substring(2));
			Ticket ticket = plugin.ticketTable.getTicket(ticketID);
			if (ticket == null) {
				Util.sendMessage(sender, Util.errorMessageFormat + "Unable to find ticket #" + ticketID);
				return true;
			}
			playerName = ticket.getPlayerName();
			// The ban check uses the name stored on the ticket, so it can only run after the
			// ticket lookup.
			if (plugin.banTable.isBanned(playerName) != null) {
				Util.sendMessage(sender, Util.errorMessageFormat + playerName + " is already banned from using HelpMe");
				return true;
			}
		} else {
			if (plugin.banTable.isBanned(args.get(0)) != null) {
				Util.sendMessage(sender, Util.errorMessageFormat + args.get(0) + " is already banned from using HelpMe");
				return true;
			}
			// An exact online match supplies the player's own name; an offline or unknown name is
			// stored exactly as typed.
			playerName = (plugin.getServer().getPlayerExact(args.get(0)) != null ? plugin.getServer().getPlayerExact(args.get(0)).getName() : args.get(0));
		}

		if (playerName != null) {
			Ban ban = new Ban();
			ban.setPlayerName(playerName);
			ban.setBannedBy(sender.getName());
			ban.setBanTime(System.currentTimeMillis());
			if (args.size() > 1) {
				// Dropping the target leaves only the reason words, e.g. "ban Bob griefing spawn"
				// stores "griefing spawn".
				args.remove(0);
				ban.setDescription(Util.argsToString(args));
			} else {
				ban.setDescription("");
			}
			plugin.banTable.save(ban);
			// The reason line is appended only for a non-empty description; the empty case stores
			// "" so that this equals call has a value to compare.
			Util.sendInvolvedMessage(sender.equals(Bukkit.getConsoleSender()), permission, Util.infoMessageFormat + ban.getPlayerName() + " has been banned from using HelpMe" + (!ban.getDescription().equals("") ? "\n" + Util.infoMessageFormat + "Reason: " + ban.getDescription() : ""), ban.getPlayerName());
		}
		return true;
	}

	@Override
	public boolean permission(CommandSender sender) {
		if (sender.hasPermission(permission))
			return true;

		return false;
	}

	@Override
	public void moreHelp() {
		Util.sendMessage(sender, Util.infoMessageFormat + "Bans a player or creator of a ticket from using HelpMe" + "\n" + Util.infoMessageFormat + "Examples: To ban a player called TestUser - /helpme " + name + " TestUser" + "\n" + Util.infoMessageFormat + "To ban the creator of ticket 1 - /helpme " + name + " t:1");
	}
}
