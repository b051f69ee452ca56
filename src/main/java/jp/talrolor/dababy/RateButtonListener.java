/*
 * Receives button taps from the AppRate rating dialog and only logs the index of the tapped button
 * under RepActivity's class name.
 */
package jp.talrolor.dababy;

import android.util.Log;

import hotchemi.android.rate.OnClickButtonListener;

class RateButtonListener implements OnClickButtonListener {
    final RepActivity activity;

    RateButtonListener(final RepActivity act) {
        this.activity = act;
    }
    @Override
    public void onClickButton(final int which) {
        Log.d(RepActivity.class.getName(), Integer.toString(which));
    }
}
