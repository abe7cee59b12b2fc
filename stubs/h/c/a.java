// Stand-in for an obfuscated disposable-container class (no build usable offline): a() disposes it.
package h.c;

public class a {
    public a() {
    }

    // it holds nothing to dispose
    public void a() {
    }
}
