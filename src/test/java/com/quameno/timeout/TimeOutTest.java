/*
 * Runs the TimeOut plug-in end to end on the org.bukkit.Server from stubs. Each test starts from
 * an empty plugins folder with standard output captured. It feeds console lines and ticks, then
 * checks the printed replies and the YAML the plug-in writes under plugins/TimeOut. run sends
 * lines without advancing time, so scheduled kicks show only through ticks. restart builds a fresh
 * server over the same folder, so tests can check what survives a stop.
 */
package com.quameno.timeout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/**
 * Drives the plug-in through the stand-in server, in a fresh plugins/ folder under target/.
 */
class TimeOutTest {
	/**
	 * The real standard output, kept so restore can put it back after each test.
	 */
	private final PrintStream console = System.out;
	/**
	 * Collects everything the server and plug-in print; run and ticks reset it first, so each
	 * returns only its own output.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Deletes the deepest paths first: the reversed walk puts a folder's files before the
		// folder, and File.delete fails on a folder that is not empty.
		Path plugins = Path.of("plugins");
		if (Files.exists(plugins)) {
			try (var files = Files.walk(plugins)) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// From here on every println, including the messages printed while the plug-in enables,
		// lands in out.
		System.setOut(new PrintStream(this.out, true));
		this.restart();
	}

	@AfterEach
	void restore() {
		System.setOut(this.console);
	}

	/**
	 * A new Server re-reads plugin.yml and builds a fresh plug-in and scheduler, so only what was
	 * saved under plugins/ carries over and tasks pending on the old server are dropped.
	 */
	private void restart() throws Exception {
		this.server = new Server();
		this.server.enable();
	}

	/**
	 * Feeds the lines in order with no tick between them, so a delayed kick never fires inside
	 * run.
	 */
	private String run(String... lines) {
		this.out.reset();
		for (String line : lines) {
			this.server.line(line);
		}
		return this.out.toString();
	}

	/**
	 * Each call advances the scheduler one tick; with the default Timeout-Delay of 15, a kick
	 * scheduled at a death prints on the 15th tick.
	 */
	private String ticks(int count) {
		this.out.reset();
		for (int i = 0; i < count; i++) {
			this.server.tick();
		}
		return this.out.toString();
	}

	/**
	 * Today plus days, in the MM/dd/yyyy form the plug-in prints: date(7) is a week ahead and
	 * date(-1) is yesterday.
	 */
	private static String date(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		return new SimpleDateFormat("MM/dd/yyyy").format(day.getTime());
	}

	private static Map<String, Object> yaml(String name) throws Exception {
		try (FileReader reader = new FileReader(new File("plugins/TimeOut", name))) {
			return new Yaml().load(reader);
		}
	}

	@Test
	void enableSetsDefaultsAndDisableKeepsState() throws Exception {
		// Stopping saves config.yml, and the map equality shows exactly the defaults written on
		// first enable, with no other keys.
		assertTrue(run("stop").contains("TimeOut v1.0 has been disabled"));
		assertEquals(Map.of("Enabled", true, "Days-To-Ban", 7, "Timeout-Delay", 15,
				"Death-Message", "Sadly, you have died and are in timeout.",
				"Early-Message", "You're in timeout. You can return at %ubantime% on %ubandate%"), yaml("config.yml"));
		this.restart();
		// Everything set before a stop must come back after a restart: Days-To-Ban is now 3, so a
		// new ban ends date(3) away, and Carl's timeout and Dan's 2 tokens are still found.
		run("to set length 3", "to ban Carl", "to addtokens Dan 2", "stop");
		this.restart();
		assertTrue(run("to ban Eve").contains(date(3)));
		assertTrue(run("to status carl").contains("carl is in timeout until"));
		assertTrue(run("to tokens Dan").contains("Dan has 2 token(s)."));
	}

	@Test
	void statusTellsWhoIsInTimeout() {
		// A name with no record gets the lowercased reply; once banned, the reply keeps the name
		// as typed.
		assertTrue(run("to status Bob").contains("bob is not in timeout."));
		run("to ban Bob");
		assertTrue(run("to status Bob").contains("Bob is in timeout until"));
	}

	@Test
	void disableStopsDeathsAndEnableRestartsThem() {
		// While disabled, a death stores nothing; after enable, the same death puts Bob in
		// timeout.
		assertTrue(run("to disable", "login Bob", "die Bob").contains("TimeOut disabled"));
		assertTrue(run("to status bob").contains("not in timeout"));
		assertTrue(run("to enable", "die Bob").contains("TimeOut enabled"));
		assertTrue(run("to status bob").contains("bob is in timeout"));
	}

	@Test
	void reviveEndsTimeoutBeforeTheKick() {
		// Revive removes the record, but the kick scheduled at the death still runs on the 15th
		// tick, finds no record and prints an error instead of kicking.
		run("login Bob", "die Bob");
		assertTrue(run("to revive Bob").contains("Bob has been revived."));
		String tick = ticks(15);
		assertFalse(tick.contains("was kicked"));
		assertTrue(tick.contains("Error: Player Bob scheduled to be kicked but wasn't banned!"));
		assertTrue(run("to revive Bob").contains("Bob is not in the list."));
	}

