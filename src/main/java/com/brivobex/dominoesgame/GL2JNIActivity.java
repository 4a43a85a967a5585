/*
 * Hosts the native dominoes game in a GL view and polls the native library four times a second for
 * requests it cannot handle itself. Each tick, while the library is marked ready, it finishes the
 * activity on a back-key request, refreshes connectivity every 40 ticks and passes it down, and
 * acts on ad and review request flags, clearing each one after reading it. onResume marks the
 * library ready and unpauses it, while onPause clears that mark before pausing and deinitializing.
 * Interstitial ad outcomes go back to the library as adActionSet codes.
 */
package com.brivobex.dominoesgame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GL2JNIActivity extends Activity {
	@Override protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        initInterstitial();

        mView = new GL2JNIView(getApplication());
		setContentView(mView);
		
		// Timer tasks run on a background thread, so the task hands its work to runOnUiThread and
		// every native call and startActivity happens on the main thread.
		timer = new Timer("GameTickTask");
    	updateTask = new TimerTask() {
    		@Override
    		public void run() {
    			runOnUiThread(new Runnable() {
    				public void run() {
    					// False between onPause and onResume, so no tick touches the library after
    					// deInit has run.
    					if (GL2JNILibReady) {
    						if (GL2JNILib.backKeyAction() == 1) {
    							
    							finish();
    						}
    						
    						// re-check connectivity every 40 ticks
    						if (networkAvailableCheckCountdown <= 0) {
    							// The countdown starts at 0, so the first tick checks at once. It
    							// is then reset to 40 and decremented every tick, so the next
    							// check comes 40 ticks (10 s at 250 ms) later.
    							networkAvailableCheckCountdown = 40;
    							
    							networkAvailable = isNetworkAvailable();
        						if (networkAvailable) {
        							GL2JNILib.networkAvailableSet(1);
        						} else {
        							GL2JNILib.networkAvailableSet(0);
        						}
    						}
    						networkAvailableCheckCountdown--;
    						
    						// The flag is cleared before loading so the next tick does not start
    						// the same request again. Without network the request is dropped, not
    						// kept.
    						if (GL2JNILib.adAction() == 1) {
    							GL2JNILib.adActionSet(0);
    							if (networkAvailable) {
    								loadInterstitial();
    							}
    						}
    						
    						// Read once so codes 1 and 2 are compared against the same value.
    						int iReviewAction = GL2JNILib.reviewAction();
    						if (iReviewAction == 1) {
    							GL2JNILib.reviewActionSet(0);
    							if (networkAvailable) {
    								rateAndReview();
    							}
    						}
    						if (iReviewAction == 2) {
    							GL2JNILib.reviewActionSet(0);
    							if (networkAvailable) {
    								solitairePageView();
    							}
    						}
    					}
    				}
    			});
    		}
    	};
    	// First run after 1 ms, then every 250 ms.
    	timer.schedule(updateTask, 1L, 250L);
    }
	
	@Override protected void onDestroy() {
    	super.onDestroy();

    	// Stops the ticks so no queued task calls into the library after the activity is gone.
    	updateTask.cancel();
    	timer.cancel();
    	timer.purge();
    }
    
	@Override protected void onResume() {
        super.onResume();
        mView.onResume();

        GL2JNILibReady = true;
        GL2JNILib.pause(0);
    }
    
    @Override protected void onPause() {
        super.onPause();
        mView.onPause();
        
        // Cleared before pause and deInit so a tick already queued on the UI thread skips the
        // native calls.
        GL2JNILibReady = false;
        GL2JNILib.pause(1);
        GL2JNILib.deInit();
    }
    
    @Override public void onBackPressed() {
    	// The activity does not finish here; the library decides, and the next tick finishes the
    	// activity if backKeyAction returns 1.
    	GL2JNILib.backKeySet();
    }
    
    private boolean isNetworkAvailable() {
    	ConnectivityManager connectivityManager 
          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    	
    	// getActiveNetworkInfo returns null when no network is active.
    	return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
    public void rateAndReview() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));

        // With no app that handles the market scheme, the exception is swallowed and nothing
        // opens.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
        }
    }
    
    public void solitairePageView() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + "com.example.solitairecardgames"));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
        }
    }
    
    private class InterstitialAdListener extends AdListener {
    	/**
    	 * Counts internal errors over the listener's lifetime. The first one reports code 3 and
    	 * later ones report 4, as do all other error codes.
    	 */
    	int internalError = 0;

    	public void onAdClosed() {
    		
    	}

    	public void onAdFailedToLoad(int errorCode) {
    		if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
        		if (internalError == 0) {
        			GL2JNILib.adActionSet(3);
        		} else {
        			GL2JNILib.adActionSet(4);
        		}
        		internalError++;
        	}
        	else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
        		GL2JNILib.adActionSet(4);
        	}
        	else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
        		GL2JNILib.adActionSet(4);
        	}
        	else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
        		GL2JNILib.adActionSet(4);
        	}
        	else {
        		GL2JNILib.adActionSet(4);
        	}
    	}

    	public void onAdLeftApplication() {
    		
    	}

    	public void onAdOpened() {
    		
    	}
    	
    	public void onAdLoaded() {
    		// The ad is shown as soon as it loads, and code 2 tells the library it is on screen.
    		if (interstitialAd.isLoaded()) {
    			interstitialAd.show();
    			GL2JNILib.adActionSet(2);
    		}
    	}
	}
    
    public void initInterstitial() {
    	
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
        	
        }
        
        // Created once in onCreate; each later load reuses this ad and its listener.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new InterstitialAdListener());
  	}
    
    public void loadInterstitial() {
    	// Uses the last cached connectivity result, not a fresh check.
    	if (networkAvailable) {
	    	interstitialAd.loadAd(new AdRequest.Builder().build());
    	}
    }

    private InterstitialAd interstitialAd;
    
    GL2JNIView mView;

    boolean GL2JNILibReady = false;
    
    Timer timer;
    TimerTask updateTask;
    
    boolean networkAvailable = false;
    int networkAvailableCheckCountdown = 0;
    
    private static final String TAG = "GL2JNIView";
}
