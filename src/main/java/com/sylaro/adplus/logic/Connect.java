/*
 * Runs each report off the caller's thread. Every public method starts a new Thread that calls the
 * matching ApiRequest method and logs either the result or the exception. Calls return at once
 * with nothing for the caller, and threads are not ordered, so reports started close together,
 * such as init and account, can reach the server in either order. One lazily created instance
 * holds the single ApiRequest that all these threads share.
 */
package com.sylaro.adplus.logic;

import com.sylaro.lib.utility.LogHelper;

import org.json.JSONObject;

public class Connect {

    private final static String TAG = "adp connect";

    /**
     * volatile for the same double-checked creation used in ADP.getInstance.
     */
    private static volatile Connect instance = null;
    /**
     * Static, and assigned only in the constructor, so it is set once getInstance has run.
     * ApiRequest keeps no per-call fields, so concurrent threads can use the one object without
     * locking.
     */
    private static ApiRequest apiRequest = null;

    private Connect() {
        apiRequest = new ApiRequest();
        LogHelper.setDebugEnable(true);
    }

    public static Connect getInstance() {
        if (instance == null) {
            synchronized (Connect.class) {
                if (instance == null) {
                    instance = new Connect();
                }
            }
        }

        return instance;
    }

    /**
     * A failed init is logged at info level and dropped. There is no retry and no status kept for
     * later calls.
     */
    public void init() {
        Runnable initRunnable = new Runnable() {
            public void run() {
                try {
                    ApiResult<JSONObject> result = apiRequest.init();
                    LogHelper.d(TAG, "init result:" + result.getResult());
                } catch (Exception ex) {
                    LogHelper.i(TAG, "adp exception", ex);
                }
            }
        };

        Thread initThread = new Thread(initRunnable);
        initThread.start();
    }

    /**
     * The anonymous Runnable captures the parameters directly, which Java allows because they are
     * effectively final.
     */
    public void account(String userID, String userName) {
        Runnable accountRunnable = new Runnable() {
            public void run() {
                try {
                    ApiResult<JSONObject> result = apiRequest.account(userID, userName);
                    LogHelper.d(TAG, "account result:" + result.getResult());
                } catch (Exception ex) {
                    LogHelper.i(TAG, "adp exception", ex);
                }
            }
        };


        Thread accountThread = new Thread(accountRunnable);
        accountThread.start();
    }

    /**
     * Each role update starts its own thread, so frequent updates during play create one
     * short-lived thread apiece.
     */
    public void role(String userID, String userName, String roleID, String roleName, String roleServer, String
            roleLevel, String roleVip,String roleBalance) {

        Runnable roleRunnable = new Runnable() {
            public void run() {
                try {
                    ApiResult<JSONObject> result = apiRequest.role(userID, userName, roleID, roleName, roleServer, roleLevel, roleVip,roleBalance);
                    LogHelper.d(TAG, "role result:" + result.getResult());
                } catch (Exception ex) {
                    LogHelper.i(TAG, "adp exception", ex);
                }
            }
        };

        Thread roleThread = new Thread(roleRunnable);
        roleThread.start();
    }

    /**
     * The float amount is captured as is; its text form is only produced inside ApiRequest.pay.
     */
    public void pay(String userID, String userName, String roleID, String orderID, String goodsID, String goodsName,
                    float amount, String currency) {
        Runnable payRunnable = new Runnable() {
            public void run() {
                try {
                    ApiResult<JSONObject> result = apiRequest.pay(userID, userName, roleID, orderID, goodsID, goodsName, amount, currency);
                    LogHelper.d(TAG, "pay result:" + result.getResult());
                } catch (Exception ex) {
                    LogHelper.i(TAG, "adp exception", ex);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Delegates to ApiRequest.activation, which posts to the /activation path.
     */
    public void activation(String userID, String userName, String roleID) {
        Runnable activationRunnable = new Runnable() {
            public void run() {
                try {
                    ApiResult<JSONObject> result = apiRequest.activation(userID, userName, roleID);
                    LogHelper.d(TAG, "activation result:" + result.getResult());
                } catch (Exception ex) {
                    LogHelper.i(TAG, "adp exception", ex);
                }
            }
        };

        Thread activationThread = new Thread(activationRunnable);
        activationThread.start();
    }

    /**
     * eventCode and eventParams are passed through unchanged to the background request.
     */
    public void setEvent(String userID, String userName, String roleID, String eventCode, String eventParams) {
        Runnable setEventRunnable = new Runnable() {
            public void run() {
                try {
                    ApiResult<JSONObject> result = apiRequest.setEvent(userID, userName, roleID, eventCode, eventParams);
                    LogHelper.d(TAG, "setEvent result:" + result.getResult());
                } catch (Exception ex) {
                    LogHelper.i(TAG, "adp exception", ex);
                }
            }
        };

        Thread setEventThread = new Thread(setEventRunnable);
        setEventThread.start();
    }

    /**
     * Exceptions, including network timeouts, are caught inside the thread and logged, so nothing
     * reaches the caller or crashes the worker.
     */
    public void behavior(String userID, String eventCode, String eventParams) {
        Runnable behaviorRunnable = new Runnable() {
            public void run() {
                try {
                    ApiResult<JSONObject> result = apiRequest.behavior(userID, eventCode, eventParams);
                    LogHelper.d(TAG, "behavior result:" + result.getResult());
                } catch (Exception ex) {
                    LogHelper.i(TAG, "adp exception", ex);
                }
            }
        };

        Thread behaviorThread = new Thread(behaviorRunnable);
        behaviorThread.start();
    }

}
