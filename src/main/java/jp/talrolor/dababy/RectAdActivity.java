/*
 * Places medium-rectangle ads over the game's content. onCreate first builds three FrameLayout
 * containers positioned with density-scaled margins, then puts one AdView into each and starts
 * loading it. A shared listener logs ad events, reports clicks to analytics, and records when the
 * splash slot's ad has loaded so getCanAdRectSplashShow can report it. shiftSplashRectAd later
 * moves the splash container's bottom margin. The containers start GONE, and nothing in this class
 * makes them visible.
 */
package jp.talrolor.dababy;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

/**
 * Adds three medium-rectangle ad slots (ending, splash, pause) as overlays on the content. The
 * guard flags are static, and onDestroy clears them for the next instance.
 */
public class RectAdActivity extends SplashAdActivity{
	
	/**
	 * super.onCreate must run first so a content view exists for addContentView. The containers
	 * must then exist before initRectAdGoogle adds AdViews to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    Logger.d("Cocos2D|SafeDK: Execution> Ljp/talrolor/dababy/RectAdActivity;->onCreate(Landroid/os/Bundle;)V");
	    super.onCreate(savedInstanceState);
	    Log.d(TAG,"onCreate");
	    
	   	initFrameLayouts();
	   	// 救済広告を作成（Google）
	   	initRectAdGoogle();
	}
 
	@Override
	protected void onStart()
	{
	    super.onStart();
	}
	 
	@Override 
	protected void onStop()
	{
	    super.onStop();
	}
	 
	@Override
	protected void onDestroy()
	{
	    // Assumes each container's first child is the AdView that showRectAdGoogle added, and
	    // destroys it to release that ad.
	    for (FrameLayout frame : new FrameLayout[] { rectAdLayout, splashRectAdLayout, pauseRectAdLayout })
	        ((AdView) frame.getChildAt(0)).destroy();
	    // Clearing the flags lets the next instance build new containers and ads.
	    // mCanAdRectSplashShow is not reset, so an earlier splash load still reads as ready.
	    mInitializeRectAds = false;
	    mShowRectAdEndingGoogle = false;
	    mShowRectAdSplashGoogle = false;
	    mShowRectAdPauseGoogle = false;
	    super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	
	// ################################################################################################
	// FrameLayoutを作成
	// ################################################################################################
	private void initFrameLayouts()
	{
		// On a repeat call the container fields keep pointing at the layouts made the first time.
		if (mInitializeRectAds) return;
		mInitializeRectAds = true;
		
		DisplayMetrics metrics = new DisplayMetrics();
	    WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
	    // The density converts the dp margins to pixels. For example, density 2.0 turns 150 into a
	    // 300 px top margin.
	    wm.getDefaultDisplay().getMetrics(metrics);
	    
	    // ゲーム終了画面
	    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(WC, WC);
	    layoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
	    layoutParam.setMargins(0, (int)(150 * metrics.density), 0, 0);
	    rectAdLayout = new FrameLayout(me);
	    // addContentView layers the container over the existing content instead of replacing it.
	    me.addContentView(rectAdLayout, layoutParam);
	    rectAdLayout.setVisibility(View.GONE);
	        
	    // スプラッシュ画面
	    layoutParam = new FrameLayout.LayoutParams(WC, WC);
	    layoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
	    // The splash slot sits 90 dp above the bottom edge; shiftSplashRectAd raises it by a
	    // further amount.
	    layoutParam.setMargins(0, 0, 0, (int)(90 * metrics.density));
	    splashRectAdLayout = new FrameLayout(me);
	    me.addContentView(splashRectAdLayout, layoutParam);
	    splashRectAdLayout.setVisibility(View.GONE);
	    
	    // 一時停止画面
	    layoutParam = new FrameLayout.LayoutParams(WC, WC);
	    layoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
	    // The pause slot uses the same placement as the ending slot, so the two overlap if both
	    // are shown.
	    layoutParam.setMargins(0, (int)(150 * metrics.density), 0, 0);
	    pauseRectAdLayout = new FrameLayout(me);
	    me.addContentView(pauseRectAdLayout, layoutParam);
	    pauseRectAdLayout.setVisibility(View.GONE);
	}
	
	/**
	 * スプラッシュ救済広告の位置変更
	 */
	public static void shiftSplashRectAd(int pixel)
	{
		Log.d("RectAdActivity","shiftSplashRectAd " + pixel);
		
		DisplayMetrics metrics = new DisplayMetrics();
	    WindowManager wm = (WindowManager)me.getSystemService(WINDOW_SERVICE);
	    wm.getDefaultDisplay().getMetrics(metrics);
	    
	    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) splashRectAdLayout.getLayoutParams();
	    // pixel is added to 90 before scaling, so it acts in dp. For example, pixel 30 at density
	    // 3.0 gives (90+30)*3 = 360 px, and a negative pixel lowers the ad.
	    int bottomMargin = (int)((90 + pixel) * metrics.density);
	    mlp.setMargins(0, 0, 0, bottomMargin);
	}
	
	// Rect広告の表示を一度だけにするためのフラグ。これがないと、エンディング以外の場合に複数回呼ばれたときにオブジェクトが追加されてしまう
	private static boolean mInitializeRectAds = false;
	
	// 救済広告の表示を一度だけにするためのフラグ
	private static boolean mShowRectAdEndingGoogle = false;
	private static boolean mShowRectAdSplashGoogle = false;
	private static boolean mShowRectAdPauseGoogle = false;
	
	/**
	 * Only a successful load in the splash slot sets this to true.
	 */
	private static boolean mCanAdRectSplashShow = false;

	/** ************************************************************************************************
	 * @see 救済広告 (Google)
	 **************************************************************************************************/
	private void  initRectAdGoogle()
	{
		// ゲーム終了時
		showRectAdGoogleEnding();
		// スプラッシュ時
		showRectAdGoogleSplash();
		// 一時停止時
		showRectAdGooglePause();
	}
	// 終了画面
	private void  showRectAdGoogleEnding()
	{
		// The static flag gives each slot at most one AdView per activity.
		if(mShowRectAdEndingGoogle) return;
		mShowRectAdEndingGoogle = true;
		
		showRectAdGoogle("YOUR_ENDING_AD_UNIT_ID",rectAdLayout);
	}
	// スプラッシュ
	private void  showRectAdGoogleSplash()
	{
		if(mShowRectAdSplashGoogle) return;
		mShowRectAdSplashGoogle = true;
		
		showRectAdGoogle("YOUR_SPLASH_AD_UNIT_ID",splashRectAdLayout);
	}
	// 一時停止
	private void  showRectAdGooglePause()
	{
		if(mShowRectAdPauseGoogle) return;
		mShowRectAdPauseGoogle = true;
				
		showRectAdGoogle("YOUR_PAUSE_AD_UNIT_ID",pauseRectAdLayout);
	}
	
	private void  showRectAdGoogle(final String unitId, FrameLayout frameLayout)
	{
		// The ad is added to the container before loading starts, so it fills the WRAP_CONTENT
		// container once it arrives.
		final AdView adView = new AdView(this);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(unitId); // 広告ユニットID
		frameLayout.addView(adView);
		
	 	// 読み込み
		AdRequest adRequest = new AdRequest.Builder().build();
	 	adView.loadAd(adRequest);
	 	
		adView.setAdListener(new AdListener()
	 	{
					@Override
					public void onAdLoaded()
					{
						// getResponseInfo reports which mediation adapter served the ad.
						Log.d(TAG,"Google onAdLoaded : " + unitId + ". Adapter class name: " + adView.getResponseInfo().getMediationAdapterClassName());
						// シーン表示可能にする
						if(unitId == "YOUR_SPLASH_AD_UNIT_ID")
						{
							// A load in the splash slot marks it ready; loads in the ending and
							// pause slots only log.
							mCanAdRectSplashShow = true;
						}
					}

					@Override
					public void onAdFailedToLoad(LoadAdError e)
					{
						// Failures are only logged, and mCanAdRectSplashShow keeps its previous
						// value.
						Log.d(TAG,"Google onAdFailedToLoad : " + unitId + ", ErrorCode: " + e);
					}

					@Override
					public void onAdOpened()
					{
						Log.d(TAG,"Google onAdOpened : " + unitId);
					}

					@Override
					public void onAdClicked() /** ユーザーが広告をクリックした */
					{
						Log.d(TAG,"Google onAdClicked : " + unitId);
						// A click in any of the three slots is reported with the same rect-type
						// and Google resource IDs.
						AnalyticsActivity.sendAdTracking(R.string.tracking_event_param_value_adtype_rect,R.string.tracking_event_param_value_company_google);
					}

					@Override
					public void onAdClosed()
					{
						Log.d(TAG,"Google onAdClosed : " + unitId);
					}	 
	        }
		);
	}
	
	
	/** スプラッシュ広告表示可能かどうか */
	 public static boolean getCanAdRectSplashShow()
	 {
    	// Logs on every call and returns the flag without changing it.
    	Log.d(TAG,"canCanAdRectSplashShow: " + mCanAdRectSplashShow);
		return mCanAdRectSplashShow;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Reports each touch to the touch-tracking utility before normal dispatch.
		DetectTouchUtils.activityOnTouch("org.coco2dx", event);
		return super.dispatchTouchEvent(event);
	}
	
	
    private static final String TAG = "RectAdActivity";
    @SuppressWarnings("unused")
    private static final int MP = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Used for both sizes of every container's LayoutParams, so each container shrinks to fit its
     * AdView.
     */
    private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

}
