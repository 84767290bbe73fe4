// Stand-in for the Bukkit server API and server (no registry here serves one): it loads the plug-in
// from plugin.yml, runs 20 ticks a second on its main thread and takes console lines from standard
// input, as the README tells.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.enable();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (IOException e) {
				System.out.println("Console closed: " + e);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			long next = System.currentTimeMillis() + 50;
			server.tick();
			for (String line = lines.poll(); line != null; line = lines.poll()) {
				try {
					if (!server.line(line)) {
						return;
					}
				} catch (RuntimeException e) {
					e.printStackTrace(System.out);
				}
			}
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
	}

	public void enable() throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		for (String name : description.getCommands().keySet()) {
			this.commands.put(name, new PluginCommand());
		}
		this.plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		this.plugin.initialize(this, description, new File("plugins", description.getName()));
		this.plugin.onEnable();
	}

	public void tick() {
		this.scheduler.tick();
	}

	/**
	 * Runs one console line; false after stop.
	 */
	public boolean line(String line) {
		String[] words = line.trim().split("\\s+");
		String name = words.length > 1 ? words[1] : "";
		Player player = this.getPlayerExact(name);
		switch (words[0]) {
		case "":
			break;
		case "to":
			this.dispatch(this.console, words);
			break;
		case "as":
			if (player == null) {
				System.out.println(name + " is not online");
			} else {
				this.dispatch(player, Arrays.copyOfRange(words, 2, words.length));
			}
			break;
		case "login":
			PlayerPreLoginEvent login = new PlayerPreLoginEvent(name);
			this.pluginManager.callEvent(login);
			if (login.getResult() == PlayerPreLoginEvent.Result.ALLOWED) {
				this.player(name).online = true;
				System.out.println(name + " logged in");
			} else {
				System.out.println(name + " could not log in (" + login.getResult() + "): " + login.getKickMessage());
			}
			break;
		case "die":
			if (player == null) {
				System.out.println(name + " is not online");
			} else {
				System.out.println(name + " died");
				this.pluginManager.callEvent(new EntityDeathEvent(player));
			}
			break;
		case "op":
			this.player(name).op = true;
			System.out.println(name + " is an operator");
			break;
		case "quit":
			this.player(name).online = false;
			System.out.println(name + " left");
			break;
		case "stop":
			// Only onDisable runs here; when Bukkit disables a plug-in it also cancels that
			// plug-in's scheduled tasks, which this stub leaves in its scheduler.
			this.plugin.onDisable();
			return false;
		default:
			System.out.println("Unknown line; see the README: " + line);
		}
		return true;
	}

	private void dispatch(CommandSender sender, String[] words) {
		PluginCommand command = this.commands.get(words[0].toLowerCase());
		if (command == null) {
			System.out.println("Unknown command: " + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private Player player(String name) {
		return this.players.computeIfAbsent(name.toLowerCase(), key -> new Player(name));
	}

	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	public String getServerName() {
		return "Stand-in Server";
	}

	public Player getPlayerExact(String name) {
		Player player = this.players.get(name.toLowerCase());
		return player != null && player.online ? player : null;
	}

	public BukkitScheduler getScheduler() {
		return this.scheduler;
	}

	public PluginCommand getPluginCommand(String name) {
		return this.commands.get(name);
	}
}
