/*
 * Forwards the AppLovin SDK's initialization callback to the activity that started it, whose
 * didAppLovinSDKInitialized override decides what to load next.
 */
package jp.talrolor.dababy;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    final RepActivity activity;

    AppLovinInitListener(final RepActivity act) {
        this.activity = act;
    }
    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration appLovinSdkConfiguration) {
        activity.didAppLovinSDKInitialized();
    }
}
