/*
 * Shows a banner ad and a two-column grid of tip cards. One optional card is included and
 * positioned according to the "ver" and "pos" preferences. Tapping a card bumps a tap counter
 * stored in preferences. Every clicksPerAd-th tap shows an interstitial, if one is loaded, instead
 * of opening the tip. Closing that ad opens the tapped tip and reloads the ad. The interstitial
 * and counters are activity fields shared with the inner adapter.
 */
package free.robux.tips;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    List<Tip> mTips;

    RecyclerView rvMain;

    private AdView mAdView;

    private InterstitialAd mInterstitialAd;
    boolean showFreeRobux;
    int clicksPerAd;
    int clickCount;
    int freeRobuxPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);

        // Read once at creation. Values IntroActivity writes afterwards take effect only the next
        // time this activity is created.
        showFreeRobux = prefs.getBoolean("ver", true);
        freeRobuxPosition = prefs.getInt("pos", 11);

        rvMain = findViewById(R.id.rvMain);

        mTips = getTips();

        TipAdapter adapter = new TipAdapter(this, mTips);
        rvMain.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        rvMain.setAdapter(adapter);
    }

    private List<Tip> getTips() {

        // The fixed entries use even numbers from 2 to 20. The optional entry takes
        // freeRobuxPosition as its number.
        mTips = new ArrayList<Tip>();
        mTips.add(new Tip(2,"OPRewards", getString(R.string.tip_op_rewards), R.drawable.op_rewards));
        mTips.add(new Tip(4,"Game Passes", getString(R.string.tip_game_pass), R.drawable.game_pass));
        mTips.add(new Tip(6,"Roblox Affiliate", getString(R.string.tip_affiliate), R.drawable.roblox_affiliate));
        mTips.add(new Tip(8,"Robux Cash", getString(R.string.tip_rocash),R.drawable.rocash));
        mTips.add(new Tip(10,"PointPrizes", getString(R.string.tip_pointprizes), R.drawable.points_prizes));
        mTips.add(new Tip(12,"Game Access", getString(R.string.tip_game_access), R.drawable.game_access));
        if(showFreeRobux)
            mTips.add(new Tip(freeRobuxPosition,getString(R.string.tip_title_free_robux),getString(R.string.tip_free_robux), R.drawable.tip_free_robux));
        mTips.add(new Tip(14,"Google Opinion Rewards", getString(R.string.tip_google_opinion), R.drawable.google_opinions));
        mTips.add(new Tip(16,"AppKarma", getString(R.string.tip_appkarma), R.drawable.appkarma));
        mTips.add(new Tip(18,"Viral Game", getString(R.string.tip_viral_games), R.drawable.viral_game));
        mTips.add(new Tip(20,"Cash for Apps", getString(R.string.tip_cash_apps), R.drawable.cash_for_apps));
        // The final order comes from Tip's own comparison.
        Collections.sort(mTips);
        return mTips;
    }

    /**
     * Binds each Tip to a card and routes card taps either to TipActivity or to the interstitial
     * ad.
     */
    private class TipAdapter extends RecyclerView.Adapter<TipAdapter.GridHolder>{

        private Context mContext;

        private List<Tip> mData;

        public class GridHolder extends RecyclerView.ViewHolder{

            TextView mTextView;
            ImageView mImageView;
            CardView mCardView;

            public GridHolder(@NonNull View itemView) {
                super(itemView);

                mCardView = itemView.findViewById(R.id.ivCard);
                mImageView = itemView.findViewById(R.id.ivMainImage);
                mTextView = itemView.findViewById(R.id.tvCaption);

            }
        }

        public TipAdapter(Context ctx, List<Tip> data){
            mContext = ctx;
            mData = data;
            // Overwrites the activity's interstitial field, so the adapter owns the ad object that
            // the tap handler shows and reloads.
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(getString(R.string.inters_ads_id));

            if(!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()){
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        }


        @NonNull
        @Override
        public GridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(mContext).inflate(R.layout.grid_rv,parent,false);

            return new GridHolder(itemView);

        }

        @Override
        public void onBindViewHolder(@NonNull final TipAdapter.GridHolder holder, final int position) {
            holder.mTextView.setText(mData.get(position).getTitle());
            holder.mImageView.setImageResource(mData.get(position).getImage());

            // An odd number marks the configurable entry, so it alone gets red text at the default
            // position; the others get grid_rv's caption colour back, as a recycled card may be red.
            if(mData.get(position).getNum() % 2 != 0){
                holder.mTextView.setTextColor(Color.parseColor("#FF0000"));
            }else{
                holder.mTextView.setTextColor(Color.parseColor("#212121"));
            }

            //Set click listener
            holder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SharedPreferences prefs = mContext.getSharedPreferences("prefs", MODE_PRIVATE);
                    // Re-read on every tap, so an "xcl" value stored after creation still applies.
                    clicksPerAd = prefs.getInt("xcl", 2);
                    clickCount = prefs.getInt("num_cl", 0);

                    // A stored 0 would make the modulo below divide by zero and throw
                    // ArithmeticException.
                    if(clicksPerAd == 0){
                        clicksPerAd = 2;
                    }

                    SharedPreferences.Editor editor = prefs.edit();
                    // The count persists across launches, so the ad cycle continues where it
                    // stopped.
                    editor.putInt("num_cl", ++clickCount);
                    editor.apply();

                    // With clicksPerAd 2, the second tap makes the count 2 and triggers the ad
                    // branch; if no ad is loaded, that tap does nothing.
                    if (clickCount % clicksPerAd == 0){
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }else{
                        // On other taps the tip opens directly, with the entry's four fields as
                        // extras.
                        Intent tipActivity = new Intent(mContext,TipActivity.class);
                        tipActivity.putExtra("tipNum", mData.get(position).getNum());
                        tipActivity.putExtra("tipTitle", mData.get(position).getTitle());
                        tipActivity.putExtra("tipText", mData.get(position).getText());
                        tipActivity.putExtra("tipImage", mData.get(position).getImage());
                        mContext.startActivity(tipActivity);
                    }

                    // Replaced on every tap and capturing this tap's position, so closing the ad
                    // opens the card that triggered it.
                    mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {

                            AdRequest adRequest = new AdRequest.Builder().build();
                            // An interstitial is shown only once per load. Reloading here lets a
                            // later ad tap find one ready.
                            mInterstitialAd.loadAd(adRequest);
                            Intent tipActivity = new Intent(mContext,TipActivity.class);
                            tipActivity.putExtra("tipNum", mData.get(position).getNum());
                            tipActivity.putExtra("tipTitle", mData.get(position).getTitle());
                            tipActivity.putExtra("tipText", mData.get(position).getText());
                            tipActivity.putExtra("tipImage", mData.get(position).getImage());
                            mContext.startActivity(tipActivity);
                        }
                    });
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count includes the optional entry only when showFreeRobux was true at creation.
            return mData.size();
        }

    }
}
