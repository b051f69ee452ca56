/*
 * Lets game code choose which of three rectangle ad layouts, held statically on RepActivity, is
 * shown. showIconAd maps 1 to none, 2 to the in-game layout, 3 to the pause layout and 4 to the
 * splash layout, and any other value to none. It posts the visibility changes to the UI thread.
 * Each branch sets all three layouts, so after any call at most one is visible.
 */
package jp.talrolor.dababy;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

public class DaBaby extends RectAdActivity
{
    /**
     * Only the SafeDK trace line is added before the parent chain's startup.
     */
    protected void onCreate(final Bundle savedInstanceState)
    {
        Logger.d("Cocos2D|SafeDK: Execution> Ljp/talrolor/dababy/DaBaby;->onCreate(Landroid/os/Bundle;)V");
        super.onCreate(savedInstanceState);
    }

    /**
     * The number only picks the branch; the layouts are touched later on the UI thread, so they
     * must exist by then.
     */
    public static void showIconAd(int no)
    {
        Log.d("DaBaby", "showIconAd");
        switch(no) {
            // For example, calling with 1 hides all three layouts, the same as the default branch.
            case 1://非表示
                Log.d("DaBaby", "Case 1");
                me.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        RepActivity.rectAdLayout.setVisibility(View.GONE);
                        RepActivity.splashRectAdLayout.setVisibility(View.GONE);
                        RepActivity.pauseRectAdLayout.setVisibility(View.GONE);
                    }
                });
                break;
            case 2://game 表示
                Log.d("DaBaby", "Case 2");
                me.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        RepActivity.rectAdLayout.setVisibility(View.VISIBLE);
                        RepActivity.splashRectAdLayout.setVisibility(View.GONE);
                        RepActivity.pauseRectAdLayout.setVisibility(View.GONE);
                    }
                });
                break;
            // With 3, the pause layout is shown and the game and splash layouts are hidden, so
            // switching from 2 to 3 swaps the visible ad.
            case 3://ポーズ中 表示
                Log.d("DaBaby", "Case 3");
                me.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        RepActivity.rectAdLayout.setVisibility(View.GONE);
                        RepActivity.splashRectAdLayout.setVisibility(View.GONE);
                        RepActivity.pauseRectAdLayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case 4://スプラッシュ 表示
                Log.d("DaBaby", "Case 4");
                me.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        RepActivity.rectAdLayout.setVisibility(View.GONE);
                        RepActivity.splashRectAdLayout.setVisibility(View.VISIBLE);
                        RepActivity.pauseRectAdLayout.setVisibility(View.GONE);
                    }
                });
                break;
            // Any unlisted value, such as 0 or 5, hides every layout.
            default:
                //非表示
                Log.d("DaBaby", "Case default");
                me.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        RepActivity.rectAdLayout.setVisibility(View.GONE);
                        RepActivity.splashRectAdLayout.setVisibility(View.GONE);
                        RepActivity.pauseRectAdLayout.setVisibility(View.GONE);
                    }
                });
                break;
        }

    }

    /**
     * Same SafeDK touch reporting as the parent activities.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }
}
