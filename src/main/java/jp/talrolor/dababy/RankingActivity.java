/*
 * Connects the game to Google Play Games through one games-client helper that lives in static
 * fields. onCreate builds the helper once and fills the leaderboard and achievement ID tables from
 * string resources. The static entry points then show leaderboards, submit scores and unlock
 * achievements. The lifecycle drives the connection: onCreate connects, onStop disconnects,
 * onStart reconnects only after a first successful sign-in, and onActivityResult retries after a
 * sign-in resolution. The static methods need onCreate to have run first. When the helper is not
 * connected, the display methods ask the user to sign in, while the report methods return without
 * doing anything.
 */
package jp.talrolor.dababy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

import jp.talrolor.GameHelper.GamesClientHelper;
import jp.talrolor.GameHelper.GamesClientHelperImpl;

public class RankingActivity extends RepActivity implements View.OnClickListener, GamesClientHelper.GamesClientHelperListener
{
	/**
	 * Created once and shared by every instance, so a recreated activity reuses the helper built
	 * with the first instance as its context and listener.
	 */
	private static GamesClientHelper helper;
	
	/**
	 * Set to true by onConnected and never cleared in this class, so after one successful sign-in
	 * every later onStart reconnects.
	 */
	private static boolean isGooglePlayServicesConnected;
	/**
	 * Holds one entry; showLeaderBoard reads index stage_type minus 1.
	 */
	private static String[] mLeaderBoardID;
	/**
	 * Keys are stage numbers 2 through 10 only; stage 1 and any other number have no achievement.
	 */
	private static HashMap <Integer, String> mAchievementID = new HashMap <Integer, String>();

	@Override
	public void onClick(View view) {
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		Logger.d("Cocos2D|SafeDK: Execution> Ljp/talrolor/dababy/RankingActivity;->onCreate(Landroid/os/Bundle;)V");
		Log.i(getClass().getSimpleName(),"onCreate");
		super.onCreate(savedInstanceState);

		// Setup runs once per process, so later instances neither reconnect here nor refill the
		// tables.
		if (helper == null)
		{
			helper = new GamesClientHelperImpl(this, this);
			helper.connect();
			
			mLeaderBoardID = new String[1];
			mLeaderBoardID[0] = getString(R.string.leaderboard_stage_1);
			mAchievementID.put(2, getString(R.string.achievement_stage_2));
			mAchievementID.put(3, getString(R.string.achievement_stage_3));
			mAchievementID.put(4, getString(R.string.achievement_stage_4));
			mAchievementID.put(5, getString(R.string.achievement_stage_5));
			mAchievementID.put(6, getString(R.string.achievement_stage_6));
			mAchievementID.put(7, getString(R.string.achievement_stage_7));
			mAchievementID.put(8, getString(R.string.achievement_stage_8));
			mAchievementID.put(9, getString(R.string.achievement_stage_9));
			mAchievementID.put(10, getString(R.string.achievement_stage_10));
			
		}
	}
	
	protected void onStart() 
	{
		Log.i(getClass().getSimpleName(),"onStart");
		super.onStart();
		
		if(isGooglePlayServicesConnected)
		{
			helper.connect();
		}
	}
	
