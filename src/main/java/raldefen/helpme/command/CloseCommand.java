/*
 * Closes a ticket that is open, or that the sender has claimed. It sets the sender as assigned
 * moderator, records the close time and an optional close comment, then saves the ticket and
 * notifies the involved parties. If the ticket's creator is online at that moment, the close is
 * also marked as seen and saved again, so the unseen-close flag stays unset only for creators who
 * were offline.
 */
package raldefen.helpme.command;

import raldefen.helpme.database.Ticket;
import raldefen.helpme.database.Ticket.TicketStatus;
import raldefen.helpme.util.Util;

import org.bukkit.command.CommandSender;

public class CloseCommand extends BasicCommand {
	public CloseCommand() {
		permission = "helpme.ticket.close";
		bePlayer = true;
		name = "close";
		minArgLength = 1;
		parameters = "<ticket> [comment]";
		usage = "Closes a ticket";
	}

	@Override
	public boolean execute() {
		if (Util.isNumeric(args.get(0))) {
			int ticketID = Util.getNumeric(args.get(0));
			Ticket ticket = plugin.ticketTable.getTicket(ticketID);
			if (ticket != null) {
				// OPEN is tested first, so the assignee is compared only for tickets that are not
				// open; a claimed ticket can be closed only by its own claimer.
				if (ticket.getStatus() == TicketStatus.OPEN || (ticket.getAssignedMod().equals(sender.getName()) && ticket.getStatus() == TicketStatus.CLAIMED)) {
					// Overwriting the assignee records who closed the ticket, including open
					// tickets that had no assignee before.
					ticket.setAssignedMod(sender.getName());
					ticket.setStatus(TicketStatus.CLOSED);
					ticket.setCloseTime(System.currentTimeMillis());

					if (args.size() > 1) {
						// Removing the ticket ID leaves the comment words, e.g. "close 1 This has
						// been fixed" stores "This has been fixed".
						args.remove(0);
						ticket.setCloseComment(Util.argsToString(args));
					} else {
						ticket.setCloseComment("");
					}

					plugin.ticketTable.save(ticket);
					// the closer is always a player here, never the console
					Util.sendInvolvedMessage(false, permission, Util.infoMessageFormat + "Ticket #" + ticketID + " has been closed by " + ticket.getAssignedMod() + (!ticket.getCloseComment().equals("") ? "\n" + Util.infoMessageFormat + "Comment: " + ticket.getCloseComment() : ""), ticket.getPlayerName());
					// A second save is needed because the first save wrote closeSeen before it was
					// set here.
					if (plugin.getServer().getPlayerExact(ticket.getPlayerName()) != null) {
						ticket.setCloseSeen(true);
						plugin.ticketTable.save(ticket);
					}
				} else {
					if (ticket.getStatus() == TicketStatus.CLOSED) {
						Util.sendMessage(sender, Util.errorMessageFormat + "Ticket #" + ticketID + " is already closed.");
					} else if (!ticket.getAssignedMod().equals(sender.getName())) {
						Util.sendMessage(sender, Util.errorMessageFormat + "Ticket #" + ticketID + " is assigned to " + ticket.getAssignedMod());
					}
				}
			} else {
				Util.sendMessage(sender, Util.errorMessageFormat + "Unable to find ticket #" + ticketID);
			}
		} else {
			Util.sendMessage(sender, Util.errorMessageFormat + "A Ticket number must be a number");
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
		Util.sendMessage(sender, Util.infoMessageFormat + "Close a ticket with an optional comment" + "\n" + Util.infoMessageFormat + "Examples: Closing ticket 1 - /helpme " + name + " 1 This has been fixed");
	}
}
