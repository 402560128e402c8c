/*
 * Holds one compile-time int constant, copied into any class that reads it.
 */
package com.esri.arcgis.app;

public final class R$xml {
    public static final int authenticator = 2131165185;
}
