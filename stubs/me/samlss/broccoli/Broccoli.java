// Stand-in for the Broccoli placeholder library (obfuscated build, none usable offline): holds placeholders; b() clears them.
package me.samlss.broccoli;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Broccoli {
    private final List<View> placeholders = new ArrayList<>();

    public void b() {
        placeholders.clear();
    }
}
