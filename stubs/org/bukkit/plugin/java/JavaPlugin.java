// Stand-in for the Bukkit server API (no registry here serves it): only what the TimeOut plug-in calls.
// The server hands the plug-in its server, description and data folder before onEnable.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private YamlConfiguration config;

	public void initialize(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public Server getServer() {
		return this.server;
	}

	public PluginDescriptionFile getDescription() {
		return this.description;
	}

	public PluginCommand getCommand(String name) {
		return this.server.getPluginCommand(name);
	}

	public YamlConfiguration getConfig() {
		if (this.config == null) {
			this.config = YamlConfiguration.loadConfiguration(this.configFile);
		}
		return this.config;
	}

	public void saveConfig() {
		try {
			this.getConfig().save(this.configFile);
		} catch (IOException e) {
			System.out.println("Could not save " + this.configFile + ": " + e);
		}
	}
}
