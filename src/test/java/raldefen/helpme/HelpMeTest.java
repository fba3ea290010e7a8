/*
 * Drives the whole plug-in end to end: each test deletes the database, seeds tickets straight
 * through TicketTable, feeds script lines to StandInServer, then checks the captured output for
 * expected fragments and the database for the resulting rows. Seeding and checking open their own
 * connections to the same file the plug-in uses and close each before the next step. Ticket ids
 * follow seeding order, 1, 2, 3, because every test starts from an empty file.
 */
package raldefen.helpme;

import static org.junit.jupiter.api.Assertions.*;
import static raldefen.helpme.database.Ticket.TicketStatus.*;

import raldefen.helpme.database.BanTable;
import raldefen.helpme.database.Comment;
import raldefen.helpme.database.Ticket;
import raldefen.helpme.database.Ticket.TicketStatus;
import raldefen.helpme.database.TicketTable;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Each job through HelpMe as the stand-in server loads it, on the plug-in's own database. */
class HelpMeTest {
	@BeforeEach
	void clean() {
		// The folder must exist for the seeding helpers, which open the database before the
		// plug-in has run; deleting the file gives each test empty tables.
		new File("plugins/HelpMe").mkdirs();
		new File("plugins/HelpMe/helpme.db").delete();
	}

	static Connection db() throws Exception {
		// A new connection on each call; callers close it with try-with-resources.
		return DriverManager.getConnection("jdbc:sqlite:plugins/HelpMe/helpme.db");
	}

