/*
 * Adds a comment to an open or claimed ticket and notifies the involved parties. Holders of the
 * ".*" comment permission may comment on any such ticket at any time. A ticket's creator may
 * comment on their own ticket only when the latest stored comment is not theirs, so creators
 * cannot post twice in a row. Everyone else is refused with a single combined error.
 */
package raldefen.helpme.command;

import raldefen.helpme.database.Comment;
import raldefen.helpme.database.Ticket;
import raldefen.helpme.database.Ticket.TicketStatus;
import raldefen.helpme.util.Util;

import java.util.List;

import org.bukkit.command.CommandSender;

public class CommentCommand extends BasicCommand {
	public CommentCommand() {
		permission = "helpme.ticket.comment";
		bePlayer = true;
		name = "comment";
		minArgLength = 2;
		parameters = "<ticket> <comment>";
		usage = "Adds a comment to a ticket";
	}

	@Override
	public boolean execute() {
		if (Util.isNumeric(args.get(0))) {
			int ticketID = Util.getNumeric(args.get(0));
			// Zero, and any negative value the numeric check lets through, is rejected before the
			// ticket is loaded.
			if (ticketID > 0) {
				Ticket ticket = plugin.ticketTable.getTicket(ticketID);
				if (ticket != null) {
					if (ticket.getStatus() == TicketStatus.OPEN || ticket.getStatus() == TicketStatus.CLAIMED) {
						// Wildcard holders skip the last-commenter check entirely, while creators
						// trigger a load of all of the ticket's comments.
						if (sender.hasPermission(permission + ".*") || (ticket.getPlayerName().equals(sender.getName()) && !isLastCommenter(sender.getName(), ticketID))) {
							// Dropping the ID leaves the comment text, e.g. "comment 1 This is a
							// comment" stores "This is a comment".
							args.remove(0);
							String message = Util.argsToString(args);
							Comment comment = new Comment();
							comment.setTicket(ticket.getId());
							comment.setCommenterName(sender.getName());
							comment.setCommentMessage(message);
							plugin.ticketTable.save(comment);
							Util.sendInvolvedMessage(false, permission, Util.infoMessageFormat + sender.getName() + " has commented on ticket #" + ticket.getId() + "\n" + Util.infoMessageFormat + "Comment: " + message, ticket.getPlayerName());
						} else {
							Util.sendMessage(sender, Util.errorMessageFormat + "Either you do not have " + permission + ".* or you are the last person to comment on this ticket");
						}
					} else {
						Util.sendMessage(sender, Util.errorMessageFormat + "Only open or claimed tickets can be commented on");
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

	/**
	 * Returns true only when the last element of the ticket's comment list was written by the
	 * given name; an empty list returns false. This relies on getTicketComments returning comments
	 * in posting order.
	 */
	private boolean isLastCommenter(String playerName, int ticketID) {
		List<Comment> comments = plugin.ticketTable.getTicketComments(ticketID);
		if (comments.size() > 0) {
			Comment comment = comments.get(comments.size() - 1);
			if (comment.getCommenterName().equals(playerName))
				return true;
		}
		return false;
	}

	@Override
	public boolean permission(CommandSender sender) {
		if (sender.hasPermission(permission))
			return true;
		return false;
	}

	@Override
	public void moreHelp() {
		Util.sendMessage(sender, Util.infoMessageFormat + "You can add a comment to a ticket to add more detail to it" + "\n" + Util.infoMessageFormat + "Examples: Add a comment to ticket 1 - /helpme " + name + " 1 This is a comment");
	}
}
