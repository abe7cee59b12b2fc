/*
 * Callback contract for the ad lifecycle: load, show, click, close and timeout events.
 */
package com.talreto.work.magnifier.ads;

public interface AdListener {

    void load();

    void show();

    void click();

    void close();

    void timeout();

}
