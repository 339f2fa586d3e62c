package com.briririx.savvyPanel3;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.KeyEvent;

import app.bridge.NativeCallbackListener;
import com.codename1.cordova.CordovaNativeStub;
import com.codename1.impl.android.CodenameOneActivity;
import com.codename1.impl.android.f_2;
import impl.PlatformImplementation;
import io.TextCodec;
import notifications.LocalNotificationListener;
import app.push.ItemProvider;
import push.PushListener;
import system.NativeRegistry;
import ui.Page;
import ui.PopupPage;
import ui.Screen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Android stub for invoking and initializing the application front-end of the program.
 */
public class SavvyPanelStub extends CodenameOneActivity {
    
    public static final String BUILD_KEY = "ODJmYmc/N2kkbzJtOiM7JnQiPi1xdHQ1eC56JH56KUREFBoX";
    public static final String PACKAGE_NAME = "com.briririx.savvyPanel3";
    public static final String BUILT_BY_USER = "b2tgb0Vhb2d6fnxjYmohf2N1";
    public static final String LICENSE_KEY = "null";
    /**
     * Static, so app.onCreate runs once per process even if the activity is recreated.
     */
    private static boolean firstTime = true;
    /**
     * Static, so one app object is shared by every instance of this activity.
     */
    private static SavvyPanel app;
    private boolean running;
    private Page currentForm;
    
    private static SavvyPanelStub stubInstance;
    private static final Object LOCK = new Object();
    
    String[] consumable = new String[]{ };
    
    public SavvyPanelStub() {
        // The last activity constructed replaces any earlier one.
        stubInstance = this;
    }
    
    public static SavvyPanel getAppInstance(){
        return app;
    }
    public static SavvyPanelStub getInstance(){
        return stubInstance;
    }
    /**
     * False until an instance exists.
     */
    public static boolean isRunning(){
        return stubInstance != null && stubInstance.running ;
    }
    /**
     * Decodes an encoded build value.
     */
    public String decodeValue(String data) {
    	return TextCodec.decode(data);
    }

    @Override
    protected Object getApp() {
        return app;
    }

