/*
 * Gathers what the commands share: coloured prefixes for info and error lines, checks and parsing
 * of numeric arguments, messages to everyone involved, and the text of a ticket, a ticket page, a
 * ban page and a single ban. Each display method builds one string with a newline between lines
 * and sends it as one message. Page headers count pages from the total at perPage rows a page.
 */
package raldefen.helpme.util;

import raldefen.helpme.database.Ban;
import raldefen.helpme.database.Comment;
import raldefen.helpme.database.Ticket;

import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Messages, argument parsing and the display of tickets and bans that the commands share.
 */
public class Util {
	public static final String infoMessageFormat = ChatColor.GOLD + "[HelpMe] " + ChatColor.YELLOW;
	public static final String errorMessageFormat = ChatColor.GOLD + "[HelpMe] " + ChatColor.RED;
	/**
	 * Rows per page for each list; header divides the total by it.
	 */
	public static final int perPage = 5;

	/** A whole number that fits an int, a minus sign allowed. */
	public static boolean isNumeric(String text) {
		// At most nine digits keeps the value within int range, so getNumeric cannot overflow
		// after a true result: 999999999 passes, 1234567890 fails.
		return text.matches("-?\\d{1,9}");
	}

	/**
	 * Throws NumberFormatException for text that isNumeric rejects, so check with isNumeric first.
	 */
	public static int getNumeric(String text) {
		return Integer.parseInt(text);
	}

	public static String argsToString(List<String> args) {
		return String.join(" ", args);
	}

	public static void sendMessage(CommandSender sender, String message) {
		sender.sendMessage(message);
	}

	/**
	 * Sends the message once to each online player who holds the permission or is the named
	 * player, and to the console when console is true.
	 */
	public static void sendInvolvedMessage(boolean console, String permission, String message, String playerName) {
		// playerName is compared with equals, so its case must match the player's name exactly.
		for (Player player : Bukkit.getOnlinePlayers())
			if (player.hasPermission(permission) || player.getName().equals(playerName))
				sendMessage(player, message);
		if (console)
			sendMessage(Bukkit.getConsoleSender(), message);
	}

	public static void displayTicket(CommandSender sender, Ticket ticket, List<Comment> comments) {
		// The assigned line is shown even when empty; the close comment line is shown only when
		// the comment is not empty.
		String message = infoMessageFormat + "Ticket #" + ticket.getId() + " - " + ticket.getStatus() + "\n" + infoMessageFormat + "Creator: " + ticket.getPlayerName() + "\n" + infoMessageFormat + "Assigned to: " + ticket.getAssignedMod();
		if (!ticket.getCloseComment().equals(""))
			message += "\n" + infoMessageFormat + "Close comment: " + ticket.getCloseComment();
		for (Comment comment : comments)
			message += "\n" + infoMessageFormat + comment.getCommenterName() + ": " + comment.getCommentMessage();
		sendMessage(sender, message);
	}

	public static void displayTickets(CommandSender sender, List<Ticket> tickets, int page, int total) {
		String message = header("Tickets", page, total);
		for (Ticket ticket : tickets)
			message += "\n" + infoMessageFormat + "#" + ticket.getId() + " by " + ticket.getPlayerName() + " - " + ticket.getStatus() + (!ticket.getAssignedMod().equals("") ? " - " + ticket.getAssignedMod() : "");
		sendMessage(sender, message);
	}

	public static void displayBans(CommandSender sender, List<Ban> bans, int page, int total) {
		String message = header("Bans", page, total);
		for (Ban ban : bans)
			message += "\n" + infoMessageFormat + ban.getPlayerName() + " - banned by " + ban.getBannedBy();
		sendMessage(sender, message);
	}

	public static void displayBan(CommandSender sender, Ban ban) {
		// The description must not be null, since equals is called on it; an empty one leaves the
		// Reason line out.
		sendMessage(sender, infoMessageFormat + ban.getPlayerName() + " was banned by " + ban.getBannedBy() + "\n" + infoMessageFormat + "Date: " + new Date(ban.getBanTime()) + (!ban.getDescription().equals("") ? "\n" + infoMessageFormat + "Reason: " + ban.getDescription() : ""));
	}

	private static String header(String title, int page, int total) {
		// Pages round up: 7 bans at 5 a page give "page 1 of 2", and a total of 0 gives "of 0";
		// page is printed as passed.
		return infoMessageFormat + title + " - page " + page + " of " + (int) Math.ceil((double) total / perPage);
	}
}
