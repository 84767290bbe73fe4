// Stand-in for the Bukkit server API (no registry here serves it): only what the TimeOut plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDeathEvent extends Event {
	private final Entity entity;

	public EntityDeathEvent(Entity entity) {
		super(Type.ENTITY_DEATH);
		this.entity = entity;
	}

	public Entity getEntity() {
		return this.entity;
	}
}
