package cz.belbedor.bank;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the plug-in does, loaded by the stand-in server as its main loads it (each server loads
 * the plug-in in a class loader of its own), driven by console lines.
 */
class BankTest {

    private static final String NO_PERMISSIONS = "[BANK] Sorry, but you don't have enough permissions";

    /**
     * JUnit gives each test a new empty directory, so saved files never carry over between tests;
     * the plug-in keeps its files in Bank under it.
     */
    @TempDir
    File plugins;

    /**
     * Every server a test creates, restarts included, prints here.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Autoflush puts each line in the buffer at once; the constructor already enables the
        // plug-in, so its default files exist when a test body starts.
        server = new Server(plugins, true, new PrintStream(out, true));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * The lines printed while the console lines are handled.
     */
    private List<String> run(String... lines) {
        // Discards earlier output, the enable output included, so only the output of these lines
        // is returned.
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
        // Splitting empty text would yield one empty line, so no output gives an empty list; \R
        // matches any line break.
        return printed.isEmpty() ? new ArrayList<String>() : asList(printed.split("\\R"));
    }

    /**
     * Server.main runs 20 ticks a second, so 300 ticks stand for fifteen seconds.
     */
    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    private YamlConfiguration file(String name) {
        // Read from disk on each call, so it shows what the plug-in last saved, not what it holds
        // in memory.
        return YamlConfiguration.loadConfiguration(new File(plugins, "Bank/" + name));
    }

    private double player(String path) {
        return file("players.yml").getDouble("players." + path);
    }

