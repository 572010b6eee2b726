/*
 * Application start-up: subscribes to the "all" messaging topic, then initialises key-value
 * storage before the billing manager, whose purchase check writes the vip flag there, and finally
 * starts the remote config fetch.
 */
package com.ixrovia.blackpink.wallpaper;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixrovia.blackpink.wallpaper.billing.MyBillingManager;
import com.ixrovia.blackpink.wallpaper.config.ConfigManager;
import com.ixrovia.blackpink.wallpaper.util.SharedPreferenceUtil;

public class App extends MultiDexApplication {
  @Override
  public void onCreate() {
    super.onCreate();

    FirebaseMessaging.getInstance().subscribeToTopic("all");

    /* KEY-VALUE STORAGE*/
    SharedPreferenceUtil.getInstance().init(this);

    MyBillingManager.getInstance().init(this);
    ConfigManager.getInstance().fetch(this);
  }
}
