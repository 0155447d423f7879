package com.rennolix.efw.manager;

/**
 * Holder for the single AdRotator, created when the class first initialises.
 */
final class AdRotatorHolder {

    /**
     * The JVM initialises the class once, on first use, so every caller shares this instance.
     */
    private static final AdRotator INSTANCE = new AdRotator();

    private AdRotatorHolder() {
    }

    static AdRotator getInstance() {
        return INSTANCE;
    }
}
