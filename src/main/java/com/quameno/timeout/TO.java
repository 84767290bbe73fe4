/*
 * Handles the /to command by matching args[0] case-insensitively against each subcommand in turn.
 * Each branch checks its own permission and validates the remaining arguments. It then reads or
 * writes plugin config keys, or calls the plugin's timeout and token helpers. Every path returns
 * true, so the server never prints the command's usage text.
 */
package com.quameno.timeout;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TO implements CommandExecutor {
	private final timeout plugin;

	public TO(timeout plugin){
		this.plugin = plugin;
	}

	@Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    // With no arguments there is no subcommand to match, so the sender gets a message instead of
    // an array index error.
    if (args.length < 1) {
	    sender.sendMessage(ChatColor.RED + "You must provide a subcommand");
    	return true;
    }

    if (args[0].equalsIgnoreCase("status")) {
    	if (sender.hasPermission("timeout.status")) {
            if (args.length < 2) {
            	sender.sendMessage(ChatColor.RED+"You must provide a playername to check on.");
            } else {
                // isInTimeout also deletes an entry whose pardon date has already passed, so
                // checking status can pardon a player.
                if (plugin.isInTimeout(args[1])) {
                	// parseString fills %player% with the name as typed, and the two pardon
                	// placeholders with the stored release time and date.
                	sender.sendMessage(ChatColor.RED+plugin.parseString("%player% is in timeout until %ubantime% %ubandate%", args[1]));
                } else {
                	sender.sendMessage(ChatColor.RED+args[1].toLowerCase()+" is not in timeout.");
                }
            }    		    		
    	} else {
    		this.sendPermissionMsg(sender, "status");
    	}
    	
    	return true;
    } 
    
    if (args[0].equalsIgnoreCase("enable")) {
    	if (sender.hasPermission("timeout.enable")) {
    		// The listener for entity death events reads this flag on each death, so disabling
    		// stops new timeouts without touching existing ones.
    		plugin.getConfig().set("Enabled", true);
    		plugin.saveConfig();
    	    sender.sendMessage(ChatColor.RED+"TimeOut enabled");
    	} else {
    		this.sendPermissionMsg(sender, "enable");
    	}
    	return true;
    }
    
    if (args[0].equalsIgnoreCase("disable")) {
    	// Disabling checks the same timeout.enable permission as enabling.
    	if (sender.hasPermission("timeout.enable")) {
    		plugin.getConfig().set("Enabled", false);
    		plugin.saveConfig();
    	    sender.sendMessage(ChatColor.RED+"TimeOut disabled");
    	} else {
    		this.sendPermissionMsg(sender, "disable");
    	}
    	return true;
    }
    
    if (args[0].equalsIgnoreCase("revive")) {
    	if (sender.hasPermission("timeout.revive")) {
            if (args.length < 2) {
            	sender.sendMessage(ChatColor.RED+"You must provide a playername to revive.");
            } else {
                // Timeout entries are stored under the lowercased player name with the pardon time
                // in milliseconds. Setting the key to null removes it, which ends the timeout
                // before its date.
                if (plugin.getConfig().contains(args[1].toLowerCase())) {
                    plugin.getConfig().set(args[1].toLowerCase(), null);
                    sender.sendMessage(ChatColor.RED+args[1]+" has been revived.");
                    plugin.saveConfig();
                } else {
                	sender.sendMessage(ChatColor.RED+args[1]+" is not in the list.");
                }
            }	    		
    	} else {
    		this.sendPermissionMsg(sender, "revive");
    	}
        return true;
    } 
    
    if (args[0].equalsIgnoreCase("tokens")) {
    	if (sender.hasPermission("timeout.gettokens")) {    		
            if (args.length < 2) {
            	sender.sendMessage(ChatColor.RED+"You must provide a playername to check.");
            } else {
            	// getTokens reports 0 for a player with no entry in the token file.
            	sender.sendMessage(ChatColor.RED+args[1]+" has "+plugin.getTokens(args[1])+" token(s).");
            }    		
    	} else {
    		this.sendPermissionMsg(sender, "tokens");
    	}
        return true;
    }
    
    if (args[0].equalsIgnoreCase("addtokens")) {
    	if (sender.hasPermission("timeout.addtokens")) {    		
            if (args.length < 3) {
            	sender.sendMessage(ChatColor.RED+"You must provide a playername and number of tokens to add.");
            } else {
            	try {
            		// When parsing fails, the early return skips the balance message. A parsed
            		// negative number is passed on unchanged and lowers the balance.
            		plugin.addTokens(args[1], Integer.parseInt(args[2]));
            	} catch (NumberFormatException e) {
            		sender.sendMessage(ChatColor.RED+args[2]+" is not a number.");
            		return true;
            	}
            	sender.sendMessage(ChatColor.RED+args[1]+" has "+plugin.getTokens(args[1])+" token(s).");
            }    		
    	} else {
    		this.sendPermissionMsg(sender, "addtokens");
    	}
        return true;
    }
    
    if (args[0].equalsIgnoreCase("ban")) {
    	if (sender.hasPermission("timeout.ban")) {    		
            if (args.length < 2) {
            	sender.sendMessage(ChatColor.RED+"You must provide a playername to ban.");
            } else {
            	// Only exactly three arguments use the given day count. For example, "/to ban
            	// Steve 3" gives 3 days, while "/to ban Steve 3 x" falls back to the configured
            	// Days-To-Ban.
            	if (args.length == 3) {
            		try {
            			plugin.setInTimeout(args[1], Integer.parseInt(args[2]));
            		} catch (NumberFormatException e) {
            			sender.sendMessage(ChatColor.RED+args[2]+" is not a number.");
            			return true;
            		}
            	} else {
                	plugin.setInTimeout(args[1]);
            	}
            	// If setInTimeout stored no date, for example for an online operator or a player
            	// who spent a token, the %ubantime% and %ubandate% placeholders stay in the reply
            	// as written.
            	sender.sendMessage(ChatColor.RED+plugin.parseString("%player% is in timeout until %ubantime% %ubandate%", args[1]));
            }    		
    	} else {
    		this.sendPermissionMsg(sender, "ban");
    	}
        return true;
    }
    
    if (args[0].equalsIgnoreCase("set")) {
    	if (sender.hasPermission("timeout.set")) {
    		//set total number of days player is in timeout
    		//set early message
    		//set death message
    		//set delay until kick
            if (args.length < 2) {
            	// The flag is matched case-insensitively against the four names listed. An
            	// unmatched flag falls through to the shared return with no reply.
            	sender.sendMessage(ChatColor.RED+"You must provide a flag to set: length cleanup deathmsg earlymsg");    		    		
            } else {
            	if (args[1].equalsIgnoreCase("length")) {
            		if (args.length < 3) {
            			sender.sendMessage(ChatColor.RED+"You must provide the number of days for timeout.");
            		} else {
            			try {
            				// Days-To-Ban is the length setInTimeout uses when no day count is
            				// given, as on death or a two-argument ban.
            				plugin.getConfig().set("Days-To-Ban", Integer.parseInt(args[2]));
            			} catch (NumberFormatException e) {
            				sender.sendMessage(ChatColor.RED+args[2]+" is not a number.");
            				return true;
            			}
            			plugin.saveConfig();
            			sender.sendMessage(ChatColor.RED+"Timeout length set to: "+args[2]+" days");
            		}
            		return true;
            	}
            	if (args[1].equalsIgnoreCase("cleanup")) {
            		if (args.length < 3) {
            			sender.sendMessage(ChatColor.RED+"You must provide the number of ticks before the timeout.");
            		} else {
            			try {
            				// Timeout-Delay is the number of server ticks between a death and the
            				// scheduled kick.
            				plugin.getConfig().set("Timeout-Delay", Integer.parseInt(args[2]));
            			} catch (NumberFormatException e) {
            				sender.sendMessage(ChatColor.RED+args[2]+" is not a number.");
            				return true;
            			}
            			plugin.saveConfig();
            			sender.sendMessage(ChatColor.RED+"Timeout delay set to: "+args[2]+" ticks");
            		}
            		return true;
            	}
            	if (args[1].equalsIgnoreCase("deathmsg")) {
            		// Joins every argument after the flag with single spaces. For example, "set
            		// deathmsg You died" stores "You died", and no words stores an empty string.
            		StringBuffer sb = new StringBuffer();
            		for (int i=2; i<args.length; i++) {
            			if (i>2) {
            				sb.append(" ");
            			}
            			sb.append(args[i]);
            		}
					// This change is not saved here. It is written by the next saveConfig call,
					// such as another subcommand or onDisable.
					plugin.getConfig().set("Death-Message", sb.toString());
					sender.sendMessage(ChatColor.RED+"Death message set to: "+sb.toString());
            	}
            	// The deathmsg branch has no return, so control also reaches this test. That test
            	// fails for deathmsg and then ends at the return after the permission block.
            	if (args[1].equalsIgnoreCase("earlymsg")) {
            		StringBuffer sb = new StringBuffer();
            		for (int i=2; i<args.length; i++) {
            			if (i>2) {
            				sb.append(" ");
            			}
            			sb.append(args[i]);
            		}
            		// This change is likewise kept in memory until the next saveConfig call.
            		plugin.getConfig().set("Early-Message", sb.toString());
					sender.sendMessage(ChatColor.RED+"Early message set to: "+sb.toString());
            		return true;
            	}
            }
    	} else {
    		this.sendPermissionMsg(sender, "set");
    	}
    	return true;
    }
    
    sender.sendMessage(ChatColor.RED+"Unknown TimeOut subcommand: "+args[0]);
    return true;
  }
  
  /**
   * perm is the subcommand name shown to the sender, not the permission node itself.
   */
  private void sendPermissionMsg(CommandSender sender, String perm) {
	    sender.sendMessage(ChatColor.RED + "You don't have permission to use the "+perm+" command.");
  }
  
  
}
