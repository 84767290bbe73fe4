// Stand-in for the Bukkit server API (no registry here serves it): only what the TimeOut plug-in calls.
// Flat top-level keys, read and written through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader reader = new FileReader(file)) {
				// Malformed YAML, or a top level that is not a map, throws out of this stub;
				// Bukkit's loadConfiguration catches InvalidConfigurationException, logs it and
				// returns the configuration with nothing loaded.
				Map<String, Object> loaded = new Yaml().load(reader);
				if (loaded != null) {
					config.values.putAll(loaded);
				}
			} catch (IOException e) {
				System.out.println("Could not load " + file + ": " + e);
			}
		}
		return config;
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(this.values, writer);
		}
	}

	public boolean contains(String path) {
		return this.values.containsKey(path);
	}

	public Object get(String path) {
		return this.values.get(path);
	}

	public void set(String path, Object value) {
		if (value == null) {
			this.values.remove(path);
		} else {
			this.values.put(path, value);
		}
	}

	public int getInt(String path) {
		return this.get(path) instanceof Number number ? number.intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return this.get(path) instanceof Boolean bool && bool;
	}

	public String getString(String path) {
		Object value = this.get(path);
		return value == null ? null : value.toString();
	}
}
