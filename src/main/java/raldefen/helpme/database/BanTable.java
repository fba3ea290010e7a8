package raldefen.helpme.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * The players banned from HelpMe, one row each. Pages are zero-based, in the order the bans were saved.
 */
public class BanTable extends Table {
	public BanTable(Connection connection) {
		super(connection, "CREATE TABLE IF NOT EXISTS bans (player_name TEXT PRIMARY KEY, banned_by TEXT, ban_time INTEGER, description TEXT)");
	}

	public Ban getBanByName(String name) {
		List<Ban> bans = query("SELECT * FROM bans WHERE player_name = ?", BanTable::readBan, name);
		return bans.isEmpty() ? null : bans.get(0);
	}

	/** The player's ban, or null when there is none. */
	public Ban isBanned(String name) {
		return getBanByName(name);
	}

	public List<Ban> getBanPage(int pageIndex, int perPage) {
		return query("SELECT * FROM bans ORDER BY rowid LIMIT ? OFFSET ?", BanTable::readBan, perPage, pageIndex * perPage);
	}

	public int getTotalBans() {
		return count("SELECT COUNT(*) FROM bans");
	}

	/** A new ban of a player already listed replaces the old one. */
	public void save(Ban ban) {
		update("INSERT OR REPLACE INTO bans (player_name, banned_by, ban_time, description) VALUES (?, ?, ?, ?)", ban.getPlayerName(), ban.getBannedBy(), ban.getBanTime(), ban.getDescription());
	}

	private static Ban readBan(ResultSet result) throws SQLException {
		Ban ban = new Ban();
		ban.setPlayerName(result.getString("player_name"));
		ban.setBannedBy(result.getString("banned_by"));
		ban.setBanTime(result.getLong("ban_time"));
		ban.setDescription(result.getString("description"));
		return ban;
	}
}
