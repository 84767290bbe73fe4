// Stand-in for the Bukkit server API (no registry here serves it): only what the TimeOut plug-in calls.
// A player known to the stand-in server; it has a permission only as an operator.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player implements Entity, CommandSender {
	private final String name;
	public boolean op;
	public boolean online;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public boolean isOp() {
		return this.op;
	}

	public boolean hasPermission(String permission) {
		return this.op;
	}

	public void sendMessage(String message) {
		System.out.println("[" + this.name + "] " + message);
	}

	public void kickPlayer(String message) {
		this.online = false;
		System.out.println(this.name + " was kicked: " + message);
	}
}
