package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's id supplier (MSA is not served by any registry). */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
