/*
 * Holds one row of the comments table; TicketTable inserts it and reads it back without the row's
 * own id.
 */
package raldefen.helpme.database;

/**
 * A comment on a ticket.
 */
public class Comment {
	/**
	 * The id of the ticket commented on.
	 */
	private int ticket;
	private String commenterName;
	private String commentMessage;

	public int getTicket() {
		return ticket;
	}

	public void setTicket(int ticket) {
		this.ticket = ticket;
	}

	public String getCommenterName() {
		return commenterName;
	}

	public void setCommenterName(String commenterName) {
		this.commenterName = commenterName;
	}

	public String getCommentMessage() {
		return commentMessage;
	}

	public void setCommentMessage(String commentMessage) {
		this.commentMessage = commentMessage;
	}
}
