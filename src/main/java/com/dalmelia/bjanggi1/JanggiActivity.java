/*
 * Runs the main screen of a janggi game: it sizes a square GameView, wires four buttons and a menu
 * dialog, and moves through problems indexed by the Singleton counters sun and snum. Before a new
 * or next problem, dnew may show a Cauly or AdMob interstitial, and whichever ad callback closes
 * it then calls ngame or newGame, so the game resumes after the ad. Google Play Billing unlocks
 * player change and ad removal. Those flags, the sound setting, sun and the scroll position live
 * in SharedPreferences, and the chkf1 table is serialized to a file; both are read in onCreate and
 * written in onPause.
 */
package com.dalmelia.bjanggi1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JanggiActivity extends Activity implements View.OnClickListener, CaulyInterstitialAdListener, PurchasesUpdatedListener
{
	GameView gameview;
	ImageButton bt1, bt2, bt3, bt4;
	TextView tv3, tv1;
	RatingBar rate2;
	Singleton sing;
	SharedPreferences.Editor editor;
	SharedPreferences settings;
	AdView mAdView;
	CaulyInterstitialAd interstitialAd;
	/**
	 * Holds a Cauly interstitial that has arrived and not yet been shown; dnew shows it when it is
	 * non-null, and onClosedInterstitialAd clears it.
	 */
	CaulyInterstitialAd caulyFullAdRecieved;
	/**
	 * True while a Cauly request is outstanding, so dnew does not start a second one.
	 */
	boolean caulyFullAdRequesting = false;
	/**
	 * caulyFullAdRequestf records that dnew wanted a Cauly ad while a request was still
	 * outstanding, so a failure retries once. mIsPremium unlocks player change for every problem,
	 * and isChange unlocks it for the current problem only.
	 */
	boolean caulyFullAdRequestf = false, mIsPremium, isChange;
	/**
	 * Stays true until the first problem is picked in Newg; until then the menu hides the
	 * player-change entries.
	 */
	boolean mfirstf = true;
	Activity ctx;
	/**
	 * Chooses where the game goes after an ad: true opens the problem picker (newGame), false
	 * starts the current problem (ngame).
	 */
	boolean newf;
	private RewardedAd mRewardedAd;
	InterstitialAd mInterstitialAd;
	/**
	 * File name for the serialized sing.chkf1 table, read in onCreate and rewritten in onPause.
	 */
	final String DFILE = "rating1.dat";

	private BillingClient billingClient;
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);   
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);//핸드폰에 구성된 기본 Stream을 MUSIC로 설정
		super.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS); //추후에 프로그래스 막대를 표시하는 활동이 창에 나타낼 수 있도록 피쳐
		super.onCreate(savedInstanceState);

		sing=Singleton.CreateInstance();

		setContentView(R.layout.main);
		gameview = findViewById(R.id.surf);

		// adWidth is the screen width in dp for the adaptive banner; for example, 1080 px at
		// density 2.625 gives 411.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int adWidth=(int)(dm.widthPixels/dm.density);		
		// Wide screens shrink the square board so the buttons still fit. At 1080x1920, asp is
		// 0.5625 and the board is 1080 px square; at 1600x2000, asp is 0.8, so the board is 1360
		// px square.
		float asp=dm.widthPixels/(float)dm.heightPixels;
		float amul=1;
		if (asp>0.7)
			amul=.85f;
		ViewGroup.LayoutParams vp = gameview.getLayoutParams();

		vp.height = (int)(dm.widthPixels*amul);
		vp.width = vp.height;

		gameview.setLayoutParams(vp);

		bt1 = findViewById(R.id.button1);
		bt2 = findViewById(R.id.button2);
		bt3 = findViewById(R.id.button3);
		bt4 = findViewById(R.id.button4);
		
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
		// Next and both undo buttons start disabled: Next is enabled in onActivityResult once a
		// problem has been chosen, and the undo pair is switched through bute.
		btnEnable(bt2,false);
		btnEnable(bt3, false);
		btnEnable(bt4, false);

		tv3=findViewById(R.id.textView3m);
		tv1=findViewById(R.id.textView1m);

		rate2 = findViewById(R.id.ratingBar2);
		rate2.setRating(3);
		
		CaulyAdInfo adInfo = new CaulyAdInfoBuilder(sing.cauly_code).build();

		
		interstitialAd = new CaulyInterstitialAd();
		interstitialAd.setAdInfo(adInfo);
		interstitialAd.setInterstialAdListener(this);
		
		ctx=this;
		// A Cauly interstitial is requested at once, so one may be ready when the first problem
		// starts.
		interstitialAd.requestInterstitialAd(this);
		caulyFullAdRequesting = true;

		// A missing file or an unreadable class leaves sing.chkf1 at its defaults. Only the first
		// eight rows are copied, each up to the stored row length.
		FileInputStream fis;
		try {
			fis = openFileInput(DFILE);
	        ObjectInputStream ois = new ObjectInputStream(fis);
	        int ratings[][]=(int[][]) ois.readObject();
	        ois.close();		
			for (int i=0;i<8;i++)
				for (int j=0;j<ratings[i].length;j++)
					sing.chkf1[i][j]=ratings[i][j];
		} catch (IOException | ClassNotFoundException e) { }

		settings = getPreferences(MODE_PRIVATE);
		editor=settings.edit();
		sing.scrollp = settings.getInt("scrollp1", 0);
		// Each launch with the purchase flag set counts prm down. After a purchase stores 10,
		// launches see 9 down to 1 as premium, and the next finds 0 and clears mIsPremium for that
		// run without writing the count. When the startup purchase query still reports the item,
		// onPurchase sets the count back to 10.
		mIsPremium = settings.getBoolean("changep", false);
		int prm = settings.getInt("prm", 0);
		if (mIsPremium) {
			prm--;
			if (prm < 1) {
				mIsPremium = false;
			} else {
				editor.putInt("prm", prm);
				editor.commit();
			}
		}
		
		sing.mIsNoad = settings.getBoolean("noad", false);
		Log.d(TAG, ""+sing.mIsNoad);
		int pra = settings.getInt("pra", 0);
		// Ad removal uses the same count-down as the player-change flag, kept in the pra key.
		if (sing.mIsNoad) {
			pra--;
			if (pra < 1) {
				sing.mIsNoad = false;
			} else {
				editor.putInt("pra", pra);
				editor.commit();
			}
		}
		
		gameview.game.soundf = settings.getBoolean("soundf", false);

		sing.sun = settings.getInt("sun", 0);

		MobileAds.initialize(this);

		List<String> testDeviceIds = Collections.singletonList("YOUR_TEST_DEVICE_ID");
		RequestConfiguration.Builder builder = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds);
		MobileAds.setRequestConfiguration(builder.build());
		
		// The banner and the AdMob interstitial are loaded only without ad removal, so mAdView
		// stays null otherwise; the null checks in onResume, onPause and onDestroy depend on this.
		if (!sing.mIsNoad) {
			mAdView = new AdView(this);
			mAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
			mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			RelativeLayout layout = findViewById(R.id.rlayout);
			RelativeLayout.LayoutParams rprms = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rprms.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rprms.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			layout.addView(mAdView, rprms);

			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			loadAdmobFull();
		}
		// The rewarded ad is needed only to unlock player change for one problem, so premium users
		// skip loading it.
		if (!mIsPremium)
			loadReward();
		
		billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingServiceDisconnected() {
			}

			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// Once connected, purchases already owned are queried, so both unlocks are
				// restored on each launch through onPurchase.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
							(result, list) -> JanggiActivity.this.onPurchase(list));
				}

			}
		});

	}

	/**
	 * Loads one AdMob interstitial into mInterstitialAd. Each dismissal, or each failure to show,
	 * continues the game and loads the next one. A failed load leaves the field null, and dnew
	 * then starts the game without this ad.
	 */
	private void loadAdmobFull() {
		InterstitialAd.load(this,
				"YOUR_INTERSTITIAL_AD_UNIT_ID",
				new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						mInterstitialAd = interstitialAd;
						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								if (newf)
									newGame();
								else
									ngame();
								// The game continues only after the ad is dismissed or fails to
								// show, then the next ad is preloaded. dnew starts the game
								// directly while mInterstitialAd is null.
								loadAdmobFull();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
								// Called when fullscreen content failed to show.
								mInterstitialAd = null;
								// A failed show goes through the same path as a dismissal, so the
								// game never stalls on an ad that cannot appear.
								onAdDismissedFullScreenContent();
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Called when fullscreen content is shown.
								// Make sure to set your reference to null so you don't
								// show it a second time.
								mInterstitialAd = null;
							}

						});
					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						mInterstitialAd = null;
					}
				});
	}

	/**
	 * Keeps one rewarded ad in mRewardedAd. It is reloaded after it has been watched, or after it
	 * fails to show. While it is null, the "yes" button in dialog 7 does nothing.
	 */
	void loadReward() {
		RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
				new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// Handle the error.
						mRewardedAd = null;
					}

					@Override
					public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
						mRewardedAd = rewardedAd;
						mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
							 @Override
							public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
								loadReward();
							}

							 @Override
							public void onAdShowedFullScreenContent() {
							}

							 @Override
							public void onAdDismissedFullScreenContent() {
								mRewardedAd = null;
								loadReward();
							}
						});
					}
				});
	}
	
	void btnEnable(ImageButton ib, boolean f) {
		ib.setEnabled(f);
	}
	
	/**
	 * Updates the move counter and the rating bar. The star value drops as histn grows, is one
	 * lower after a win (winf), and is clamped to 0..3. With level sun/(pbCount/100) = 0, histn 7
	 * and no win, (18-0+0-7)/4 gives 2.75 stars.
	 */
	void textu() {
		tv3.setText(" "+(gameview.game.histn-1)+"  수 ");
		int jf=gameview.winf?1:0;
		float bf;
		// The level uses integer division. From level 4 up, the base is 24 and the divisor 6. For
		// example, at level 5 with histn 10 and a win, (24-1+10-10)/6 = 3.83, which is capped to
		// 3.
		if (sing.sun/(sing.pbCount/100)<4)
			bf=(18-jf+sing.sun/(sing.pbCount/100)*2-gameview.game.histn)/4f;
		else
			bf=(24-jf+sing.sun/(sing.pbCount/100)*2-gameview.game.histn)/6f;
		if (bf>3)
			bf=3;
		else if (bf<0)
			bf=0;
		rate2.setRating(bf);
	}
	
	/**
	 * Copies the sound setting into the Singleton so Newg can read it. The result returns through
	 * onActivityResult with request code 0.
	 */
	void newGame() {
		sing.soundf = gameview.game.soundf;
		Intent ne = new Intent(this, Newg.class);
		startActivityForResult(ne, 0);
	}

	/**
	 * Continues the game after a possible interstitial. Without ads, it goes straight on. A ready
	 * Cauly ad is shown, and onClosedInterstitialAd continues the game. Otherwise it keeps a Cauly
	 * request going for next time and shows the AdMob ad if one is loaded, or else goes straight
	 * on.
	 */
	void dnew()
	{
		if (sing.mIsNoad) {
			if (newf)
				newGame();
			else
				ngame();
		} else {
			if (caulyFullAdRecieved != null) {
				caulyFullAdRecieved.show();
			} else {
				// If a request is already outstanding, the flag asks
				// onFailedToReceiveInterstitialAd to retry instead of dropping the request state.
				if (!caulyFullAdRequesting) {
					interstitialAd.requestInterstitialAd(ctx);
					caulyFullAdRequesting = true;
				} else {
					caulyFullAdRequestf = true;
				}

				if (mInterstitialAd != null) {
					mInterstitialAd.show(this);
				} else {
					if (newf)
						newGame();
					else
						ngame();
				}
			}
		}
	}

	/**
	 * n selects the dialog: 0 or 1 is the main menu, 2 confirms exit, 4 chooses who plays, 5 and 6
	 * offer purchases, and 7 offers a rewarded ad. The cancel and selection paths reset
	 * gameview.dialf, which the callers set before opening a dialog.
	 */
	void showAlertDialog(int n) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		if (n < 2) {
			CharSequence[] ss = new CharSequence[]{" 문제 선택", " 대국자 변경", " 광고 제거", " 이 문제 대국자 변경"};
			final List<CharSequence> ssl = new ArrayList<>();
			ssl.add(ss[0]);
			if (!mfirstf)
				ssl.add(ss[1]);
			if (!sing.mIsNoad)
				ssl.add(ss[2]);
			if (!mfirstf && !mIsPremium)
				ssl.add(ss[3]);
			// Some entries may be left out, so the tapped index which does not match positions in
			// ss. The handler therefore maps each entry back to ss by its text.
			final CharSequence[] sl = ssl.toArray(new CharSequence[0]);
			b.setItems(sl, (dialog, which) -> {
                dialog.dismiss();
                // 선택한 아이템에 대한 작업을 수행합니다.
                // which는 선택된 항목의 인덱스입니다.
                int i = ss.length - 1;
                while (i >= 0 && !sl[which].equals(ss[i])) {
					i--;
				}
                // Entry 0 opens the problem picker, entry 1 needs a purchase (or mIsPremium),
                // entry 2 buys ad removal, and entry 3 needs a purchase or a rewarded view for
                // this problem (isChange).
                if (i == 0) {
                    newf = true;
                    dnew();
                } else if (i == 1) {
                    showAlertDialog(mIsPremium ? 4 : 5);
                } else if (i == 2) {
                    showAlertDialog(6);
                } else {
					showAlertDialog(isChange ? 4 : 7);
				}
                gameview.dialf = false;
            });
			b.setOnCancelListener(dialog -> {
				gameview.dialf = false;
			});

		} else if (n == 2) {
			b.setTitle("")
					.setMessage("종료하시겠습니까?")
					.setPositiveButton("예", new DialogInterface.OnClickListener() {
						// 확인시 처리 로직
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.setNegativeButton("아니오", (dialog, which)-> {
						gameview.dialf = false;
						dialog.dismiss();
					})
					.setOnCancelListener(dialog -> {
						gameview.dialf = false;
					});
		} else if (n == 4) {
			final CharSequence[] lItems = {" 사람이 한", " 사람이 초", " 컴퓨터끼리", " 사람끼리"};
			b.setTitle("대국자 변경");
			b.setItems(lItems, (di, which) -> { //which = 선택된 아이템의 인덱스
				di.dismiss();
				// Entry 1 sets complay[0] only, entry 0 sets complay[1] only, entry 2 sets both
				// and entry 3 sets neither. In onClick, index 0 is checked with the HANM state and
				// index 1 with CHOM.
				gameview.complay[0] = which == 1 || which == 2;
				gameview.complay[1] = which == 0 || which == 2;
				gameview.dialf = false;
			});

			b.setOnCancelListener(dialog -> gameview.dialf = false);
			// gameview.drawf is set half a second after the dialog is built.
			new Handler().postDelayed(() -> gameview.drawf=true, 500);
		} else if (n == 5) {
			b.setTitle("")
					.setMessage("정답을 확인할 수 있는 대국자 변경 기능을 구매하시겠습니까?")
					.setPositiveButton("예", (dialog, which)-> {
						purchase("changeplayer");
					})
					.setNegativeButton("아니오", (dialog, which)-> {
						dialog.dismiss();
					})
					.setOnCancelListener(dialog -> gameview.dialf = false);
		} else if (n == 6) {
			b.setTitle("")
					.setMessage("광고 제거 기능을 구매하시겠습니까?")
					.setPositiveButton("예", (dialog, which)-> {
						purchase("noad");
					})
					.setNegativeButton("아니오", (dialog, which)-> {
						dialog.dismiss();
					})
					.setOnCancelListener(dialog -> gameview.dialf = false);
		} else if (n == 7) {
			b.setTitle("")
					.setMessage("대국자 변경 기능을 위하여 광고를 보시겠습니까?")
					.setPositiveButton("예", (dialog, which)-> {
						// Only an earned reward unlocks player change, and only for the current
						// problem: the reward sets isChange, which ngame clears, and then opens
						// dialog 4.
						if (mRewardedAd != null) {
							mRewardedAd.show(JanggiActivity.this, rewardItem -> {
								isChange = true;
								showAlertDialog(4);
							});
						}
					})
					.setNegativeButton("아니오", (dialog, which) -> dialog.dismiss())
					.setOnCancelListener(dialog -> gameview.dialf = false);
		}
		b.show();
	}

	/**
	 * First fetches the product details for id, then launches the purchase flow with the first one
	 * returned. The result arrives in onPurchasesUpdated.
	 */
	private void purchase(String id) {
		List<String> skuIdList = new ArrayList<>();
		skuIdList.add(id);
		SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
		skuDetailsParamsBuilder.setSkusList(skuIdList).setType(BillingClient.SkuType.INAPP);
		billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
				(billingResult, skuDetailsList) -> {
					// nothing to buy if the product query failed
					if (skuDetailsList == null || skuDetailsList.isEmpty())
						return;

					BillingFlowParams params = BillingFlowParams.newBuilder()
							.setSkuDetails(skuDetailsList.get(0)).build();
					billingClient.launchBillingFlow(JanggiActivity.this, params);
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		gameview.dialf = true;
		showAlertDialog(0);
		// Returning false keeps the options menu from being shown, so the menu key only opens the
		// custom dialog.
		return false;
	}

	@Override
	public void onBackPressed() 
	{
		// super is not called, so Back only asks for confirmation, and the activity ends through
		// finish in dialog 2.
		gameview.dialf = true;
		showAlertDialog(2);
	}
	
	/**
	 * Restarts the current problem. The label shows 5+2*level moves, then a number within the
	 * level while sun is 20 or less, then snum+1. For example, sun 3 with pbCount 100 gives level
	 * 3, so "11 수". The player-change unlock is cleared.
	 */
	void ngame()
	{
		tv1.setText(" "+(5+2*(sing.sun/(sing.pbCount/100)))+" 수"+
				(sing.sun>20?"":(sing.sun%(sing.pbCount/100)+1))+"  "+(sing.snum+1)+" ");
		gameview.game.NewGame();
		rate2.setRating(3);
		btnEnable(bt3, false);
		btnEnable(bt4, false);
		textu();
		gameview.drawf=true;
		isChange = false;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
		// Only result code 1 from the picker starts a game. The first such result unlocks the menu
		// entries and the Next button.
		if (requestCode == 0 && resultCode == 1) 
        {
			gameview.game.soundf = sing.soundf;
			ngame();
			mfirstf = false;
			if (!bt2.isEnabled()) {
				btnEnable(bt2, true);
			}

        }
    }

	String TAG = "bjanggiapp";
		
	@Override
	public void onResume() 
	{
		super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		gameview.resume();
		gameview.drawf = true;
		if (mAdView!=null)
			mAdView.resume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		gameview.pause();
		
		if (mAdView!=null)
			mAdView.pause();
		// The keys written here are the ones onCreate reads back, so the names must stay in step.
		editor.putBoolean("soundf", gameview.game.soundf);
		editor.putInt("sun", sing.sun);
		editor.putInt("scrollp1", sing.scrollp);
		editor.commit();
		// The whole chkf1 table is rewritten on every pause, and write failures are ignored.
		try {
			FileOutputStream fos = openFileOutput(DFILE, MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(new BufferedOutputStream(fos));
			os.writeObject(sing.chkf1);
			os.close();
		} catch (IOException ex) {
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView!=null)
			mAdView.destroy();
	}
	
	/**
	 * Enables or disables the two undo buttons together.
	 */
	void bute(boolean f)
	{
		btnEnable(bt3, f);
		btnEnable(bt4, f);
	}
	
	public void onClick(View v) 
	{
		if (v == bt1) 
		{
			gameview.dialf = true;
			showAlertDialog(0);
		} else if(v == bt2) {
			// Next steps through snum 0..99 within a sun value. After snum 99, sun advances (only
			// while below 14) and snum restarts at 0. Past the last problem, it opens the picker
			// instead.
			newf = false;
			if (sing.snum<99) {
				sing.snum++;
			} else if (sing.sun<14) {
				sing.sun++;
				sing.snum=0;
			} else {
				newf = true;
			}
			dnew();
		} else if(v==bt3) {
			// Undo is allowed in the CHOR, HANR and FINISH states, and in HANM or CHOM when the
			// matching complay entry is false.
			if (gameview.game.gamesf == Game.STATE.CHOR
					|| gameview.game.gamesf == Game.STATE.HANR
					|| (gameview.game.gamesf == Game.STATE.HANM && !gameview.complay[0])
					|| (gameview.game.gamesf == Game.STATE.CHOM && !gameview.complay[1])
					|| (gameview.game.gamesf == Game.STATE.FINISH)) {
				// Steps back two plies at a time until histn reaches 1, returning to the start of
				// the problem. The do-while steps back at least once.
				do
					gameview.game.back(2);
				while (gameview.game.histn > 1);
				gameview.jangn = 0;
				gameview.winf = false;
			}
		} else if(v==bt4) {
			if (gameview.game.gamesf == Game.STATE.CHOR
					|| gameview.game.gamesf == Game.STATE.HANR
					|| (gameview.game.gamesf == Game.STATE.HANM && !gameview.complay[0])
					|| (gameview.game.gamesf == Game.STATE.CHOM && !gameview.complay[1])
					|| (gameview.game.gamesf == Game.STATE.FINISH)) {
				// Takes back one move pair and clears jangn and winf, as a full reset does.
				gameview.game.back(2);
				gameview.jangn = 0;
				gameview.winf = false;
			}
		}
	}

	/**
	 * The game continues only after the Cauly ad closes. The ad is then dropped and the next one
	 * requested.
	 */
	@Override
	public void onClosedInterstitialAd(CaulyInterstitialAd ad) {
		if (newf)
			newGame();
		else
			ngame();

		caulyFullAdRecieved = null;
		interstitialAd.requestInterstitialAd(ctx);
		caulyFullAdRequesting = true;
	}

	@Override
	public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int errCode, String errMsg) {
		// Retries once when dnew asked for an ad during this request, keeping
		// caulyFullAdRequesting true; otherwise it marks that no request is outstanding.
		if (caulyFullAdRequestf) {
			interstitialAd.requestInterstitialAd(ctx);
			caulyFullAdRequestf = false;
		} else {
			caulyFullAdRequesting = false;
		}

		Log.d("cauly", "full fail");
	}

	@Override
	public void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean isChargeableAd) {
		// Stores the ad so the next dnew shows it, and clears both request flags.
		caulyFullAdRecieved = ad;
		caulyFullAdRequesting = false;
		caulyFullAdRequestf = false;
		Log.d("cauly", "full success");
	}

	@Override
	public void onLeaveInterstitialAd(CaulyInterstitialAd ad) {

	}
	
	/**
	 * Handles both the startup query and new purchases. Only completed purchases count:
	 * unacknowledged ones are acknowledged, and the first product id chooses which unlock to save
	 * with a count of 10.
	 */
	private void onPurchase(List<Purchase> purchases) {
		for (Purchase purchase : purchases) {
			if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
				continue;
			if (!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken()).build();
				billingClient.acknowledgePurchase(ackParams, result -> { });
			}
			if (purchase.getSkus().get(0).equals("changeplayer")) {
				mIsPremium=true;
				editor.putBoolean("changep", true);
				editor.putInt("prm", 10);
				editor.commit();
			} else if (purchase.getSkus().get(0).equals("noad")) {
				sing.mIsNoad=true;
				Log.d(TAG, ""+sing.mIsNoad);
				editor.putBoolean("noad", true);
				editor.putInt("pra", 10);
				editor.commit();
			}
		}
	}

	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult,
								   List<Purchase> purchases) {
		// A cancelled or failed purchase, or a null list, changes nothing.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
				&& purchases != null) {
			onPurchase(purchases);
		}

	}
	
}
