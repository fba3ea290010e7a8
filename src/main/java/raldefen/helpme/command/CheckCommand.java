/*
 * Lists tickets or shows one ticket in detail. The ".*" variant of the check permission widens
 * what is visible: holders see every open or claimed ticket and any single ticket, while others
 * see only their own. Arguments become either a page number or a ticket ID, never both, and the
 * later branches test which one is positive. When creators view their own closed ticket, its
 * closure is marked as seen and saved.
 */
package raldefen.helpme.command;

import raldefen.helpme.database.Comment;
import raldefen.helpme.database.Ticket;
import raldefen.helpme.database.Ticket.TicketStatus;
import raldefen.helpme.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class CheckCommand extends BasicCommand {
	public CheckCommand() {
		permission = "helpme.ticket.check";
		bePlayer = true;
		name = "check";
		minArgLength = 0;
		parameters = "[p:{page}/ticket]";
		usage = "Check the status of a ticket";
	}

	@Override
	public boolean execute() {
		int page = 0;
		int ticketID = 0;
		int totalTickets = 0;
		if (args.size() == 0)
			page = 1;
		else if (args.get(0).startsWith("p:") && Util.isNumeric(args.get(0).substring(2))) {
			page = Util.getNumeric(args.get(0).substring(2));
		} else if (args.size() == 1 && Util.isNumeric(args.get(0))) {
			ticketID = Util.getNumeric(args.get(0));
		}

		if (page <= 0 && ticketID <= 0) {
			sendUsage();
			return true;
		}

		List<Ticket> tickets = new ArrayList<Ticket>();

		if (page > 0) {
			if (sender.hasPermission(permission + ".*")) {
				tickets.addAll(plugin.ticketTable.getTicketPage(page - 1, Util.perPage, TicketStatus.OPEN, TicketStatus.CLAIMED));
				totalTickets = plugin.ticketTable.getTotalTickets(TicketStatus.OPEN, TicketStatus.CLAIMED);
			} else {
				tickets.addAll(plugin.ticketTable.getUserTickets(page - 1, Util.perPage, sender.getName()));
				// The total is counted for the same name as the page query, so the page bounds
				// check below matches the user's own tickets.
				totalTickets = plugin.ticketTable.getTotalUserTickets(sender.getName());
			}
		} else if (ticketID > 0) {
			Ticket ticket = plugin.ticketTable.getTicket(ticketID);
			// A missing ticket leaves totalTickets at zero, so it ends in the "no open or claimed
			// tickets" message.
			if (ticket != null) {
				if (sender.hasPermission(permission + ".*") || ticket.getPlayerName().equals(sender.getName())) {
					tickets.add(ticket);
					totalTickets = 1;
				} else {
					Util.sendMessage(sender, Util.errorMessageFormat + "You can only view your own tickets");
					return true;
				}
			}
		}

		if (totalTickets == 0) {
			Util.sendMessage(sender, Util.infoMessageFormat + (sender.hasPermission(permission + ".*") ? "There are" : "You have") + " no open or claimed tickets");
		} else if (page <= Math.ceil((double) totalTickets / Util.perPage)) {
			if (totalTickets == 1 && ticketID > 0) {
				Ticket ticket = tickets.get(0);
				List<Comment> comments = plugin.ticketTable.getTicketComments(ticketID);

				// Only the creator's own view clears the unseen-close flag; a moderator viewing
				// the ticket leaves it unchanged.
				if (ticket.getPlayerName().equals(sender.getName()) && ticket.getStatus() == TicketStatus.CLOSED && !ticket.isCloseSeen()) {
					ticket.setCloseSeen(true);
					plugin.ticketTable.save(ticket);
				}

				Util.displayTicket(sender, ticket, comments);
			} else if (totalTickets >= 1) {
				Util.displayTickets(sender, tickets, page, totalTickets);
			}
		} else {
			Util.sendMessage(sender, Util.errorMessageFormat + "That page does not exist");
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
		Util.sendMessage(sender, Util.infoMessageFormat + "Check your personal tickets or if you're a moderator you can check all open tickets" + "\n" + Util.infoMessageFormat + "Examples: Check all tickets - /helpme " + name + "\n" + Util.infoMessageFormat + "Check ticket 1 - /helpme " + name + " 1" + "\n" + Util.infoMessageFormat + "Check page 2 of all tickets - /helpme " + name + " p:2");
	}
}