    @Override
    public String getBase64EncodedPublicKey() {
        return decodeValue("null");
    }
    /**
     * An empty consumable list leaves the answer to the superclass alone.
     */
    @Override
    public boolean isConsumable(String sku){
        boolean b = super.isConsumable(sku);
        List list = new ArrayList();
        Collections.addAll(list, consumable);
        b = b || list.contains(sku);
        return b;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so both native implementations are in place before onResume creates the
        // app.
        NativeRegistry.register(Transport.class, NativeCommsStub.class );
        NativeRegistry.register(NativeCallbackListener.class, CordovaNativeStub.class );

        Screen.getInstance().setProperty("IncludeGPlayServices", "true");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Screen.getInstance().runSerially(new Runnable(){
            @Override
            public void run() {
                app.onDestroy();
            }           
        });
        f_2.i8(this);
        running = false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Remembers the visible form, so the next resume can show it again.
        synchronized(LOCK) {
            currentForm = Screen.getInstance().getCurrentForm();
        }
        running = false;
    }
    @Override
    protected void onResume() {
        // Set before super.onResume, so isRunning is already true during resume work.
        running = true;
        super.onResume();
        // Coming back from a permission dialog resumes nothing more and sets up nothing again.
        if(isWaitingForPermissionResult()) {
            setWaitingForPermissionResult(false);
            return;
        }
        // The notification channel properties are set only on the first start, while Screen is not
        // yet initialized.
        if(!Screen.isInitialized()) {
            f_2.h8(this);
            Screen.getInstance().setProperty("build_key", decodeValue("ODJmYmc/N2kkbzJtOiM7JnQiPi1xdHQ1eC56JH56KUREFBoX"));
            Screen.getInstance().setProperty("package_name", PACKAGE_NAME);
            Screen.getInstance().setProperty("built_by_user", decodeValue("b2tgb0Vhb2d6fnxjYmohf2N1"));
            Screen.getInstance().setProperty("android.NotificationChannel.id", "cn1-channel");
            Screen.getInstance().setProperty("android.NotificationChannel.name", "Notifications");
            Screen.getInstance().setProperty("android.NotificationChannel.description", "Remote notifications");
            Screen.getInstance().setProperty("android.NotificationChannel.importance", "2");
            Screen.getInstance().setProperty("android.NotificationChannel.enableLights", "true");
            Screen.getInstance().setProperty("android.NotificationChannel.lightColor", "-65536");
            Screen.getInstance().setProperty("android.NotificationChannel.enableVibration", "false");
            Screen.getInstance().setProperty("android.NotificationChannel.vibrationPattern", null);
            // If the default sound lookup fails, soundUri is left unset and startup carries on.
            try {
                Screen.getInstance().setProperty("android.NotificationChannel.soundUri", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
            } catch (Exception ex) {
            }
        } else {
            f_2.h8(this);
        }
        // The app and its push and item setup are created only once per process.
        if(app == null) {
            app = new SavvyPanel();
            if(app instanceof PushListener) {
                PlatformImplementation.setPushCallback((PushListener)app);
            }
            if(app instanceof ItemProvider){
                try {
                    f_2.M7((ItemProvider)app);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        if(app instanceof PushListener){
             f_2.n7((PushListener)app, this);
        }
        if(app instanceof LocalNotificationListener) {
            Intent i = getIntent();
            // The extra is removed after it is read, so a later resume that reads the same intent
            // does not deliver it again.
            if(i != null && i.getExtras() != null && i.getExtras().containsKey("LocalNotificationID")) {
                String id = i.getExtras().getString("LocalNotificationID");
                i.removeExtra("LocalNotificationID");
                ((LocalNotificationListener)app).onLocalNotification(id);
            }
        }
        
        // The field initializers read currentForm now, before the block below clears it, so the
        // saved form is carried into the queued task.
        Screen.getInstance().runSerially(new Runnable() {
            boolean hadNoForm = currentForm == null;
            Page form = currentForm;
            
            @Override
            public void run() {
                Page current = Screen.getInstance().getCurrentForm();
                // A form that is already current takes priority over the one saved at pause.
                SavvyPanelStub.this.run(current == null ? form : current ,  hadNoForm);
            }
        });
        synchronized(LOCK) {
            currentForm = null;
        }
    }
    
    @Override
    protected void onStop() {
        // Called before super.onStop.
        f_2.q8(this);
        super.onStop();
        // While a result is pending, the saved form is kept and app.onStop is skipped.
        if(isWaitingForResult()) {
            return;
        }
        synchronized(LOCK) {
            currentForm = null;
        }

        // This blocks until app.onStop has run on the serial queue. The 500 ms timed wait rechecks
        // the flag, so a notify that comes before wait cannot stall the loop.
        final boolean [] done = new boolean[1];
        Screen.getInstance().runSerially(new Runnable(){
            @Override
            public void run() {
                app.onStop();
                synchronized(done){
                    try {
                        done[0] = true;
                        done.notify();
                    } catch(Exception ex){
                    }
                }
            }           
        });
        while(!done[0]){
            synchronized(done){
                try {
                    done.wait(500);
                } catch(Exception ex){
                }
            }
        }
        running = false;
    }
    
    /**
     * The first call runs onCreate and then onStart. Later calls that have a saved form show it
     * again and return without onStart.
     */
    public void run(Page currentForm, boolean hadNoForm) {
        if(firstTime) {
            firstTime = false;
            app.onCreate(this);
        } else {
            synchronized(LOCK) {
                if(!hadNoForm) {
                    // A PopupPage is shown modeless; any other form is shown normally.
                    if(currentForm instanceof PopupPage) {
                        ((PopupPage)currentForm).showModeless();
                    } else {
                        currentForm.show();
                    }

                    this.fireIntentResult();
                    setWaitingForResult(false);
                    return;
                }
            }
        }
        app.onStart();
    }
}
