/*
 * Keeps one YAML file under plugins/TimeOut in memory. loadConfig must run before the other two
 * methods, since it sets the file and reads it. saveConfig writes the values back, printing the
 * IOException message instead of throwing it.
 */
package com.quameno.timeout;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file of its own in the plug-in's data folder, plugins/TimeOut.
 */
public class TokenConfig {
	private File configFile;
	private YamlConfiguration config;

	public void loadConfig(String fileName) {
		this.configFile = new File("plugins" + File.separator + "TimeOut", fileName);
		this.config = YamlConfiguration.loadConfiguration(this.configFile);
	}

	public YamlConfiguration getConfig() {
		return this.config;
	}

	public void saveConfig() {
		try {
			this.config.save(this.configFile);
		} catch (IOException e) {
			System.out.println("[TimeOut] Error: could not save "+this.configFile+": "+e.getMessage());
		}
	}
}
