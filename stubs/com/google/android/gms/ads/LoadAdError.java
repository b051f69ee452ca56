// Stand-in for Google Mobile Ads' load error (an ad service, not rebuilt here). Loads don't fail
// here: there is no ad server.
package com.google.android.gms.ads;

/**
 * Has no code or message, unlike Google's error.
 */
public class LoadAdError {
}
