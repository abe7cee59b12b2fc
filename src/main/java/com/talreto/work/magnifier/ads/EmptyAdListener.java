/*
 * AdListener whose five callbacks all do nothing, so a subclass can override only the events it
 * needs.
 */
package com.talreto.work.magnifier.ads;

public class EmptyAdListener implements AdListener {
    @Override
    public void show() {

    }

    @Override
    public void click() {

    }

    @Override
    public void close() {

    }

    @Override
    public void load() {

    }

    @Override
    public void timeout() {

    }
}
