package de.brimevik.GDApp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
