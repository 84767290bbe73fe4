// Stand-in for the Bukkit server API (no registry here serves it): only what the TimeOut plug-in calls.
package org.bukkit.event;

public abstract class Event {
	public enum Type {
		ENTITY_DEATH, PLAYER_PRELOGIN
	}

	public enum Priority {
		Highest
	}

	private final Type type;

	protected Event(Type type) {
		this.type = type;
	}

	public Type getType() {
		return this.type;
	}
}
