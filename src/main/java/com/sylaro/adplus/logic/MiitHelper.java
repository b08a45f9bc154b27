/*
 * Starts the MSA device-id lookup and passes its answer on. getDeviceIds registers this object as
 * the listener with MdidSdkHelper.InitSdk. OnSupport keeps the supplier and gives the three ids to
 * the AppIdsUpdater, with null ids turned into "". shutDownMSA releases the kept supplier, so it
 * does anything only after an answer has come.
 */
package com.sylaro.adplus.logic;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.sylaro.lib.utility.LogHelper;

/**
 * Asks the MSA SDK for the device ids and hands them on.
 */
public class MiitHelper implements IIdentifierListener {

    private static final String TAG = "adp";
    private final AppIdsUpdater listener;
    private IdSupplier supplier;

    public MiitHelper(AppIdsUpdater callback) {
        listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        // The returned code is only logged; the ids arrive through OnSupport, not through this
        // call.
        int code = MdidSdkHelper.InitSdk(cxt, true, this);
        LogHelper.d(TAG, "MSA InitSdk: " + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // An answer without a supplier is dropped: no ids go to the listener and nothing is kept
        // to shut down.
        if (idSupplier == null) {
            return;
        }
        supplier = idSupplier;
        if (listener != null) {
            // The arguments go in the interface's order: oaid, vaid, aaid.
            listener.OnIdsAvalid(orEmpty(idSupplier.getOAID()), orEmpty(idSupplier.getVAID()), orEmpty(idSupplier.getAAID()));
        }
    }

    public void shutDownMSA() {
        if (supplier != null) {
            supplier.shutDown();
            // Clearing the field makes a second call do nothing.
            supplier = null;
        }
    }

    private static String orEmpty(String id) {
        return id == null ? "" : id;
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String vaid, String aaid);
    }
}
