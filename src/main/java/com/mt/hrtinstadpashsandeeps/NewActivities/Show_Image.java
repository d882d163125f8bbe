/*
 * Shows the card the user picked and forwards the choice to DpEdit. When
 * Select_Category.targetScreen is 1 it shows a built-in drawable chosen by the "greetingsCard"
 * preference and saves that index as "select_pos"; when it is 2 it shows the image from the "img"
 * preference and saves it as "select_img". Two interstitial ads stand in front of navigation:
 * selectAd before returning to Select_Frame and editAd before opening DpEdit. Each navigates from
 * its onAdClosed listener, or the screen navigates directly when the ad has not loaded.
 */
package com.mt.hrtinstadpashsandeeps.NewActivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mt.hrtinstadpashsandeeps.DpEdit;
import com.mt.hrtinstadpashsandeeps.NativeAdLoader;
import com.mt.hrtinstadpashsandeeps.R;

public class Show_Image extends AppCompatActivity {

    ImageView cardImage;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private InterstitialAd selectAd;
    private int cardIndex = 0;

    /**
     * Built-in cards in index order; valid indexes run from 0 to 9.
     */
    public static final int[] cardDrawables = new int[]{
            R.drawable.dp_1, R.drawable.dp_2,
            R.drawable.dp_3, R.drawable.dp_4,
            R.drawable.dp_5, R.drawable.dp_6,
            R.drawable.dp_7, R.drawable.dp_8,
            R.drawable.dp_9, R.drawable.dp_10};

    /**
     * Parsed from the "img" preference, which Select_Frame's adapter sets to a file path.
     */
    Uri imageUri;

    private InterstitialAd editAd;

    @Override
    public void onBackPressed() {

        // When the ad is shown, returning here leaves navigation to its onAdClosed listener;
        // otherwise the screen goes straight back to Select_Frame.
        if (selectAd.isLoaded()) {
            if (selectAd != null) {
                selectAd.show();
                return;
            }
        }
        startActivity(new Intent(getApplicationContext(), Select_Frame.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show__image);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        new NativeAdLoader().loadNativeAd(this, "ca-app-pub-0000000000000000/2222222222",
                R.id.small_banner,
                R.layout.native_medium_banner,
                false);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Loading starts here, so isLoaded stays false until the request completes, and a back
        // press before then skips the ad.
        selectAd = new InterstitialAd(Show_Image.this);
        selectAd.setAdUnitId(getResources().getString(R.string.full1));
        selectAd.loadAd(new AdRequest.Builder().build());
        selectAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(getApplicationContext(), Select_Frame.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Same ad unit as selectAd, but closing this one leads to DpEdit instead.
        editAd = new InterstitialAd(Show_Image.this);
        editAd.setAdUnitId(getResources().getString(R.string.full1));
        editAd.loadAd(new AdRequest.Builder().build());
        editAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(getApplicationContext(), DpEdit.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
        prefs = PreferenceManager.getDefaultSharedPreferences(Show_Image.this);
        cardImage = findViewById(R.id.card_image);
        // Must be 0 to 9 to index cardDrawables. Any other value throws when targetScreen is 1.
        cardIndex = prefs.getInt("greetingsCard", 0);

        imageUri = Uri.parse(prefs.getString("img", ""));

        // Any other targetScreen value leaves the view empty and writes neither preference.
        if (Select_Category.targetScreen == 1) {
            cardImage.setBackgroundResource(cardDrawables[cardIndex]);
            editor = prefs.edit();
            editor.putInt("select_pos", cardIndex);
            editor.apply();
        } else if (Select_Category.targetScreen == 2) {
            cardImage.setImageURI(imageUri);
            editor = prefs.edit();
            editor.putString("select_img", String.valueOf(imageUri));
            editor.apply();
        }

        findViewById(R.id.selectThs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as onBackPressed: the ad's onAdClosed opens DpEdit, otherwise
                // DpEdit opens right away.
                if (editAd.isLoaded() && editAd != null) {
                    editAd.show();
                } else {
                    startActivity(new Intent(getApplicationContext(), DpEdit.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                }
            }
        });

        // Both back buttons share the system back behaviour.
        findViewById(R.id.back11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

    }
}
