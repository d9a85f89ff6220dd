// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid), which can't be had here.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {

    // The library's "device not supported" code.
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    // Always answers "not supported" with an empty OAID.
    public static int InitSdk(Context context, boolean isWriteLog, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
