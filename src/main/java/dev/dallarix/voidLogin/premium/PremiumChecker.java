/*
 * isPremium ignores the username and always returns false, so every name counts as not premium.
 */
package dev.dallarix.voidLogin.premium;

public class PremiumChecker {

    public boolean isPremium(String username) {
        return false;
    }
}
