/*
 * Kicks players whose death put them in timeout. setInTimeout adds the name to the plugin's shared
 * kickedPlayers list and schedules this task after a delay. Each run handles every queued name and
 * then empties the list, so any extra scheduled run finds the list empty and does nothing.
 */
package com.quameno.timeout;

import java.util.Calendar;

import org.bukkit.entity.Player;

public class DeathCleanupTask implements Runnable  {
    private final timeout plugin;

    public DeathCleanupTask(timeout instance) {
    	this.plugin = instance; 
    }
    
    public void run() {
		if (this.plugin.kickedPlayers.size()>0) {
			for (String pName: this.plugin.kickedPlayers) {
		          Calendar pardon = this.plugin.getPardonDate(pName);
		          // A stored pardon date shows the timeout was recorded. Only players still online
		          // are kicked, with the configured Death-Message text.
		          if (pardon != null) {
		        	  //Kick this player.
		        	  Player p = this.plugin.getServer().getPlayerExact(pName);
		        	  if (p != null) {
		        		  p.kickPlayer(this.plugin.getConfig().getString("Death-Message"));
		        	  }
		        	  System.out.println("[TimeOut] Player Put Into TimeOut: "+pName);
		          } else {
		        	  System.out.println("[TimeOut] Error: Player "+pName+" scheduled to be kicked but wasn't banned!");
		          }
			}
			// Clearing after the loop means a name queued by several deaths is processed once by
			// whichever run comes first.
			this.plugin.kickedPlayers.clear();
		}
    }
}
