// Stand-in for the Broccoli placeholder library (obfuscated build, none usable offline): helper object the base fragment creates and never uses.
package me.samlss.broccoli;

public class a {
    public a() {
    }
}
