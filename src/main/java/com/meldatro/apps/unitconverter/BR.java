package com.meldatro.apps.unitconverter;

/** Ids of the binding variables (written by hand: no data-binding compiler is served). */
public class BR {
    public static final int view = 1;
}
