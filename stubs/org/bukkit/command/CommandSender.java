// Stand-in for the Bukkit server API (no registry here serves it): only what the TimeOut plug-in calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);
}
