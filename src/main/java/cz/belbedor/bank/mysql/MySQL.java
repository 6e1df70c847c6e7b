/*
 * Keeps the five connection settings and at most one JDBC connection to MySQL: openConnection
 * builds the URL from host, port and database, then stores and returns the connection;
 * getConnection hands back the stored one, and closeConnection closes it if there is one.
 */
package cz.belbedor.bank.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * One connection to the MySQL database that dbconfig.yml names.
 */
public class MySQL {

    private final String host;
    private final String port;
    private final String database;
    private final String user;
    private final String password;

    private Connection connection;

    public MySQL(String host, String port, String database, String user, String password) {
        this.host = host;
        this.port = port;
        this.database = database;
        this.user = user;
        this.password = password;
    }

    /**
     * The server provides the JDBC driver.
     */
    public Connection openConnection() throws SQLException, ClassNotFoundException {
        Class.forName("com.mysql.jdbc.Driver");
        connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
        return connection;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Nothing to close when the connection never opened.
     */
    public void closeConnection() throws SQLException {
        if (connection != null) {
            connection.close();
        }
    }
}
