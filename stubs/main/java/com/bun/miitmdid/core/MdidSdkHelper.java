package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the MSA device-identifier SDK (a device service, not rebuilt). It answers at once
 * with ids made once for this device, as random UUIDs.
 */
public class MdidSdkHelper {

    private static final String OAID = UUID.randomUUID().toString();
    private static final String VAID = UUID.randomUUID().toString();
    private static final String AAID = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean isWriteLog, IIdentifierListener listener) {
        listener.OnSupport(true, new IdSupplier() {
            private boolean shut;

            public String getOAID() {
                return shut ? null : OAID;
            }

            public String getVAID() {
                return shut ? null : VAID;
            }

            public String getAAID() {
                return shut ? null : AAID;
            }

            public void shutDown() {
                shut = true;
            }
        });
        return 0;
    }
}
