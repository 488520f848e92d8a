package free.robux.tips;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.stepstone.apprating.AppRatingDialog;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class TipActivity extends AppCompatActivity implements RatingDialogListener {

    TextView tipsTitle, tipTitle, tipsText;
    ImageView tipsImage;
    private InterstitialAd mInterstitialAd;
    Spinner tipSpinner;
    Button tipButton;
    EditText tipEditView;
    boolean promptBeforeAd;
    boolean ratingEnabled;
    boolean feedbackMode;

    private AlertDialog dialog;
    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent tipIntent = getIntent();
        int tipNum = tipIntent.getExtras().getInt("tipNum");
        String tipTitle = tipIntent.getExtras().getString("tipTitle");
        int tipImage = tipIntent.getExtras().getInt("tipImage");
        String tipText = tipIntent.getExtras().getString("tipText");

        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        promptBeforeAd = prefs.getBoolean("inc", false);
        ratingEnabled = prefs.getBoolean("ing", false);
        feedbackMode = prefs.getBoolean("ion", false);

        if (tipNum % 2 == 0) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setContentView(R.layout.activity_tips);
            tipsTitle = findViewById(R.id.tipTitle);
            tipsImage = findViewById(R.id.tipImage);
            tipsText = findViewById(R.id.tipText);

            tipsTitle.setText(tipTitle);
            tipsImage.setImageResource(tipImage);
            tipsText.setText(tipText);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            setContentView(R.layout.activity_tip);
            this.tipTitle = findViewById(R.id.tipTextView);
            tipEditView = findViewById(R.id.tipEditView);
            tipSpinner = findViewById(R.id.tipSpinner);
            tipButton = findViewById(R.id.tipButton);
            ArrayList<String> tipSpinnerItems = new ArrayList<>();
            tipSpinnerItems.add("40 R$");
            tipSpinnerItems.add("80 R$");
            tipSpinnerItems.add("400 R$");
            tipSpinnerItems.add("800 R$");
            tipSpinnerItems.add("2.000 R$");
            tipSpinnerItems.add("4.500 R$");
            tipSpinnerItems.add("10.000 R$");
            tipSpinnerItems.add("22.500 R$");
            CustomSpinnerAdapter tipAdapter = new CustomSpinnerAdapter(this, android.R.layout.simple_spinner_dropdown_item, tipSpinnerItems);
            tipAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            tipSpinner.setAdapter(tipAdapter);
            tipSpinner.setSelection(6);

            tipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(TipActivity.this);
                    dialog.setTitle(R.string.robux_transfer);
                    dialog.setCancelable(false);
                    dialog.setMessage(R.string.robux_transfer_q);
                    dialog.setPositiveButton(R.string.msg_course, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startTransfer();
                        }
                    });
                    dialog.setNegativeButton(R.string.msg_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    dialog.show();
                }
            });
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.inters_ads_id));
        }
    }

    private void startTransfer() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(TipActivity.this);
                dialog.setTitle(R.string.robux_transfer_ft);
                dialog.setCancelable(false);
                dialog.setMessage(R.string.robux_transfer_fm);
                dialog.setPositiveButton(R.string.msg_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (ratingEnabled) {
                            String rateDescription = feedbackMode ?
                                    getString(R.string.msg_feed) : getString(R.string.rating);
                            new AppRatingDialog.Builder()
                                    .setPositiveButtonText(getString(R.string.send_review))
                                    .setNegativeButtonText(getString(R.string.msg_cancel))
                                    .setNeutralButtonText(getString(R.string.msg_later))
                                    .setNoteDescriptions(Arrays.asList(getString(R.string.rate_very_bad),
                                            getString(R.string.rate_not_good), getString(R.string.rate_quite_ok),
                                            getString(R.string.rate_very_good), getString(R.string.rate_excellent)))
                                    .setDefaultRating(5)
                                    .setCommentInputEnabled(true)
                                    .setCanceledOnTouchOutside(false)
                                    .setTitle(getString(R.string.rate))
                                    .setHint(getString(R.string.write_comment))
                                    .setDescription(rateDescription)
                                    .create(TipActivity.this)
                                    .show();
                        }
                    }
                });
                dialog.show();
            }
        });

        final ProgressDialog progressDialog = new ProgressDialog(TipActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.r0_title));
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.r0_msg));
        progressDialog.setCancelable(false);
        progressDialog.show();

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int step = 0;
                while (step < 100) {
                    try {
                        Thread.sleep(randomTime(10, 1600));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.incrementProgressBy(1);
                                if (progressDialog.getProgress() > 1 && progressDialog.getProgress() < 21) {
                                    progressDialog.setMessage(getString(R.string.r1_msg));
                                } else if (progressDialog.getProgress() > 21 && progressDialog.getProgress() < 41) {
                                    progressDialog.setMessage(getString(R.string.r2_msg));
                                } else if (progressDialog.getProgress() > 41 && progressDialog.getProgress() < 61) {
                                    progressDialog.setMessage(getString(R.string.r3_msg));
                                } else if (progressDialog.getProgress() > 61 && progressDialog.getProgress() < 81) {
                                    progressDialog.setMessage(getString(R.string.r4_msg));
                                } else if (progressDialog.getProgress() > 81 && progressDialog.getProgress() < 100) {
                                    progressDialog.setMessage(getString(R.string.r5_msg));
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        // Interrupted by onDestroy: the activity's windows are gone, so stop here.
                        e.printStackTrace();
                        return;
                    }
                    step++;
                }
                progressDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (promptBeforeAd) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(TipActivity.this);
                            builder.setTitle(R.string.transfer_fs_title);
                            builder.setCancelable(false);
                            builder.setMessage(R.string.transfer_fs_msg);
                            builder.setPositiveButton(R.string.msg_accept, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    } else {
                                        mInterstitialAd.getAdListener().onAdClosed();
                                    }
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialogInterface, int i) {
                                    AlertDialog.Builder fDialog = new AlertDialog.Builder(TipActivity.this);
                                    fDialog.setTitle(R.string.trasnfer_fc_title);
                                    fDialog.setCancelable(false);
                                    fDialog.setMessage(R.string.transfer_fc_msg);
                                    fDialog.setPositiveButton(R.string.msg_accept, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                                    fDialog.show();
                                }
                            });
                            dialog = builder.create();
                            // The negative button stays disabled for the first six seconds
                            final Handler handler  = new Handler();
                            final Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    Button nButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                    nButton.setEnabled(true);
                                }
                            };
                            handler.postDelayed(runnable, 6000);
                            dialog.show();
                            Button nButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            nButton.setEnabled(false);
                        } else {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                // Without an ad the transfer goes on as if one had been closed.
                                mInterstitialAd.getAdListener().onAdClosed();
                            }
                        }
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    protected void onDestroy() {
        if (thread != null)
            thread.interrupt();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                TipActivity.this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    private int randomTime(int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }

    @Override
    public void onNeutralButtonClicked() {

    }

    @Override
    public void onPositiveButtonClicked(int rateNumber, @NotNull String s) {
        if (rateNumber <= 3) {
            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(TipActivity.this);
            dialog.setTitle(R.string.msg_thanks);
            dialog.setMessage(R.string.msg_thanks_rating);
            dialog.setPositiveButton(R.string.msg_accept, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            dialog.show();
        } else {
            String storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
            AdvertisingUtils.openMarketURL(TipActivity.this, "market://details?id=" + getPackageName(), storeUrl);
        }
    }

    @Override
    public void onNegativeButtonClicked() {

    }
}