    private void write(String name, String yaml) throws Exception {
        // Replaces the whole file; the plug-in reads it only on reload or at the next enable.
        Files.write(new File(plugins, "Bank/" + name).toPath(), yaml.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void enableWritesTheDefaultFilesAndRegistersTheCommand() {
        assertEquals(1.15, file("config.yml").getDouble("loanInterest"));
        assertEquals("EMPTY", file("config.yml").getString("lastCheck"));
        assertEquals("&a[&bBANK&a]&f ", file("messages.yml").getString("prefix"));
        assertTrue(file("players.yml").contains("players"));
        assertTrue(run("bank").contains("/bank save <ammount> - Saves money to your account"));
    }

    @Test
    void enableIsRefusedWithoutVault() throws Exception {
        // The refusal goes to the Minecraft logger, not the console, so a handler collects its
        // messages.
        List<String> logged = new ArrayList<>();
        Logger log = Logger.getLogger("Minecraft");
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is attached only for the restart and removed in finally, since the logger
        // outlives the test and would keep collecting records.
        log.addHandler(handler);
        try {
            server.stop();
            // A fresh folder is used because plugins/Bank already holds the first server's
            // defaults; only here does a missing config.yml show that a refused enable writes
            // none.
            server = new Server(new File(plugins, "novault"), false, new PrintStream(out, true));
        } finally {
            log.removeHandler(handler);
        }
        assertEquals(asList("[Bank] - Disabled due to no Vault dependency found!"), logged);
        assertEquals(asList("Unknown command: bank"), run("bank"));
        assertFalse(new File(plugins, "novault/Bank/config.yml").exists());
    }

    // This machine's MariaDB, root with an empty password, database test
    @Test
    void mysqlCreatesThePlayersTableAndDisableClosesTheConnection() throws Exception {
        // This connection names no default database, so counting sessions with DB 'test' counts
        // only the plug-in's connections.
        try (Connection db = DriverManager.getConnection("jdbc:mysql://localhost:3306/", "root", "")) {
            // The table is dropped first, so the later lookup can only succeed if the plug-in
            // created it.
            db.createStatement().executeUpdate("DROP TABLE IF EXISTS test.players");
            server.stop();
            // These files are written while no server runs, so the next enable reads MySQL mode
            // and a dbconfig.yml that holds only the database and password.
            write("config.yml", "mysql: true\n");
            write("dbconfig.yml", "database: test\npassword: ''\n");
            start();
            // The host that was left out has been filled in with localhost and saved.
            assertEquals("localhost", file("dbconfig.yml").getString("host"));
            assertTrue(db.getMetaData().getTables("test", null, "players", null).next());
            // Reload must end with one open connection, not a second beside the first; stop must
            // close it.
            run("bank reload");
            assertEquals(1, connections(db, 1));
            server.stop();
            assertEquals(0, connections(db, 0));
        }
    }

    /**
     * Connections to database test, once they number the expected count or after two seconds.
     */
    private static int connections(Connection db, int expected) throws Exception {
        // Starting at -1 matches no count, so at least one query runs. Each query is followed by a
        // 100 ms sleep, at most 20 times, and the last count is returned so that a timeout reports
        // the real number.
        int count = -1;
        for (int i = 0; i < 20 && count != expected; i++, Thread.sleep(100)) {
            try (ResultSet rows = db.createStatement().executeQuery(
                    "SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE DB = 'test'")) {
                rows.next();
                count = rows.getInt(1);
            }
        }
        return count;
    }

    @Test
    void periodicCheckRunsAfterFifteenSecondsThenWaitsForTheCheckPeriod() {
        // Wallet 500; saving 100 leaves 400 in the wallet and 100 in the balance; borrowing 300 at
        // 10 a repayment sets missing to 1.15 × 300 = 345.
        run("join alice", "money alice 500", "alice: /bank save 100", "alice: /bank borrow 300 10");
        // 299 ticks are just short of fifteen seconds, so no check has run yet.
        ticks(299);
        assertEquals("EMPTY", file("config.yml").getString("lastCheck"));
        // Tick 300 runs the first check. One repayment of 10 takes missing from 345 to 335 and is
        // recorded as -10 unsaved, and the balance of 100 becomes 100 × 1.15 = 115.
        ticks(1);
        assertEquals(335.0, player("alice.missing"), 1e-6);
        assertEquals(-10.0, player("alice.unsavedBalance"), 1e-6);
        assertEquals(115.0, player("alice.balance"), 1e-6);
        assertNotEquals(0, file("config.yml").getLong("lastCheck"));
        // Fifteen more seconds bring no second repayment.
        ticks(300);
        assertEquals(335.0, player("alice.missing"), 1e-6);
    }

    @Test
    void checkTakesNoMoreThanIsOwedAndPaysBackAnOverpaymentOnce() throws Exception {
        // carol is never online and has a missing of -30; the reload makes the plug-in read this
        // file.
        write("players.yml", "players:\n  carol:\n    missing: -30\n");
        // The debt is 1.15 × 100 = 115 against repayments of 200; speedup runs the check at once,
        // which takes only 115 and turns carol's -30 into 30 unsaved.
        run("bank reload", "join alice", "money alice 100", "alice: /bank borrow 100 200", "bank speedup");
        assertEquals(0.0, player("alice.missing"), 1e-6);
        assertEquals(-115.0, player("alice.unsavedBalance"), 1e-6);
        assertEquals(0.0, player("carol.missing"));
        assertEquals(30.0, player("carol.unsavedBalance"));
    }

    @Test
    void speedupRunsTheCheckForAdminsOnly() {
        run("join alice", "join bob", "perm alice bank.admin", "money bob 100", "bob: /bank save 100");
        assertEquals(asList("[bob] " + NO_PERMISSIONS), run("bob: /bank speedup"));
        // A refused speedup runs no check, so bob's 100 earns nothing.
        assertEquals(100.0, player("bob.balance"));
        assertEquals(asList("[alice] [BANK] The process of checking the credits was accelerated"), run("alice: /bank speedup"));
        // alice's speedup ran the check: 100 × 1.15 = 115.
        assertEquals(115.0, player("bob.balance"), 1e-6);
    }

    @Test
    void reloadRereadsTheFilesAndKeepsEditedMessagesForAdminsOnly() throws Exception {
        assertEquals(asList("[bob] " + NO_PERMISSIONS), run("join bob", "bob: /bank reload"));
        // Both files are changed on disk while the server runs; the plug-in sees the changes only
        // after reload.
        YamlConfiguration messages = file("messages.yml");
        messages.set("actual_loan_interest", "Loan rate %loan_interest%");
        messages.save(new File(plugins, "Bank/messages.yml"));
        YamlConfiguration config = file("config.yml");
        config.set("loanInterest", 1.5);
        config.save(new File(plugins, "Bank/config.yml"));
        // A loan factor of 1.5 shows as 50.0 in the edited text.
        assertEquals(asList("The Bank was successfully reloaded", "[BANK] Loan rate 50.0"), run("bank reload", "bank interest loan"));
        // Reload did not write the default message back over the edit.
        assertEquals("Loan rate %loan_interest%", file("messages.yml").getString("actual_loan_interest"));
        // The periodic check still fires fifteen seconds after the reload.
        ticks(300);
        assertNotEquals(0, file("config.yml").getLong("lastCheck"));
    }

    @Test
    void helpForNoOrAnUnknownSubcommand() {
        List<String> help = run("bank");
        // A header and then 12 more lines; an unknown subcommand prints the same help.
        assertEquals("[BANK] ---------------- Banka ----------------", help.get(0));
        assertEquals(13, help.size());
        assertEquals(help, run("bank foo"));
    }

    @Test
    void balanceOwnAnOnlinePlayersAnUnknownOneAndTheConsoles() {
        run("join alice", "join bob", "money alice 50", "alice: /bank save 50");
        // Own balance, then an online player's, then a name that is not online, then the console,
        // which is refused as not a player.
        assertEquals(asList("[alice] [BANK] You have now 50.0 euros saved",
                "[bob] [BANK] This player has 50.0 euros saved",
                "[bob] [BANK] Sorry, but that player doesn't exists",
                "[BANK] Sorry, this command is only for players"),
                run("alice: /bank balance", "bob: /bank balance alice", "bob: /bank balance carol", "bank balance"));
    }

    @Test
    void saveMovesWalletMoneyToTheBankUnlessThereIsTooLittle() {
        run("join alice", "money alice 50");
        // Wallet 50: saving 30 leaves 20, too little for a second 30, so the balance stays at 30.
        assertEquals(asList("[alice] [BANK] Your selected amount of cash (30) was saved to your bank account",
                "[alice] [BANK] You don't have enough money to do this",
                "alice has 20.0 in the wallet"),
                run("alice: /bank save 30", "alice: /bank save 30", "money alice"));
        assertEquals(30.0, player("alice.balance"));
    }

    @Test
    void withdrawMovesBankMoneyToTheWalletUnlessThereIsTooLittle() {
        run("join alice", "money alice 50", "alice: /bank save 50");
        // Balance 50 and wallet 0: withdrawing 20 leaves 30 saved, which is less than 40, so the
        // second withdrawal is refused.
        assertEquals(asList("[alice] [BANK] Your selected amount of cash (20) was withdrawen from your bank account",
                "[alice] [BANK] You don't have enough money to do this",
                "alice has 20.0 in the wallet"),
                run("alice: /bank withdraw 20", "alice: /bank withdraw 40", "money alice"));
        assertEquals(30.0, player("alice.balance"));
    }

    @Test
    void borrowPaysTheCreditAndRecordsTheLoan() {
        run("join alice", "money alice 100");
        // Wallet 100 plus the credit of 300 gives 400; the debt is 1.15 × 300 = 345.
        assertEquals(asList("[alice] =======[BANK]=======",
                "[alice] Your money were successfully transfered to your account (300.0)",
                "[alice] Left to repay: 1.15 X 300.0",
                "[alice] ====================",
                "alice has 400.0 in the wallet"),
                run("alice: /bank borrow 300 10", "money alice"));
        assertEquals(345.0, player("alice.missing"), 1e-6);
        assertEquals(300.0, player("alice.credit"));
        assertEquals(10.0, player("alice.repayments"));
    }

    @Test
    void borrowRefusalsAndTheVipWalletThreshold() {
        run("join alice", "join vic", "perm vic bank.vip", "money alice 100", "money vic 100");
        // With a wallet of 100, alice cannot borrow 400, and a repayment of 3 is too low. vic
        // holds bank.vip, borrows the same 400 at 1.1 and owes 440.
        assertEquals(asList("[alice] [BANK] Sorry, but your balance is too low",
                "[alice] [BANK] Sorry, but your selected repayments are too low"),
                run("alice: /bank borrow 400 10", "alice: /bank borrow 300 3"));
        assertTrue(run("vic: /bank borrow 400 10").contains("[vic] Left to repay: 1.1 X 400.0"));
        assertEquals(440.0, player("vic.missing"), 1e-6);
        assertEquals(asList("[vic] [BANK] Sorry, but you already have a loan"), run("vic: /bank borrow 100 10"));
    }

    @Test
    void missingOwnAndAnOnlinePlayersWithTheNoCreditAndUnknownPlayerPaths() {
        run("join alice", "join bob", "money alice 100");
        // With no loan yet, missing reports that there is no credit.
        assertEquals(asList("[alice] [BANK] Sorry, but you don't have any credit"), run("alice: /bank missing"));
        run("alice: /bank borrow 300 10");
        assertEquals(asList("[alice] [BANK] You have to pay 345.0 euros",
                "[bob] [BANK] This player has to pay 345.0 euros",
                "[bob] [BANK] Sorry, but that player doesn't exists"),
                run("alice: /bank missing", "bob: /bank missing alice", "bob: /bank missing carol"));
    }

    @Test
    void interestShowsTheRatesAsPercentages() {
        // The long decimals are the double results for factors 1.15 and 1.1, so these strings
        // change if the plug-in's arithmetic changes; an unknown kind gets the usage line.
        assertEquals(asList("[BANK] Actual interest rate for borrowed money is: 14.999999999999986 %",
                "[BANK] Actual interest rate for stored money is: 14.999999999999986 % (income)",
                "[BANK] Actual VIP interest rate for borrowed money is: 10.000000000000014 %",
                "[BANK] Actual VIP interest rate for stored money is: 40.0 % (income)",
                "[BANK] You have to type /bank interest loan/account"),
                run("bank interest loan", "bank interest account", "bank vipInterest loan", "bank vipInterest account",
                        "bank interest foo"));
    }

    @Test
    void adminCommandsChangeAndSaveTheConfig() {
        run("join alice", "join bob", "perm alice bank.admin");
        assertEquals(asList("[bob] " + NO_PERMISSIONS), run("bob: /bank setinterest loan 20"));
        assertEquals(asList("[alice] [BANK] Interest rate for borrowed money was successfully changed. New interest rate is: 20.0 %"),
                run("alice: /bank setinterest loan 20"));
        run("alice: /bank setvipinterest account 50", "alice: /bank minrepayments 50");
        // Rates go in as percent and are saved as factors: 20 becomes 1.2 and a VIP account rate
        // of 50 becomes 1.5, while minimum repayments stay a plain 50.
        YamlConfiguration config = file("config.yml");
        assertEquals(1.2, config.getDouble("loanInterest"), 1e-9);
        assertEquals(1.5, config.getDouble("accountVipInterest"), 1e-9);
        assertEquals(50.0, config.getDouble("minPeriodRepayments"));
    }

    @Test
    void menuShowsTheRatesAndSettingsForAdmins() {
        run("join alice", "join root", "perm root bank.admin");
        List<String> menu = asList("  1: Interest rate [Actual interest rate, 1.15]",
                "  2: VIP interest rate [Actual VIP interest rate, 1.1]",
                "  6: VIP interest rate [Actual VIP interest rate, 1.4]",
                "  7: Interest rate [Actual interest rate, 1.15]",
                "  13: Loan check period [Actual loan checking period is, 1.0]",
                "  18: Close");
        List<String> alice = run("alice: /bank menu");
        assertEquals("[alice] opens \"Bank Menu\"", alice.get(0));
        assertEquals(menu, alice.subList(1, alice.size()));
        List<String> root = run("root: /bank menu");
        // root sees alice's slots plus slot 26, Settings, at the end; alice, who lacks bank.admin,
        // does not get that slot.
        assertEquals(menu, root.subList(1, root.size() - 1));
        assertEquals("  26: Settings [Only for admins]", root.get(root.size() - 1));
    }

    @Test
    void menuClicksAreCancelledAndCloseOrOpenTheSettings() {
        run("join root", "perm root bank.admin", "root: /bank menu");
        // Menu clicks are cancelled, and slot 1 leaves the menu open.
        assertEquals(asList("[root] click on slot 1 cancelled"), run("click root 1"));
        // Slot 26 swaps the menu for the settings window; the click line comes last because it is
        // printed after the event is handled.
        assertEquals(asList("[root] closes \"Bank Menu\"",
                "[root] opens \"Bank - Settings\"",
                "  2: Set interest rate [Will open a special window]",
                "  6: Set VIP interest rate [Will open a special window]",
                "  13: Set new min repayments [Will open a special window]",
                "  18: Go back to the default menu [<- Back]",
                "[root] click on slot 26 cancelled"),
                run("click root 26"));
        run("root: /bank menu");
        // Slot 18 closes the menu and opens nothing.
        assertEquals(asList("[root] closes \"Bank Menu\"", "[root] click on slot 18 cancelled"), run("click root 18"));
    }

    @Test
    void joinWritesAZeroRecordOnceAndKeepsAnExistingOne() {
        // The first join writes a record with missing and balance at 0.
        run("join bob");
        assertTrue(file("players.yml").contains("players.bob.missing"));
        assertEquals(0.0, player("bob.balance"));
        // A later join keeps the saved 10 instead of zeroing it.
        run("money bob 10", "bob: /bank save 10", "join bob");
        assertEquals(10.0, player("bob.balance"));
    }
}
