/*
 * Stand-in for the billing service (not the real SDK): it always answers unpaid. Only a test's own
 * call to setPremium changes that.
 */
package com.cyrira.stubs;

public final class Billing {
    private static boolean premium;

    private Billing() {}

    public static boolean isPremium() {
        return premium;
    }

    public static void setPremium(boolean value) {
        premium = value;
    }
}
