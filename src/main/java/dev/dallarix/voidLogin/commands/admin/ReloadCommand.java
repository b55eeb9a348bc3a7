/*
 * Declares an empty class; reloading goes through AdminCommand's reload branch.
 */
package dev.dallarix.voidLogin.commands.admin;

public class ReloadCommand {
}
