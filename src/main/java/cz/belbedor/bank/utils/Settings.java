/*
 * Holds a shared message prefix string ending in a space.
 */
package cz.belbedor.bank.utils;

public class Settings {

    public static final String PREFIX = "&b[&aBanka&b]&f ";

}
