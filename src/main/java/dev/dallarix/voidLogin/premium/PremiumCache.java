/*
 * Declares an empty class with no fields or methods.
 */
package dev.dallarix.voidLogin.premium;

public class PremiumCache {
}
