/*
 * Shows bans either as one page of the whole ban table or as the single ban of a named player. The
 * first argument picks the mode: no argument means page 1, "p:" followed by a number picks a page,
 * and anything else is taken as a player name.
 */
package raldefen.helpme.command;

import raldefen.helpme.database.Ban;
import raldefen.helpme.util.Util;

import java.util.List;

import org.bukkit.command.CommandSender;

public class BanlistCommand extends BasicCommand {
	public BanlistCommand() {
		permission = "helpme.ban";
		bePlayer = false;
		name = "banlist";
		minArgLength = 0;
		parameters = "[p:{page}/player]";
		usage = "Display HelpMe ban info";
	}

	@Override
	public boolean execute() {
		int page = 0;
		int totalBans = 0;
		String playerName = "";
		if (args.size() == 0)
			page = 1;
		else if (args.get(0).startsWith("p:") && Util.isNumeric(args.get(0).substring(2))) {
			page = Util.getNumeric(args.get(0).substring(2));
		} else {
			playerName = args.get(0);
		}

		if (playerName.equals("")) {
			// Reached for "p:0" or a non-positive page number, which gets the usage text instead
			// of a query.
			if (page <= 0) {
				sendUsage();
				return true;
			}
			// Pages are one-based for users, but the table call takes a zero-based index, so "p:2"
			// requests index 1.
			List<Ban> bans = plugin.banTable.getBanPage(page - 1, Util.perPage);
			totalBans = plugin.banTable.getTotalBans();
			// An empty page, including a page past the end, is reported as there being no bans at
			// all.
			if (bans.size() == 0) {
				Util.sendMessage(sender, Util.errorMessageFormat + "There are no players banned from using HelpMe");
				return true;
			}
			Util.displayBans(sender, bans, page, totalBans);
		} else {
			Ban ban = plugin.banTable.getBanByName(playerName);
			if (ban != null) {
				Util.displayBan(sender, ban);
			} else {
				Util.sendMessage(sender, Util.errorMessageFormat + playerName + " is not banned from using HelpMe");
			}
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
		Util.sendMessage(sender, Util.infoMessageFormat + "Shows a list of players that are banned from using HelpMe or details about a single player" + "\n" + Util.infoMessageFormat + "Examples: To see the ban of a player called TestUser - /helpme " + name + " TestUser" + "\n" + Util.infoMessageFormat + "To get page 2 of the banlist - /helpme " + name + " p:2");
	}
}
