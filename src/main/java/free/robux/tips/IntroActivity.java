/*
 * Shows the intro screen and starts the remote configuration fetch. When the fetch ends, seven
 * settings are taken from the config or from fixed fallbacks and written to the "prefs"
 * preferences. MainActivity later reads some of them there. A tap on the button or image either
 * opens MainActivity directly or first loads and shows an interstitial ad, depending on
 * initialAdEnabled. Every route ends by opening MainActivity and finishing this activity.
 */
package free.robux.tips;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.cytavik.sdk.IReady;
import com.cytavik.sdk.CytaVikSDK;

public class IntroActivity extends AppCompatActivity {

    Button introBtn;
    ImageView introImg;
    private InterstitialAd mInterstitialAd;
    boolean initialAdEnabled;
    boolean showFreeRobux;
    boolean promptBeforeAd;
    boolean ratingEnabled;
    boolean feedbackMode;
    int freeRobuxPosition;
    int clicksPerAd;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_intro);

        MobileAds.initialize(this, getString(R.string.app_ads_id));
        final CytaVikSDK sdk = new CytaVikSDK();
        // The final false is the testing flag, so the install registration sends isTesting 0.
        sdk.Init(this, "YOUR_DEVELOPER_ID", new IReady() {
            @Override
            public void onReady() {
                // isValid is false when the fetch failed or the body was not an array. The
                // fallbacks equal the getter defaults, so a missing key and a failed fetch give
                // the same settings.
                if( sdk.getConfiguration().isValid() ) {
                    initialAdEnabled = sdk.getConfiguration().getBoolean("ini", false);
                    showFreeRobux = sdk.getConfiguration().getBoolean("ver", true);
                    freeRobuxPosition = sdk.getConfiguration().getInt("pos", 11);
                    promptBeforeAd = sdk.getConfiguration().getBoolean("inc", false);
                    ratingEnabled = sdk.getConfiguration().getBoolean("ing", false);
                    feedbackMode = sdk.getConfiguration().getBoolean("ion", false);
                    clicksPerAd = sdk.getConfiguration().getInt("xcl", 2);
                }
                else{
                    initialAdEnabled = false;
                    showFreeRobux = true;
                    freeRobuxPosition = 11;
                    promptBeforeAd = false;
                    ratingEnabled = false;
                    feedbackMode = false;
                    clicksPerAd = 2;
                }

                // apply writes asynchronously. Until onReady has run, MainActivity sees values
                // from an earlier launch or its own defaults.
                SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("ini", initialAdEnabled);
                editor.putBoolean("ver", showFreeRobux);
                editor.putInt("pos", freeRobuxPosition);
                editor.putBoolean("inc", promptBeforeAd);
                editor.putBoolean("ing", ratingEnabled);
                editor.putBoolean("ion", feedbackMode);
                editor.putInt("xcl", clicksPerAd);
                editor.apply();
            }
        },false);


        introBtn = findViewById( R.id.introButton );
        introImg = findViewById( R.id.introImage );

        introBtn.setOnClickListener(introClickListener);
        introImg.setOnClickListener(introClickListener);

    }

    private View.OnClickListener introClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            introBtn.setText(R.string.intro_loading);
            // Before onReady runs, this field still holds its default false, so an early tap goes
            // straight to MainActivity.
            if(initialAdEnabled){
                // A tap while the ad is on its way would load and show another one.
                if(mInterstitialAd != null)
                    return;
                mInterstitialAd = new InterstitialAd(IntroActivity.this);
                mInterstitialAd.setAdUnitId(getString(R.string.inters_ads_id));
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed(){
                        Intent mainActivity = new Intent(IntroActivity.this, MainActivity.class);
                        startActivity(mainActivity);
                        // Finishing removes the intro from the back stack, so Back in MainActivity
                        // does not return here. The other two routes do the same.
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Intent mainActivity = new Intent(IntroActivity.this, MainActivity.class);
                        startActivity(mainActivity);
                        finish();
                    }

                    @Override
                    public void onAdLoaded() {
                        mInterstitialAd.show();
                    }
                });
            }else{
                Intent mainActivity = new Intent(IntroActivity.this, MainActivity.class);
                startActivity(mainActivity);
                finish();
            }
             }
    };
}
