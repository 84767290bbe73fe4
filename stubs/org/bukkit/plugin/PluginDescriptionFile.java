// Stand-in for the Bukkit server API (no registry here serves it): only what the TimeOut plug-in calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream stream) {
		this.yaml = new Yaml().load(stream);
	}

	public String getName() {
		return String.valueOf(this.yaml.get("name"));
	}

	public String getMain() {
		return String.valueOf(this.yaml.get("main"));
	}

	public String getFullName() {
		return this.getName() + " v" + this.yaml.get("version");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() {
		return (Map<String, Object>) this.yaml.getOrDefault("commands", Map.of());
	}
}
