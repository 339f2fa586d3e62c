// Stand-in for Codename One's CodenameOneActivity: an Android Activity that makes itself the
// current activity of AndroidNativeUtil, tells AndroidNativeUtil's lifecycle listeners of its
// lifecycle, and keeps the waiting-for-result state of activities it starts. Billing is not
// rebuilt: nothing is ever purchased.
package com.codename1.impl.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CodenameOneActivity extends Activity {
    private static final int INTENT_REQUEST_CODE = 2000;

    private boolean waitingForResult;
    private boolean waitingForPermissionResult;
    private IntentResultListener intentResultListener;
    private int resultCode;
    private Intent resultData;
    private boolean resultArrived;

    protected Object getApp() {
        return null;
    }

    public String getBase64EncodedPublicKey() {
        return null;
    }

    /**
     * The billing stand-in answers unpaid: no product is a purchased consumable.
     */
    public boolean isConsumable(String sku) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidNativeUtil.setActivity(this);
        AndroidNativeUtil.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndroidNativeUtil.setActivity(this);
        AndroidNativeUtil.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AndroidNativeUtil.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AndroidNativeUtil.onDestroy();
        if (AndroidNativeUtil.getActivity() == this) {
            AndroidNativeUtil.setActivity(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AndroidNativeUtil.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AndroidNativeUtil.onLowMemory();
    }

    public boolean isWaitingForPermissionResult() {
        return waitingForPermissionResult;
    }

    public void setWaitingForPermissionResult(boolean waiting) {
        waitingForPermissionResult = waiting;
    }

    public boolean isWaitingForResult() {
        return waitingForResult;
    }

    protected void setWaitingForResult(boolean waiting) {
        waitingForResult = waiting;
    }

    void startActivityForResult(Intent intent, IntentResultListener listener) {
        intentResultListener = listener;
        resultArrived = false;
        setWaitingForResult(true);
        startActivityForResult(intent, INTENT_REQUEST_CODE);
    }

    /**
     * Keeps the result of the activity started for a listener until fireIntentResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_REQUEST_CODE && intentResultListener != null) {
            this.resultCode = resultCode;
            this.resultData = data;
            resultArrived = true;
        }
    }

    /**
     * Hands a result that has arrived to its listener, once.
     */
    protected void fireIntentResult() {
        if (resultArrived) {
            IntentResultListener listener = intentResultListener;
            Intent data = resultData;
            intentResultListener = null;
            resultData = null;
            resultArrived = false;
            listener.onActivityResult(INTENT_REQUEST_CODE, resultCode, data);
        }
    }
}
