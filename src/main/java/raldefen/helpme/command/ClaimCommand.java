/*
 * Lets a player take over a ticket. It validates the numeric ID and loads the ticket. Only when
 * the status is OPEN does it record the sender as assigned moderator, switch the ticket to
 * CLAIMED, save it and notify the involved parties. Closed and already claimed tickets get an
 * error saying which case applies.
 */
package raldefen.helpme.command;

import raldefen.helpme.database.Ticket;
import raldefen.helpme.database.Ticket.TicketStatus;
import raldefen.helpme.util.Util;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class ClaimCommand extends BasicCommand {
	public ClaimCommand() {
		permission = "helpme.ticket.claim";
		bePlayer = true;
		name = "claim";
		minArgLength = 1;
		parameters = "<ticket>";
		usage = "Claims a ticket";
	}

	@Override
	public boolean execute() {
		if (Util.isNumeric(args.get(0))) {
			int ticketID = Util.getNumeric(args.get(0));
			// Zero, and any negative value the numeric check lets through, is rejected before any
			// table lookup.
			if (ticketID > 0) {
				Ticket ticket = plugin.ticketTable.getTicket(ticketID);
				if (ticket != null) {
					// Claiming is allowed only from OPEN, so a CLAIMED ticket keeps its current
					// moderator, who is named in the error below.
					if (ticket.getStatus() == TicketStatus.OPEN) {
						ticket.setAssignedMod(sender.getName());
						ticket.setStatus(TicketStatus.CLAIMED);
						plugin.ticketTable.save(ticket);
						// The notice is built after setAssignedMod, so getAssignedMod here returns
						// the sender's name.
						Util.sendInvolvedMessage(sender.equals(Bukkit.getConsoleSender()), permission, Util.infoMessageFormat + "Ticket #" + ticketID + " has been claimed by " + ticket.getAssignedMod(), ticket.getPlayerName());
					} else if (ticket.getStatus() == TicketStatus.CLOSED) {
						Util.sendMessage(sender, Util.errorMessageFormat + "Ticket #" + ticketID + " closed");
					} else {
						Util.sendMessage(sender, Util.errorMessageFormat + "Ticket #" + ticketID + " is already claimed by " + ticket.getAssignedMod());
					}
				} else {
					Util.sendMessage(sender, Util.errorMessageFormat + "Unable to find ticket #" + ticketID);
				}
			} else {
				Util.sendMessage(sender, Util.errorMessageFormat + "A ticket ID cannot be negative or zero");
			}
		} else {
			sendUsage();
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
		Util.sendMessage(sender, Util.infoMessageFormat + "Claiming a ticket marks it as being worked on" + "\n" + Util.infoMessageFormat + "Examples: Claiming ticket 1 - /helpme " + name + " 1");
	}
}
