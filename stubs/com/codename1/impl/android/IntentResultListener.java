// Stand-in for Codename One's Android IntentResultListener: told the result of an activity started
// through AndroidNativeUtil.startActivityForResult.
package com.codename1.impl.android;

import android.content.Intent;

public interface IntentResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
