/*
 * Holds table names shared by SQL built in the mysql package.
 */
package cz.belbedor.bank.mysql;

public class Tables {

    public static final String PLAYERS = "players";

}
