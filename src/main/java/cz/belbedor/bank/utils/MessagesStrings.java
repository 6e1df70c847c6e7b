/*
 * A class with no members, so it carries no state or behaviour.
 */
package cz.belbedor.bank.utils;

public class MessagesStrings {

}
