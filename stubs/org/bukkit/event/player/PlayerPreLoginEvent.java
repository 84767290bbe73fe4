// Stand-in for the Bukkit server API (no registry here serves it): only what the TimeOut plug-in calls.
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class PlayerPreLoginEvent extends Event {
	public enum Result {
		ALLOWED, KICK_BANNED
	}

	private final String name;
	private Result result = Result.ALLOWED;
	private String kickMessage = "";

	public PlayerPreLoginEvent(String name) {
		super(Type.PLAYER_PRELOGIN);
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public Result getResult() {
		return this.result;
	}

	public String getKickMessage() {
		return this.kickMessage;
	}

	public void allow() {
		this.disallow(Result.ALLOWED, "");
	}

	public void disallow(Result result, String message) {
		this.result = result;
		this.kickMessage = message;
	}
}
