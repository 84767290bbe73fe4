/*
 * Main plugin class that holds the timeout and token state. It also wires the listeners, the /to
 * command and the delayed kick task together. Timeout entries live in the main config as
 * lowercased name keys with pardon times in milliseconds, beside the settings keys. Token balances
 * live in a separate token.yml. setInTimeout records a death and queues a kick, the login listener
 * checks isInTimeout, and parseString formats messages from both.
 */
package com.quameno.timeout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class timeout extends JavaPlugin {
	private final TimeOutPlayerListener toPlayerListener = new TimeOutPlayerListener(this);
	private final TimeOutEntityListener toEntityListener = new TimeOutEntityListener(this);
	/**
	 * These formats build the %ubantime%/%curtime% text and the %ubandate%/%curdate% text.
	 */
	private final SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a z");
	private final SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy");
	private final TokenConfig fcTokens = new TokenConfig();  
	/**
	 * This list is shared with DeathCleanupTask: names are added here on death and cleared when
	 * the task runs.
	 */
	public ArrayList<String> kickedPlayers = new ArrayList<String>();
	/**
	 * A single task instance is reused for every scheduled kick.
	 */
	public final DeathCleanupTask dct = new DeathCleanupTask(this);
	
	//disable the plugin
	@Override
	public void onDisable() {
	this.saveConfig();
	this.fcTokens.saveConfig();
	System.out.println(this.getDescription().getFullName() + " has been disabled");
	}

	//enable the plugin
	@Override  
	public void onEnable() {
	//setup the config files
	this.fcTokens.loadConfig("token.yml");
	//set the defaults
	if (!this.getConfig().contains("Enabled")) {
		// Each default is written only when its key is missing, so values set through /to set
		// survive restarts.
		this.getConfig().set("Enabled", true);
	}
	if (!this.getConfig().contains("Days-To-Ban")) {
		this.getConfig().set("Days-To-Ban", 7);
	}
	if (!this.getConfig().contains("Timeout-Delay")) {
		this.getConfig().set("Timeout-Delay", 15);
	}
	if (!this.getConfig().contains("Death-Message")) {
		this.getConfig().set("Death-Message", "Sadly, you have died and are in timeout.");
	}
	if (!this.getConfig().contains("Early-Message")) {		
		this.getConfig().set("Early-Message", "You're in timeout. You can return at %ubantime% on %ubandate%");		
	}
	PluginManager pm = this.getServer().getPluginManager();
	// Both listeners are registered at Highest priority so they run after lower-priority handlers
	// of the same events.
	pm.registerEvent(Event.Type.ENTITY_DEATH, this.toEntityListener, Event.Priority.Highest, this);	
	pm.registerEvent(Event.Type.PLAYER_PRELOGIN, this.toPlayerListener, Event.Priority.Highest, this);
	this.getCommand("to").setExecutor(new TO(this));
	System.out.println(this.getDescription().getFullName() + " has been enabled");
	}
	
	/**
	 * The pardon date is looked up first so the unban placeholders can be filled. When the player
	 * has no entry, those placeholders are left unreplaced.
	 */
	public String parseString(String in, String player) {
		  Calendar now = Calendar.getInstance();
		  Calendar pardon = this.getPardonDate(player);
		  
		  String msg=in;
		  if (player!=null) {
		      // replaceAll treats both arguments as regular expressions, so the placeholder text
		      // is used as a pattern.
		      msg=msg.replaceAll("%player%", player);  
		  }
		  msg=msg.replaceAll("%server%", this.getServer().getServerName());  	  
		  msg=msg.replaceAll("%curtime%", sdfTime.format(now.getTime()));
		  msg=msg.replaceAll("%curdate%", sdfDate.format(now.getTime()));

		  if (pardon != null) {
		    msg=msg.replaceAll("%ubantime%", sdfTime.format(pardon.getTime()));
		    msg=msg.replaceAll("%ubandate%", sdfDate.format(pardon.getTime()));
		  }

		  return(msg);
	}
	
	public Player getPlayer(String name) {
		return(this.getServer().getPlayerExact(name));
	}
	
	public Calendar getPardonDate(String name) {
		if (name!=null) {
			Calendar cal = Calendar.getInstance();
		    // Config keys are lowercased names, so lookups match no matter how the name was typed.
		    // The stored value is cast to Long.
		    Object storedValue = this.getConfig().get(name.toLowerCase()); 
		    if (storedValue != null) {
		      //Found them, get the time
		      cal.setTimeInMillis((Long)storedValue);
			  return(cal);
		    } 
		} 
		return(null);
	}
	 
	public boolean isInTimeout(String name){
	    //Returns whether or not player is banned  
		boolean rt = false;
		Calendar pardon = this.getPardonDate(name);
	    //If they are in the config, make sure today's not the day they should be
	    //pardoned
	    if (pardon != null) {
	      Calendar now = Calendar.getInstance();
	      // A pardon time equal to or before now counts as expired.
	      if (pardon.after(now)) {			  
		      rt = true; //Pardon date not reached yet
	      } else { 
	    	  // The entry is removed in memory only, and it is persisted by the next saveConfig
	    	  // call.
	    	  this.removeFromTimeout(name); //Pardon the fool!
	      }
	    }   
	    
	    
	    return(rt);
	}
	 
	public void removeFromTimeout(String name){
		// Setting a config key to null deletes it.
		this.getConfig().set(name.toLowerCase(), null);
	}
	
	
	public void setInTimeout(String name){
		this.setInTimeout(name, this.getConfig().getInt("Days-To-Ban"));
	}
	
	/**
	 * The pardon time is now plus the given days. For example, days 7 at noon gives noon seven
	 * days later. An online player who is an operator or holds timeout.immortal is left untouched,
	 * and an online player with a token spends one instead. An offline player always gets the
	 * entry, with no token check and no kick.
	 */
	public void setInTimeout(String name, int days){
		Player p = this.getPlayer(name);
	    Calendar unban = Calendar.getInstance();
	    unban.add(Calendar.DATE, days);
	    if (p != null) {
	      if ((!p.isOp())&&(!p.hasPermission("timeout.immortal"))) {
	        //a token saves the player from timeout
	        if (this.getTokens(name)<1) {
	          this.getConfig().set(name.toLowerCase(), unban.getTimeInMillis());
	          this.saveConfig();
		      // The delay comes from the Timeout-Delay ticks, which gives the death event time to
		      // finish before DeathCleanupTask kicks the player.
		      this.kickedPlayers.add(name);		      
		      //schedule a delayed job to kick the player
		      this.getServer().getScheduler().scheduleSyncDelayedTask(this, dct, this.getConfig().getInt("Timeout-Delay")); 
	        } else {
	          this.takeTokens(name, 1);
	          System.out.println("[TimeOut] Player: "+p.getName()+" used token. Balance: "+this.getTokens(name));
	        }	    
	      }   
	    } else {
	    	this.getConfig().set(name.toLowerCase(), unban.getTimeInMillis());
	    	this.saveConfig();
	    }
	}
	
	public void addTokens(String name, int tokens) {
		// Read-modify-write on the current balance. For example, 2 tokens plus 3 stores 5 and
		// saves token.yml at once.
		this.fcTokens.getConfig().set(name.toLowerCase(), this.getTokens(name)+tokens);
		this.fcTokens.saveConfig();		
	}
	
	public void takeTokens(String name, int tokens) {
		// Nothing stops the balance from going below zero. The callers shown only take a token
		// after seeing at least one.
		this.fcTokens.getConfig().set(name.toLowerCase(), this.getTokens(name)-tokens);
		this.fcTokens.saveConfig();
	}
	
	public int getTokens(String name) {
		Object obj = this.fcTokens.getConfig().get(name.toLowerCase()); 
		if (obj!=null) {
			// The stored value is cast to Integer, matching what addTokens and takeTokens write.
			return((Integer)obj);
		}
		return(0);
	}

}
