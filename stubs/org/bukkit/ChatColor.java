// Stand-in for the Bukkit server API (no registry here serves it): only what the TimeOut plug-in calls.
package org.bukkit;

public enum ChatColor {
	RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + this.code;
	}
}
