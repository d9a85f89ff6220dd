// Stand-in for the MSA device-identifier SDK (com.bun.supplier), which can't be had here.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean supported, IdSupplier supplier);
}
