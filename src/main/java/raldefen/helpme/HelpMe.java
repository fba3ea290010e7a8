/*
 * Runs the plug-in: onEnable opens one SQLite connection to helpme.db in the data folder, builds
 * both tables on it and registers the sub-commands under their names, and onDisable closes that
 * connection. onCommand first turns away a banned player. With no arguments it lists the
 * sub-commands the sender may use; otherwise it picks the sub-command named by the first word,
 * after an optional "help", and either shows its extra help or runs it on the remaining words. The
 * tables and the command map are filled only in onEnable, so commands can be handled only after it
 * has run.
 */
package raldefen.helpme;

import raldefen.helpme.command.BanCommand;
import raldefen.helpme.command.BanlistCommand;
import raldefen.helpme.command.BasicCommand;
import raldefen.helpme.command.CheckCommand;
import raldefen.helpme.command.ClaimCommand;
import raldefen.helpme.command.CloseCommand;
import raldefen.helpme.command.CommentCommand;
import raldefen.helpme.database.BanTable;
import raldefen.helpme.database.TicketTable;
import raldefen.helpme.util.Util;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in: opens the ticket database and hands each /helpme sub-command to its class.
 */
public class HelpMe extends JavaPlugin {
	public TicketTable ticketTable;
	public BanTable banTable;
	private Connection connection;
	/**
	 * LinkedHashMap keeps registration order, so the list shown for a bare /helpme follows the
	 * order of the array below.
	 */
	private final Map<String, BasicCommand> commands = new LinkedHashMap<String, BasicCommand>();

	@Override
	public void onEnable() {
		// SQLite cannot create helpme.db in a folder that does not exist; mkdirs does nothing when
		// the folder is already there.
		getDataFolder().mkdirs();
		try {
			connection = DriverManager.getConnection("jdbc:sqlite:" + new File(getDataFolder(), "helpme.db"));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		ticketTable = new TicketTable(connection);
		banTable = new BanTable(connection);
		for (BasicCommand command : new BasicCommand[] { new BanCommand(), new BanlistCommand(), new CheckCommand(), new ClaimCommand(), new CloseCommand(), new CommentCommand() })
			commands.put(command.name, command);
	}

	@Override
	public void onDisable() {
		try {
			connection.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only players are checked against the ban list, so the console is never refused; isBanned
		// gives the ban or null.
		if (sender instanceof Player && banTable.isBanned(sender.getName()) != null) {
			Util.sendMessage(sender, Util.errorMessageFormat + "You are banned from using HelpMe");
			return true;
		}
		List<String> list = new ArrayList<String>(Arrays.asList(args));
		if (list.isEmpty()) {
			for (BasicCommand command : commands.values())
				if (command.permission(sender))
					Util.sendMessage(sender, Util.infoMessageFormat + "/helpme " + command.name + " " + command.parameters + " - " + command.usage);
			return true;
		}
		// "help" counts as a prefix only when a word follows it: "/helpme help check" asks for
		// check's extra help, while a lone "/helpme help" is looked up as a sub-command named
		// help.
		boolean help = list.size() > 1 && list.get(0).equalsIgnoreCase("help");
		if (help)
			list.remove(0);
		// The name is looked up lower-cased, so "/helpme CHECK" finds a command registered as
		// check; the words left in list become its arguments.
		BasicCommand command = commands.get(list.remove(0).toLowerCase());
		if (command == null) {
			Util.sendMessage(sender, Util.errorMessageFormat + "Unknown command, type /helpme for a list");
		} else if (help) {
			// moreHelp is called without run, so sender is set here by hand and run's player,
			// permission and argument checks do not apply.
			command.sender = sender;
			command.moreHelp();
		} else {
			command.run(this, sender, list);
		}
		return true;
	}
}
