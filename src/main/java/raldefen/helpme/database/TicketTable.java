/*
 * Stores tickets and comments in two SQLite tables, created on construction when missing, and
 * turns each result row back into a Ticket or Comment. Status filters become an IN list with one
 * placeholder per status, and the status names are passed ahead of the paging numbers, so
 * placeholders and values line up in order. save(Ticket) chooses insert or update by the id, and a
 * player's own list drops a ticket once it is closed and marked seen.
 */
package raldefen.helpme.database;

import raldefen.helpme.database.Ticket.TicketStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The tickets and their comments. Pages are zero-based and ordered by id.
 */
public class TicketTable extends Table {
	// A player's own tickets: open or claimed, or closed and not yet seen closed.
	private static final String USER_TICKETS = "FROM tickets WHERE player_name = ? AND (status != ? OR close_seen = 0)";

	public TicketTable(Connection connection) {
		super(connection, "CREATE TABLE IF NOT EXISTS tickets (id INTEGER PRIMARY KEY AUTOINCREMENT, player_name TEXT, status TEXT, assigned_mod TEXT, close_time INTEGER, close_comment TEXT, close_seen INTEGER)",
				"CREATE TABLE IF NOT EXISTS comments (id INTEGER PRIMARY KEY AUTOINCREMENT, ticket INTEGER, commenter_name TEXT, comment_message TEXT)");
	}

	public Ticket getTicket(int id) {
		List<Ticket> tickets = query("SELECT * FROM tickets WHERE id = ?", TicketTable::readTicket, id);
		return tickets.isEmpty() ? null : tickets.get(0);
	}

	/**
	 * The offset is pageIndex times perPage: pageIndex 2 with perPage 5 gives OFFSET 10, so rows
	 * 11 to 15. Values go status names first, then LIMIT, then OFFSET, the order of the
	 * placeholders.
	 */
	public List<Ticket> getTicketPage(int pageIndex, int perPage, TicketStatus... statuses) {
		return query("SELECT * FROM tickets WHERE " + in(statuses) + " ORDER BY id LIMIT ? OFFSET ?", TicketTable::readTicket, values(statuses, perPage, pageIndex * perPage));
	}

	public int getTotalTickets(TicketStatus... statuses) {
		return count("SELECT COUNT(*) FROM tickets WHERE " + in(statuses), values(statuses));
	}

	public List<Ticket> getUserTickets(int pageIndex, int perPage, String playerName) {
		// Placeholders take the player name, CLOSED, LIMIT and OFFSET in that order.
		return query("SELECT * " + USER_TICKETS + " ORDER BY id LIMIT ? OFFSET ?", TicketTable::readTicket, playerName, TicketStatus.CLOSED.name(), perPage, pageIndex * perPage);
	}

	public int getTotalUserTickets(String playerName) {
		return count("SELECT COUNT(*) " + USER_TICKETS, playerName, TicketStatus.CLOSED.name());
	}

	/** Oldest first. */
	public List<Comment> getTicketComments(int ticketId) {
		// The comment's own id only orders the rows and is not read into the Comment.
		return query("SELECT * FROM comments WHERE ticket = ? ORDER BY id", result -> {
			Comment comment = new Comment();
			comment.setTicket(result.getInt("ticket"));
			comment.setCommenterName(result.getString("commenter_name"));
			comment.setCommentMessage(result.getString("comment_message"));
			return comment;
		}, ticketId);
	}

	/** Inserts a ticket whose id is 0 and gives it its new id, else updates it. */
	public void save(Ticket ticket) {
		// The id comes last so the same array fits the UPDATE's WHERE, while the insert takes only
		// the first six values and leaves the id to AUTOINCREMENT.
		Object[] values = { ticket.getPlayerName(), ticket.getStatus().name(), ticket.getAssignedMod(), ticket.getCloseTime(), ticket.getCloseComment(), ticket.isCloseSeen(), ticket.getId() };
		if (ticket.getId() == 0) {
			update("INSERT INTO tickets (player_name, status, assigned_mod, close_time, close_comment, close_seen) VALUES (?, ?, ?, ?, ?, ?)", Arrays.copyOf(values, 6));
			// last_insert_rowid belongs to this connection, so it gives the id just inserted
			// unless another insert runs on the same connection in between.
			ticket.setId(count("SELECT last_insert_rowid()"));
		} else {
			update("UPDATE tickets SET player_name = ?, status = ?, assigned_mod = ?, close_time = ?, close_comment = ?, close_seen = ? WHERE id = ?", values);
		}
	}

	public void save(Comment comment) {
		update("INSERT INTO comments (ticket, commenter_name, comment_message) VALUES (?, ?, ?)", comment.getTicket(), comment.getCommenterName(), comment.getCommentMessage());
	}

	private static Ticket readTicket(ResultSet result) throws SQLException {
		Ticket ticket = new Ticket();
		ticket.setId(result.getInt("id"));
		ticket.setPlayerName(result.getString("player_name"));
		// A status column holding anything other than an enum name, or null, makes valueOf throw
		// here.
		ticket.setStatus(TicketStatus.valueOf(result.getString("status")));
		ticket.setAssignedMod(result.getString("assigned_mod"));
		ticket.setCloseTime(result.getLong("close_time"));
		ticket.setCloseComment(result.getString("close_comment"));
		ticket.setCloseSeen(result.getBoolean("close_seen"));
		return ticket;
	}

	private static String in(TicketStatus[] statuses) {
		// Two statuses give "status IN (?, ?)".
		return "status IN (" + String.join(", ", Collections.nCopies(statuses.length, "?")) + ")";
	}

	// The statuses' names, then the other values.
	private static Object[] values(TicketStatus[] statuses, Object... more) {
		// For example, values({OPEN, CLAIMED}, 5, 10) gives {"OPEN", "CLAIMED", 5, 10}.
		List<Object> values = new ArrayList<Object>();
		for (TicketStatus status : statuses)
			values.add(status.name());
		values.addAll(Arrays.asList(more));
		return values.toArray();
	}
}
