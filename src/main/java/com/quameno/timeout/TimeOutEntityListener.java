/*
 * Puts a player into timeout when they die, but only while the Enabled config flag is true.
 * onEnable registers it for entity death events at Highest priority, and every death that passes
 * these checks goes to setInTimeout.
 */
package com.quameno.timeout;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityListener;

public class TimeOutEntityListener extends EntityListener {
	private final timeout plugin;

	public TimeOutEntityListener(timeout instance) {
		plugin = instance;
	}

	//Put the player into timeout
	public void onEntityDeath(EntityDeathEvent event){
		//Make sure Time Out is enabled
		if (event!=null && event.getEntity() instanceof Player && plugin.getConfig().getBoolean("Enabled")) {
			Player p = (Player) event.getEntity();	      
			System.out.println("[TimeOut] Player: "+p.getName()+" Died From: unknown");
			// The one-argument form applies the configured Days-To-Ban length.
			plugin.setInTimeout(p.getName());
		}
	}
}
