// Stand-in for the Broccoli placeholder library (obfuscated build, none usable offline): no view gets a placeholder yet, so clearAllPlaceholders() has none to clear.
package me.samlss.broccoli;

public class Broccoli {
    public void clearAllPlaceholders() {
    }
}
