/*
 * Opens a MySQL connection from the database config and makes sure the players table exists. setup
 * must run before getDb or closeConnection, since db stays null until then.
 */
package cz.belbedor.bank.mysql;

import cz.belbedor.bank.Bank;

import java.sql.SQLException;
import java.sql.Statement;

public class MySQLManager {

    /**
     * Field initializers run before the constructor body, so the connection settings below come
     * from Bank.getInstance(), not from the constructor argument.
     */
    private Bank plugin = Bank.getInstance();
    private final String host = plugin.getDatabaseCfg().getString("host");
    private final String port = plugin.getDatabaseCfg().getString("port");
    private final String user = plugin.getDatabaseCfg().getString("user");
    private final String pass = plugin.getDatabaseCfg().getString("password");
    private final String database = plugin.getDatabaseCfg().getString("database");

    private MySQL db;

    public MySQLManager(Bank plugin) {
        this.plugin = plugin;
    }

    public void setup() throws SQLException, ClassNotFoundException {
        db = new MySQL(host, port, database, user, pass);
        db.openConnection();
        try (Statement statement = db.getConnection().createStatement()) {
            // IF NOT EXISTS lets setup run repeatedly without failing on an existing table.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS `"+ Tables.PLAYERS + "` (`name` varchar(32), `missing` DOUBLE(40,0), `credit` DOUBLE(40,0), `balance` DOUBLE(40,0), `repayments` DOUBLE(40,0))");
        }
    }

    public void closeConnection() throws SQLException {
        db.closeConnection();
    }

    public MySQL getDb() {
        return db;
    }
}
