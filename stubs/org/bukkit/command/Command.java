// Stand-in for the Bukkit server API (no registry here serves it): only what the TimeOut plug-in calls.
package org.bukkit.command;

public abstract class Command {
}
