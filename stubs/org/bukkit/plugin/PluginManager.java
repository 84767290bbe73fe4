// Stand-in for the Bukkit server API (no registry here serves it): only what the TimeOut plug-in calls.
// Hands each fired event to the listeners registered for its type, in the order they registered.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerPreLoginEvent;

public class PluginManager {
	private final Map<Event.Type, List<Listener>> listeners = new EnumMap<>(Event.Type.class);

	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		this.listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
	}

	public void callEvent(Event event) {
		for (Listener listener : this.listeners.getOrDefault(event.getType(), List.of())) {
			switch (event.getType()) {
			case ENTITY_DEATH:
				((EntityListener) listener).onEntityDeath((EntityDeathEvent) event);
				break;
			case PLAYER_PRELOGIN:
				((PlayerListener) listener).onPlayerPreLogin((PlayerPreLoginEvent) event);
				break;
			}
		}
	}
}
