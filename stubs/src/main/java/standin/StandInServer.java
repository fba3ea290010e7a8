// Stand-in for a Minecraft server running the Bukkit API: it loads the plug-in that plugin.yml
// names, then reads lines until its input ends: "join NAME", "quit NAME", "op NAME", "NAME: COMMAND"
// typed by an online player, and any other line typed by the console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
	private final PrintStream out;
	private final Map<String, OnlinePlayer> players = new LinkedHashMap<String, OnlinePlayer>();
	private Map<String, Map<String, Object>> permissions;
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public void sendMessage(String message) {
			print("", message);
		}
	};

	public StandInServer(PrintStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		new StandInServer(System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	@SuppressWarnings("unchecked")
	public void run(BufferedReader in) throws Exception {
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		Map<String, Object> commands = (Map<String, Object>) yml.get("commands");
		permissions = (Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of());
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
		Bukkit.setServer(this);
		plugin.init(this, new File("plugins", (String) yml.get("name")));
		plugin.onEnable();
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			CommandSender sender = console;
			if (words.length == 2 && words[0].matches("join|quit|op")) {
				String name = words[1];
				OnlinePlayer player = players.computeIfAbsent(name.toLowerCase(), key -> new OnlinePlayer(name));
				if (words[0].equals("op"))
					player.op = true;
				else
					player.online = words[0].equals("join");
				continue;
			} else if (words[0].endsWith(":")) {
				String name = words[0].substring(0, words[0].length() - 1);
				sender = getPlayerExact(name);
				if (sender == null) {
					out.println(name + " is not online");
					continue;
				}
				words = Arrays.copyOfRange(words, 1, words.length);
			}
			if (words.length == 0 || words[0].isEmpty())
				continue;
			// Only plugin.yml command names are matched, while Bukkit also accepts their aliases;
			// the value onCommand returns is ignored, whereas Bukkit sends the command's
			// plugin.yml usage when it is false.
			if (commands.containsKey(words[0].toLowerCase()))
				plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
			else
				print(sender == console ? "" : "[" + sender.getName() + "] ", "Unknown command");
		}
		plugin.onDisable();
	}

	private void print(String prefix, String message) {
		for (String line : message.replaceAll(ChatColor.COLOR_CHAR + ".", "").split("\n"))
			out.println(prefix + line);
	}

	public Player getPlayerExact(String name) {
		OnlinePlayer player = players.get(name.toLowerCase());
		return player != null && player.online ? player : null;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values().stream().filter(player -> player.online).toList();
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	private class OnlinePlayer implements Player {
		private final String name;
		private boolean op;
		private boolean online;

		OnlinePlayer(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		// As plugin.yml's default says: true, false, op or not op; an undeclared one needs op.
		public boolean hasPermission(String node) {
			Object value = permissions.getOrDefault(node, Map.of()).getOrDefault("default", "op");
			switch (String.valueOf(value)) {
			case "true":
				return true;
			case "op":
				return op;
			case "not op":
				return !op;
			default:
				return false;
			}
		}

		public void sendMessage(String message) {
			print("[" + name + "] ", message);
		}
	}
}
