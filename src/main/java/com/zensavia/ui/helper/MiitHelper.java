/*
 * Requests the device OAID through MdidSdkHelper.InitSdk. getOaid initialises the SDK with this
 * object as its IIdentifierListener, and the SDK reports back through OnSupport. OnSupport
 * forwards the error code, the supported flag and the OAID, or "" when none can be read, to the
 * OaidListener given to the constructor.
 */
package com.zensavia.ui.helper;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.zensavia.sdk.core.NotProguard;
import com.zensavia.sdk.utils.SdkLogUtils;

/**
 * @Description 聚合SDK OAid帮助类
 *
 */
@NotProguard
public class MiitHelper implements IIdentifierListener {

    private static final String TAG = "MiitHelper";
    // 错误码
    private int errorCode;
    // OAID回调
    private OaidListener listener;

    public MiitHelper(OaidListener listener) {
        this.listener = listener;
    }

    /**
     * 获取OAID
     */
    public void getOaid(Context context) {
        long ts = System.currentTimeMillis();
        // errorCode is assigned only after InitSdk returns, and OnSupport passes whatever value
        // the field holds at the moment it runs.
        this.errorCode = this.callFromReflect(context.getApplicationContext());
        SdkLogUtils.i(TAG, "errorCode：" + this.errorCode);
        SdkLogUtils.i(TAG, "timeOffset：" + (System.currentTimeMillis() - ts));
    }

    /**
     * 初始化OAID获取sdk
     *
     * @param context
     * @return
     */
    private int callFromReflect(Context context) {
        // -1 is the result when InitSdk throws.
        int errCode = -1;
        try {
            errCode = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return errCode;
    }

    /**
     * OAID回调
     *
     * @param supplied
     * @param idSupplier
     */
    @Override
    public void OnSupport(boolean supplied, IdSupplier idSupplier) {
        // A null supplier, as on unsupported devices, gives the listener an empty oaid.
        if (idSupplier != null) {
            try {
                String oaid = idSupplier.getOAID();
                if (listener != null) {
                    listener.onResult(this.errorCode, supplied, oaid);
                    SdkLogUtils.i(TAG, "onResult oaid：" + oaid);
                }
            } catch (Exception e) {
                // If reading the OAID throws, the listener still gets exactly one call, with an
                // empty oaid.
                if (listener != null) {
                    listener.onResult(this.errorCode, supplied, "");
                    SdkLogUtils.i(TAG, "onResult exception：" + e.getMessage());
                }
                SdkLogUtils.printStackTrace(e);
            }
        } else if (listener != null) {
            listener.onResult(this.errorCode, supplied, "");
        }
    }

    /**
     * OAID回调
     */
    public interface OaidListener {

        void onResult(int errCode, boolean supplied, String oaid);

    }

}
