package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's result listener (MSA is not served by any registry). */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
