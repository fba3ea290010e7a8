/*
 * Holds one row of the tickets table, which TicketTable reads and writes, storing status as the
 * enum's name.
 */
package raldefen.helpme.database;

/**
 * A help ticket: a new one is open, with no assigned moderator and no close comment.
 */
public class Ticket {
	public enum TicketStatus {
		OPEN, CLAIMED, CLOSED
	}

	/**
	 * Zero until TicketTable.save inserts the ticket and sets the generated id; save takes zero to
	 * mean insert rather than update.
	 */
	private int id;
	private String playerName;
	private TicketStatus status = TicketStatus.OPEN;
	/**
	 * An empty string means no moderator; Util calls equals on it, so it must not be null.
	 */
	private String assignedMod = "";
	private long closeTime;
	private String closeComment = "";
	/**
	 * Once true for a closed ticket, TicketTable's per-player queries leave the ticket out.
	 */
	private boolean closeSeen;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public TicketStatus getStatus() {
		return status;
	}

	public void setStatus(TicketStatus status) {
		this.status = status;
	}

	public String getAssignedMod() {
		return assignedMod;
	}

	public void setAssignedMod(String assignedMod) {
		this.assignedMod = assignedMod;
	}

	public long getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(long closeTime) {
		this.closeTime = closeTime;
	}

	public String getCloseComment() {
		return closeComment;
	}

	public void setCloseComment(String closeComment) {
		this.closeComment = closeComment;
	}

	public boolean isCloseSeen() {
		return closeSeen;
	}

	public void setCloseSeen(boolean closeSeen) {
		this.closeSeen = closeSeen;
	}
}
