// Stand-in for an obfuscated disposable-container class (no build usable offline): a() disposes it.
package h.c;

public class a {
    private boolean disposed;

    public a() {
    }

    public void a() {
        disposed = true;
    }
}