	protected void onStop() 
	{
		Log.i(getClass().getSimpleName(),"onStop");
		super.onStop();
		
		// Disconnects only a live or pending connection. This relies on onCreate having set helper
		// before any onStop.
		if (helper.isConnected() || helper.isConnecting())
		{
			helper.disconnect();
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i(getClass().getSimpleName(),"onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		
		// A sign-in resolution that returns RESULT_OK retries the connection.
		if ((requestCode == GamesClientHelperImpl.RC_RESOLVE) && (resultCode == RESULT_OK))
		{
			helper.connect();
		}
		
		// A leaderboard screen that returns result code 10001 while connected triggers a
		// disconnect, whichever leaderboard UI was opened.
		if (
				(requestCode == GamesClientHelperImpl.RC_LEADERBOARD || requestCode == GamesClientHelperImpl.RC_ALL_LEADERBOARDS)
				&& resultCode == 10001
				&& helper.isConnected()
				)
		{
			helper.disconnect();
		}
		// Checked for every requestCode. Any exception from building or showing the toast is
		// caught and logged, so the result handler itself does not fail.
		if(resultCode==10002)
		{
			me.runOnUiThread(new Runnable() 
			{
		       public void run() 
		       {
		    	   try
		    	   {
			    	   Toast toast = new Toast(getApplicationContext());
			    	   toast.setText("Google ログイン失敗");
			       	   toast.setGravity(Gravity.BOTTOM, 0, 0);
			       	   toast.setDuration(Toast.LENGTH_SHORT);
			       	   toast.show();
		    	   }catch(Exception e){
		    		   Log.v("DaBaby",e.getMessage());
		    	   }
		       }
	        });
		}
	}
	
	@Override
	public void onConnected(Bundle connectionHint)
	{
		Log.i(getClass().getSimpleName(),"onConnected");
		Toast.makeText(this,"Google にログインしました",Toast.LENGTH_SHORT).show();

		// From this point, onStart will reconnect after each onStop.
		isGooglePlayServicesConnected = true;
	}

	@Override 
	public void onError(ConnectionResult result)
	{
		Log.e(getClass().getSimpleName(),"onError");
		// Only tells the user; it does not retry and does not clear isGooglePlayServicesConnected.
		me.runOnUiThread(new Runnable() 
		{
	       public void run() 
	       {
	    	   try
	    	   {
		    	   Toast toast = new Toast(getApplicationContext());
		    	   toast.setText("Google ログイン失敗");
		       	   toast.show();
	    	   }catch(Exception e){
	    		   Log.v("DaBaby",e.getMessage());
	    	   }
	       }
        });
	}
	
	/** リーダーボード表示 */
	public static void showAllLeaderBoard()
	{
		Log.i(me.getClass().getSimpleName(),"showAllLeaderBoard");
		
		/** 未ログインなら */
		if(!helper.isConnected())
		{
			// The leaderboard is not opened after sign-in; the caller must call again once
			// connected.
			signInGooglePlus();
			return;
		}
		
		me.runOnUiThread(new Runnable() 
		{
	       public void run() 
	       {
	    	   try
	    	   {
	    		   helper.openAllLeaderboardsUI();
	    	   }catch(Exception e){
	    		   Log.v("DaBaby",e.getMessage());
	    	   }
	       }
        });
	}
	
	/** リーダーボード表示 */
	public static void showLeaderBoard(int stage_type)
	{
		Log.i(me.getClass().getSimpleName(),"showLeaderBoard");
		
		/** 未ログインなら */
		if(!helper.isConnected())
		{
			signInGooglePlus();
			return;
		}

		// stage_type is 1-based. Stage 1 gives index 0, the only slot. Any other value makes the
		// array read throw inside run, where the catch logs it.
		final int leaderboardIndex = stage_type-1;
		me.runOnUiThread(new Runnable() 
		{
	       public void run() 
	       {
	    	   try
	    	   {
	    		   helper.openLeaderboardUI(mLeaderBoardID[leaderboardIndex]);
	    	   }catch(Exception e){
	    		   Log.v("DaBaby",e.getMessage());
	    	   }
	       }
        });
	}
	
	 /** Google plusにログイン */
	private static void signInGooglePlus()
	{
	   	// The dialog is built on the UI thread. "Yes" calls connect, whose outcome comes back
	   	// through onConnected or onError; "No" only closes the dialog.
	   	me.runOnUiThread(new Runnable() 
	    {
	        public void run() 
	        {
	         
	        	 AlertDialog.Builder builder = new AlertDialog.Builder(me)
	                .setTitle("Google にログインします")
	                .setPositiveButton("はい", new DialogInterface.OnClickListener(){
	                     public void onClick(DialogInterface dialog,int which){
	                    	 helper.connect();
	                     }
	                }).setNegativeButton("いいえ", new DialogInterface.OnClickListener(){
	                     public void onClick(DialogInterface dialog,int which){
	                     }
	                });
	          builder.create().show();
	        }
	    });

	}

	/**
	 * type is only logged. Every score goes to the single leaderboard, and while disconnected the
	 * score is dropped, not queued.
	 */
	public static void reportScore(int score, int type) 
	{
		Log.i(me.getClass().getSimpleName(),"reportScore score:" + score + ", mode:" + type);
		if(!helper.isConnected())
			return;
		
		final String board_id = mLeaderBoardID[0];
		helper.submitScore(board_id, score);
	}
	
	public static void reportAchievement(int stage) 
	{
		Log.i(me.getClass().getSimpleName(),"reportAchievement mode:" + stage);
		if(!helper.isConnected())
			return;
		
		// Stages without a key are ignored. For example, stage 1 unlocks nothing and stage 5
		// unlocks the ID from achievement_stage_5.
		if(mAchievementID.containsKey(stage))
		{
			String achievementID = mAchievementID.get(stage);
			helper.unlockAchievement(achievementID);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Reports each touch to the touch-tracking utility first, then dispatches normally and
		// returns super's result unchanged.
		DetectTouchUtils.activityOnTouch("org.coco2dx", event);
		return super.dispatchTouchEvent(event);
	}
	
}
