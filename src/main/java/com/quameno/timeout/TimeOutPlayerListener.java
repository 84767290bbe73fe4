/*
 * Gates logins before the player joins. A name with an unexpired timeout is refused with the
 * Early-Message text, with its placeholders filled in, unless the player holds a token. A token is
 * spent to clear the timeout so the login goes through.
 */
package com.quameno.timeout;

import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerPreLoginEvent;

public class TimeOutPlayerListener extends PlayerListener {
	private final timeout plugin;

	public TimeOutPlayerListener(timeout instance) {
		plugin = instance;
	}
	
	public void onPlayerPreLogin(PlayerPreLoginEvent event) {
	      // Checking also removes an expired entry, so a player whose date has passed is simply
	      // allowed in.
	      if(plugin.isInTimeout(event.getName())){
	          //check tokens
	          //if token, let em through
	          //else, disallow
	          if (plugin.getTokens(event.getName())<1) {
	            String msg = plugin.parseString(plugin.getConfig().getString("Early-Message"), event.getName());
	            event.disallow(PlayerPreLoginEvent.Result.KICK_BANNED, msg);
	          } else {
	        	// One token is spent, and then the timeout entry is deleted so later logins pass
	        	// without spending another.
	        	plugin.takeTokens(event.getName(), 1);
	            plugin.removeFromTimeout(event.getName());
	            event.allow();
	          }
	        }else{
	          event.allow();
	        }
	}
}
