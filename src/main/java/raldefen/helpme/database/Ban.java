/*
 * Holds one row of the bans table as BanTable reads and saves it: who is banned, by whom, when and
 * why.
 */
package raldefen.helpme.database;

/**
 * A player banned from HelpMe.
 */
public class Ban {
	private String playerName;
	private String bannedBy;
	/**
	 * Milliseconds, as Util.displayBan turns it into a Date.
	 */
	private long banTime;
	private String description;

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getBannedBy() {
		return bannedBy;
	}

	public void setBannedBy(String bannedBy) {
		this.bannedBy = bannedBy;
	}

	public long getBanTime() {
		return banTime;
	}

	public void setBanTime(long banTime) {
		this.banTime = banTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