	@Test
	void addtokensAndTokensKeepBalancesInTokenYml() throws Exception {
		// Balances start at 0 and are saved under the lowercased name, so token.yml holds bob: 2.
		assertTrue(run("to tokens Bob").contains("Bob has 0 token(s)."));
		assertTrue(run("to addtokens Bob 2").contains("Bob has 2 token(s)."));
		assertEquals(Map.of("bob", 2), yaml("token.yml"));
	}

	@Test
	void banUsesDaysToBanOrTheGivenDaysForAnOfflinePlayer() {
		// With no count, the ban lasts Days-To-Ban, 7 by default; a count after the name sets the
		// length, here 2 days.
		String reply = run("to ban Bob");
		assertTrue(reply.contains("Bob is in timeout until") && reply.contains(date(7)));
		assertTrue(run("to ban Bob 2").contains(date(2)));
	}

	@Test
	void setChangesLengthDelayAndMessages() {
		assertTrue(run("to set length 3").contains("Timeout length set to: 3 days"));
		assertTrue(run("to set cleanup 2").contains("Timeout delay set to: 2 ticks"));
		assertTrue(run("to set deathmsg Bye now").contains("Death message set to: Bye now"));
		assertTrue(run("to set earlymsg Back on %ubandate%").contains("Early message set to: Back on %ubandate%"));
		// With cleanup at 2, the kick comes after two ticks and carries the new death message; the
		// early message fills %ubandate% with the end date, 3 days out.
		run("login Bob", "die Bob");
		assertTrue(ticks(2).contains("Bob was kicked: Bye now"));
		assertTrue(run("login Bob").contains("Back on " + date(3)));
	}

	@Test
	void deathPutsPlayerInTimeoutAndKicksAfterTheDelay() {
		run("login Bob", "die Bob");
		assertTrue(run("to status bob").contains("bob is in timeout"));
		// At the default delay of 15, nothing happens after 14 ticks and the kick comes on the
		// 15th.
		assertFalse(ticks(14).contains("kicked"));
		assertTrue(ticks(1).contains("Bob was kicked: Sadly, you have died and are in timeout."));
	}

	@Test
	void loginIsRefusedInTimeoutUnlessATokenIsSpent() {
		run("to ban Bob");
		// The refusal fills the early message with the end time and the date a week ahead.
		String refusal = run("login Bob");
		assertTrue(refusal.contains("could not log in (KICK_BANNED): You're in timeout. You can return at "));
		assertTrue(refusal.contains(" on " + date(7)));
		run("to addtokens Bob 1");
		assertTrue(run("login Bob").contains("Bob logged in"));
		assertTrue(run("to tokens Bob", "to status Bob").contains("Bob has 0 token(s).\n\u00a7cbob is not in timeout."));
	}

	@Test
	void commandRefusesMissingPartsAndPlayersWithoutPermission() {
		assertTrue(run("to").contains("You must provide a subcommand"));
		assertTrue(run("to fly").contains("Unknown TimeOut subcommand: fly"));
		assertTrue(run("to ban").contains("You must provide a playername to ban."));
		// The console passes every permission check, but Bob, not an operator, has none, so his
		// ban is refused and Carl stays free.
		assertTrue(run("login Bob", "as Bob to ban Carl").contains("[Bob] \u00a7cYou don't have permission to use the ban command."));
		assertTrue(run("to status Carl").contains("not in timeout"));
	}

	@Test
	void tokenSavesADyingPlayer() {
		// A token held at death is spent instead of a timeout, so no kick follows.
		run("to addtokens Bob 1", "login Bob", "die Bob");
		assertFalse(ticks(15).contains("kicked"));
		assertTrue(run("to tokens Bob", "to status Bob").contains("Bob has 0 token(s).\n\u00a7cbob is not in timeout."));
	}

	@Test
	void operatorIsNeverStored() {
		// An operator's death and ban leave no record behind, so status still reports no timeout.
		run("op Bob", "login Bob", "die Bob");
		assertTrue(run("to ban Bob").contains("Bob is in timeout until %ubantime% %ubandate%"));
		assertTrue(run("to status Bob").contains("not in timeout"));
	}

	@Test
	void expiredTimeoutIsPardonedByStatusOrLogin() {
		// A ban of -1 days ends yesterday; the first status or login that sees it has passed
		// removes the entry, so revive then finds nothing.
		run("to ban Bob -1", "to ban Carl -1");
		assertTrue(run("to status Bob").contains("bob is not in timeout."));
		assertTrue(run("to revive Bob").contains("Bob is not in the list."));
		assertTrue(run("login Carl").contains("Carl logged in"));
		assertTrue(run("to revive Carl").contains("Carl is not in the list."));
	}
}