	/**
	 * StandInServer runs onEnable before the lines and onDisable after them, so the plug-in's
	 * connection is closed when this returns. In the output, a player's lines start with "[name] "
	 * and console lines with nothing.
	 */
	static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new StandInServer(new PrintStream(out)).run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString();
	}

	/**
	 * Each fragment must appear somewhere in the output; a failure prints the whole output.
	 */
	static void has(String out, String... parts) {
		for (String part : parts)
			assertTrue(out.contains(part), part + " not in:\n" + out);
	}

	/**
	 * A new Ticket has id 0, so save inserts it and it takes the next id.
	 */
	static void ticket(String player, TicketStatus status, String mod) throws Exception {
		Ticket ticket = new Ticket();
		ticket.setPlayerName(player);
		ticket.setStatus(status);
		ticket.setAssignedMod(mod);
		try (Connection db = db()) {
			new TicketTable(db).save(ticket);
		}
	}

	static Ticket load(int id) throws Exception {
		try (Connection db = db()) {
			return new TicketTable(db).getTicket(id);
		}
	}

	@Test
	void ban() throws Exception {
		ticket("Carl", OPEN, "");
		// The expected lines show "Bob" banning the joined player as bob, "t:1" banning Carl, the
		// creator of ticket 1, repeats reported as already banned, and bob refused afterwards.
		String out = run("op Mod", "join Mod", "join bob", "helpme ban Bob spam", "helpme ban t:1", "Mod: helpme ban t:1", "helpme ban bob", "bob: helpme check");
		has(out, "[Mod] [HelpMe] bob has been banned from using HelpMe\n[Mod] [HelpMe] Reason: spam\n[bob] [HelpMe] bob has been",
				"[Mod] [HelpMe] Carl has been banned from using HelpMe\n[HelpMe] Carl", "Carl is already banned", "bob is already banned", "[bob] [HelpMe] You are banned from using HelpMe");
		try (Connection db = db()) {
			// The console, named CONSOLE, is recorded as the banner.
			assertEquals("CONSOLE", new BanTable(db).getBanByName("Carl").getBannedBy());
		}
	}

	@Test
	void banlist() throws Exception {
		// First run on an empty database; the second run then sees the bans its own lines save in
		// the same file.
		has(run("helpme banlist"), "There are no players banned from using HelpMe");
		String out = run("helpme ban Bob spam", "helpme ban Carl", "helpme banlist", "helpme banlist Bob", "helpme banlist Dave", "helpme banlist p:0");
		// Two bans fit one page of five, a named lookup shows the reason, an unknown name is
		// reported, and p:0 gets the usage line.
		has(out, "Bans - page 1 of 1\n[HelpMe] Bob - banned by CONSOLE\n[HelpMe] Carl - banned by CONSOLE\n[HelpMe] Bob was banned by CONSOLE",
				"Reason: spam\n[HelpMe] Dave is not banned from using HelpMe\n[HelpMe] Usage: /helpme banlist");
	}

	@Test
	void check() throws Exception {
		ticket("Alice", OPEN, "");
		ticket("Bob", CLAIMED, "Mod");
		ticket("Alice", CLOSED, "Mod");
		// Alice should see her tickets 1 and 3 but not Bob's 2; Mod, an op, sees open and claimed
		// tickets. There is one page only, so p:2 does not exist.
		String out = run("join Alice", "op Mod", "join Mod", "Alice: helpme comment 1 it broke", "Alice: helpme check", "Mod: helpme check", "Alice: helpme check 1", "Alice: helpme check 2", "Alice: helpme check 3", "Alice: helpme check p:2");
		has(out, "[Alice] [HelpMe] Tickets - page 1 of 1\n[Alice] [HelpMe] #1 by Alice - OPEN\n[Alice] [HelpMe] #3 by Alice - CLOSED - Mod\n",
				"[Mod] [HelpMe] #1 by Alice - OPEN\n[Mod] [HelpMe] #2 by Bob - CLAIMED - Mod\n[Alice] [HelpMe] Ticket #1",
				"[Alice] [HelpMe] Alice: it broke\n[Alice] [HelpMe] You can only view your own tickets", "That page does not exist");
		// After Alice's run, closed ticket 3 must be marked as seen.
		assertTrue(load(3).isCloseSeen());
	}

	@Test
	void claim() throws Exception {
		ticket("Alice", OPEN, "");
		ticket("Alice", CLAIMED, "Other");
		ticket("Alice", CLOSED, "Other");
		String out = run("op Mod", "join Mod", "join Alice", "Mod: helpme claim 1", "Mod: helpme claim 2", "Mod: helpme claim 3");
		// Only open ticket 1 changes hands; ticket 2, claimed by Other, and closed ticket 3 are
		// refused.
		has(out, "[Alice] [HelpMe] Ticket #1 has been claimed by Mod", "Ticket #2 is already claimed by Other", "Ticket #3 closed");
		assertEquals(CLAIMED, load(1).getStatus());
		assertEquals("Mod", load(1).getAssignedMod());
	}

	@Test
	void close() throws Exception {
		ticket("Alice", CLAIMED, "Mod");
		ticket("Bob", CLAIMED, "Other");
		ticket("Bob", OPEN, "");
		String out = run("op Mod", "join Mod", "join Alice", "Mod: helpme close 1 fixed it", "Mod: helpme close 2", "Mod: helpme close 3");
		// Mod closes his own ticket 1 with a comment but not Other's ticket 2; ticket 3 must stay
		// unseen.
		has(out, "[Alice] [HelpMe] Ticket #1 has been closed by Mod\n[Alice] [HelpMe] Comment: fixed it", "Ticket #2 is assigned to Other");
		Ticket ticket = load(1);
		assertEquals(CLOSED, ticket.getStatus());
		assertEquals("fixed it", ticket.getCloseComment());
		assertTrue(ticket.isCloseSeen());
		assertEquals(CLAIMED, load(2).getStatus());
		assertFalse(load(3).isCloseSeen());
	}

	@Test
	void comment() throws Exception {
		ticket("Alice", OPEN, "");
		ticket("Alice", CLOSED, "Mod");
		// Alice's second comment in a row and Mod's comment on closed ticket 2 are refused, so
		// ticket 1 keeps two comments, Mod's second by id.
		String out = run("join Alice", "op Mod", "join Mod", "Alice: helpme comment 1 it broke", "Alice: helpme comment 1 again", "Mod: helpme comment 1 on it", "Mod: helpme comment 2 late");
		has(out, "[Mod] [HelpMe] Alice has commented on ticket #1\n[Mod] [HelpMe] Comment: it broke", "you are the last person to comment on this ticket",
				"[Alice] [HelpMe] Mod has commented on ticket #1", "Only open or claimed tickets can be commented on");
		try (Connection db = db()) {
			List<Comment> comments = new TicketTable(db).getTicketComments(1);
			assertEquals(2, comments.size());
			assertEquals("Mod", comments.get(1).getCommenterName());
		}
	}

	@Test
	void helpme() throws Exception {
		// Alice, not an op, gets check and comment listed, usage for a one-word comment and a
		// refusal for claim; the console is refused check.
		String out = run("join Alice", "Alice: helpme", "Alice: helpme help check", "Alice: helpme comment 1", "Alice: helpme claim 1", "helpme check", "helpme nothing");
		has(out, "[Alice] [HelpMe] /helpme check [p:{page}/ticket] - Check the status of a ticket\n[Alice] [HelpMe] /helpme comment <ticket> <comment> - Adds a comment to a ticket\n[Alice] [HelpMe] Check your personal tickets",
				"Usage: /helpme comment <ticket> <comment>", "You do not have permission to use /helpme claim", "\n[HelpMe] Only a player can use /helpme check", "Unknown command, type /helpme for a list");
		// The trailing space keeps "/helpme banlist" from matching.
		assertFalse(out.contains("/helpme ban "));
	}
}
