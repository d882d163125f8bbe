/*
 * Lets the user edit the bitmap held in DpEdit.capturedBitmap: apply one of thirteen image
 * filters, add text stickers made in a dialog, then snapshot the whole canvas and move on to
 * Final_Dp. onCreate wires the views, draws the filter previews from the captured bitmap and loads
 * the ads. The single onClick dispatches by view id for both the filter views and the dialog's
 * font and color buttons. showTextDialog builds a fresh dialog; on OK its preview TextView is
 * captured into textBitmaps and shown as a new ImageView in textImageLayout, and the remove button
 * pops the newest one. Save copies totalLayout into the static savedBitmap and navigates, after
 * the interstitial closes when one is loaded.
 */
package com.mt.hrtinstadpashsandeeps;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the one click listener for the filter views and the dialog controls, with onClick
 * choosing the action from the view id alone.
 */
public class EditActivity_Dp extends AppCompatActivity implements View.OnClickListener{


    /**
     * Static, so the snapshot stays reachable after this activity calls finish(); only the save
     * handler writes it, from totalLayout.
     */
    static  Bitmap savedBitmap;
    /**
     * The save handler resets this to 0 just before it takes the snapshot.
     */
    static int saveState;
    RelativeLayout totalLayout;



    /**
     * cameraImage shows the working image. effectThumb2 to effectThumb13 are the views cole2 to
     * cole13, and each one shows a filtered preview built in onCreate.
     */
    ImageView cameraImage, effectThumb2,effectThumb3,effectThumb4,
            effectThumb5,effectThumb6,effectThumb7,effectThumb8,effectThumb9,effectThumb10,effectThumb11,effectThumb12,effectThumb13;
    /**
     * Starts as the activity's addtext view, but showTextDialog reassigns it to the dialog's
     * preview. From then on, onClick's font and color cases and the text watcher act on the dialog
     * copy, and that copy is what OK captures.
     */
    TextView textView ;
    /**
     * The font and color buttons, okButton and cancelButton are looked up only inside
     * showTextDialog, and every call rebinds them to the new dialog's views.
     */
    Button  textButton, effectsButton, saveButton,fontButton1, fontButton2, fontButton3, fontButton4, fontButton5, fontButton6, fontButton7, fontButton8, fontButton9, fontButton10, fontButton11, fontButton12,fontButton13,fontButton14,fontButton15,fontButton16,fontButton17,fontButton18, fontButton19,fontButton20,okButton,cancelButton,colorButton1, colorButton2, colorButton3, colorButton4, colorButton5, colorButton6,colorButton7,colorButton8,colorButton9, colorButton10, colorButton11, colorButton12,removeTextButton;

    /**
     * Assigned only in showTextDialog, so it stays null until the text dialog has been opened
     * once.
     */
    EditText editText;


    /**
     * Holds a snapshot of each added text, oldest first. The OK and remove handlers keep it in
     * step with textImageViews, so bitmap i is the image shown by view i. It is static, so its
     * contents outlive this activity instance.
     */
    public static List<Bitmap> textBitmaps = new ArrayList<>();

    /**
     * Sticker views added to textImageLayout, newest last; the remove handler pops from the end.
     */
    List<ImageView> textImageViews = new ArrayList<>();
    /**
     * Holds the most recent text snapshot, which is also the last entry that OK appends to
     * textBitmaps.
     */
    static Bitmap newTextBitmap;
    /**
     * Replaced by a new Dialog on every showTextDialog call; the cancel and OK handlers dismiss
     * whichever one is current.
     */
    Dialog textDialog;

    /**
     * Parent layout that receives each sticker ImageView created by the OK handler.
     */
    RelativeLayout textImageLayout;
    /**
     * The strip of filter previews, whose visibility the effects button toggles.
     */
    HorizontalScrollView effectsScroll;

    /**
     * Created and loaded in onCreate; the save handler shows it only when it reports loaded.
     */
    private InterstitialAd interstitialAd;
    /**
     * Lets super finish this activity, then brings DpEdit forward. With CLEAR_TOP and SINGLE_TOP,
     * a DpEdit already in the task is reused and the activities above it are cleared, instead of a
     * second copy being stacked.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),DpEdit.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }


    /**
     * Dispatches on view id only, so one handler serves the filter views set in onCreate and the
     * dialog's font and color buttons. Each case returns at once. Ids without a case, such as the
     * dialog's edit field, fall to default and do nothing.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The col ids each load one font file from assets. Each case sets the font on both the
            // input and the preview, so the captured sticker uses it. From col6 on, colN loads
            // card_shop(N+1); showTextDialog uses the same pairing for the buttons' own faces, so
            // change both places together.
            case R.id.col1:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop1.otf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop1.otf"));
                return;
            case R.id.col2:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop2.TTF"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop2.TTF"));
                return;
            case R.id.col3:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop3.ttf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop3.ttf"));
                return;
            case R.id.col4:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop4.ttf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop4.ttf"));
                return;
            case R.id.col5:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop5.ttf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop5.ttf"));
                return;
            case R.id.col6:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop7.otf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop7.otf"));
                return;

            case R.id.col7:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop8.otf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop8.otf"));
                return;
            case R.id.col8:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop9.ttf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop9.ttf"));
                return;
            case R.id.col9:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop10.TTF"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop10.TTF"));
                return;
            case R.id.col10:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop11.ttf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop11.ttf"));
                return;
            case R.id.col11:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop12.otf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop12.otf"));
                return;
            case R.id.col12:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop13.ttf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop13.ttf"));
                return;
            case R.id.col13:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop14.TTF"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop14.TTF"));
                return;
            case R.id.col14:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop15.ttf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop15.ttf"));
                return;
            case R.id.col15:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop16.TTF"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop16.TTF"));
                return;
            case R.id.col16:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop17.otf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop17.otf"));
                return;
            case R.id.col17:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop18.otf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop18.otf"));
                return;
            case R.id.col18:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop19.otf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop19.otf"));
                return;
            case R.id.col19:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop20.otf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop20.otf"));
                return;
            case R.id.col20:
                this.editText.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop21.ttf"));
                this.textView.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop21.ttf"));
                return;
            // The bcol ids each set one text color on both the input and the preview.
            // showTextDialog paints each button's background with the same color it applies here,
            // so the two lists must match.
            case R.id.bcol1:
                this.editText.setTextColor(getResources().getColor(R.color.col3_indigo_50));
                this.textView.setTextColor(getResources().getColor(R.color.col3_indigo_50));
                return;
            case R.id.bcol2:
                this.editText.setTextColor(getResources().getColor(R.color.col4_blue_50));
                this.textView.setTextColor(getResources().getColor(R.color.col4_blue_50));
                return;
            case R.id.bcol3:
                this.editText.setTextColor(getResources().getColor(R.color.col5_teal_A700));
                this.textView.setTextColor(getResources().getColor(R.color.col5_teal_A700));
                return;
            case R.id.bcol4:
                this.editText.setTextColor(getResources().getColor(R.color.col6_lime_A700));
                this.textView.setTextColor(getResources().getColor(R.color.col6_lime_A700));
                return;
            case R.id.bcol5:

                this.editText.setTextColor(getResources().getColor(R.color.col7_amber_A700));
                this.textView.setTextColor(getResources().getColor(R.color.col7_amber_A700));
                return;
            case R.id.bcol6:
                this.editText.setTextColor(getResources().getColor(R.color.col1_pink_50));
                this.textView.setTextColor(getResources().getColor(R.color.col1_pink_50));
                return;
            case R.id.bcol7:
                this.editText.setTextColor(getResources().getColor(R.color.col2_purple_50));
                this.textView.setTextColor(getResources().getColor(R.color.col2_purple_50));
                return;
            case R.id.bcol8:
                this.editText.setTextColor(Color.GRAY);
                this.textView.setTextColor(Color.GRAY);
                return;
            case R.id.bcol9:
                this.editText.setTextColor(Color.BLACK);
                this.textView.setTextColor(Color.BLACK);
                return;
            case R.id.bcol10:
                this.editText.setTextColor(Color.WHITE);
                this.textView.setTextColor(Color.WHITE);
                return;
            case R.id.bcol11:
                this.editText.setTextColor(Color.YELLOW);
                this.textView.setTextColor(Color.YELLOW);
                return;
            case R.id.bcol12:
                this.editText.setTextColor(getResources().getColor(R.color.colorPrimary));
                this.textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                return;




            //first filter

            case R.id.cole1:
                // Every filter case first puts DpEdit.capturedBitmap back into cameraImage and
                // then passes the view to ImageFilters. The previews in onCreate use the same pair
                // of calls, so each preview shows what its case produces.
                cameraImage.setImageBitmap(DpEdit.capturedBitmap);
                ImageFilters.applyIdentity(cameraImage);
                return;

            case R.id.cole2:
                cameraImage.setImageBitmap(DpEdit.capturedBitmap);
                ImageFilters.applyGrayscale(cameraImage);
                return;
            case R.id.cole3:
                cameraImage.setImageBitmap(DpEdit.capturedBitmap);
                ImageFilters.applyTint(cameraImage);
                return;
            case R.id.cole4:
                cameraImage.setImageBitmap(DpEdit.capturedBitmap);
                ImageFilters.applyColorShift(cameraImage);
                return;
            case R.id.cole5:
                cameraImage.setImageBitmap(DpEdit.capturedBitmap);
                ImageFilters.applyStrongContrast(cameraImage);
                return;

            case R.id.cole6:
                cameraImage.setImageBitmap(DpEdit.capturedBitmap);
                ImageFilters.applyHighContrast(cameraImage);
                return;
            case R.id.cole7:
                cameraImage.setImageBitmap(DpEdit.capturedBitmap);
                ImageFilters.applyOverexpose(cameraImage);
                return;

            case R.id.cole8:
                cameraImage.setImageBitmap(DpEdit.capturedBitmap);
                ImageFilters.applyVivid(cameraImage);
                return;

            case R.id.cole9:
                cameraImage.setImageBitmap(DpEdit.capturedBitmap);
                ImageFilters.applySilhouette(cameraImage);
                return;

            case R.id.cole10:
                cameraImage.setImageBitmap(DpEdit.capturedBitmap);
                ImageFilters.applyDim(cameraImage);
                return;
            case R.id.cole11:
                cameraImage.setImageBitmap(DpEdit.capturedBitmap);
                ImageFilters.applyInvert(cameraImage);
                return;
            case R.id.cole12:
                cameraImage.setImageBitmap(DpEdit.capturedBitmap);
                ImageFilters.applyInvertGrayscale(cameraImage);
                return;
            case R.id.cole13:
                cameraImage.setImageBitmap(DpEdit.capturedBitmap);
                ImageFilters.applyBrighten(cameraImage);
                return;
            // Any other id, including dialog views routed here without a case, is ignored.
            default:
                return;
        }


    }

    /**
     * Builds the screen in a fixed order: layout, ads, view lookups, the main image, the filter
     * previews, then the button handlers. The main image and every preview are drawn from
     * DpEdit.capturedBitmap, so that bitmap has to hold the image before this activity starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit__dp);

        // The completion callback is empty and nothing waits on it; the ad loads below are issued
        // straight after.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Hands NativeAdLoader this activity, an ad unit id, the small_banner container id and the
        // native_medium_banner layout id.
        new NativeAdLoader().loadNativeAd(EditActivity_Dp.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", R.id.small_banner, R.layout.native_medium_banner, false);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The interstitial is loaded up front so it may be ready by the time Save is pressed. Its
        // unit id comes from the full2 string resource.
        interstitialAd   = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.full2));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // When the ad is shown, closing it is the only path to Final_Dp. The save handler does not
        // navigate in that branch, so this listener must stay in place.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(EditActivity_Dp.this, Final_Dp.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }

        });



        // These lookups need setContentView above to have run, or findViewById returns null.
        cameraImage = findViewById(R.id.camera_image);
        textView = findViewById(R.id.addtext);
        textButton = findViewById(R.id.text);
        removeTextButton=findViewById(R.id.text_remove);
        effectsButton = findViewById(R.id.effects);
        saveButton = findViewById(R.id.save);
        textImageLayout = findViewById(R.id.textimg);
        totalLayout = findViewById(R.id.totallayout);
        effectsScroll= findViewById(R.id.effectss);

        // The unfiltered capture is shown until a filter view is tapped.
        cameraImage.setImageBitmap(DpEdit.capturedBitmap);







        //filter click listener

        findViewById(R.id.cole1).setOnClickListener(this);
        findViewById(R.id.cole2).setOnClickListener(this);
        findViewById(R.id.cole3).setOnClickListener(this);
        findViewById(R.id.cole4).setOnClickListener(this);
        findViewById(R.id.cole5).setOnClickListener(this);
        findViewById(R.id.cole6).setOnClickListener(this);
        findViewById(R.id.cole7).setOnClickListener(this);
        findViewById(R.id.cole8).setOnClickListener(this);
        findViewById(R.id.cole9).setOnClickListener(this);
        findViewById(R.id.cole10).setOnClickListener(this);
        findViewById(R.id.cole11).setOnClickListener(this);
        findViewById(R.id.cole12).setOnClickListener(this);
        findViewById(R.id.cole13).setOnClickListener(this);

        // cole1 gets no preview here. The views for cole2 to cole13 each get the same
        // restore-then-filter pair that their onClick case uses.
        effectThumb2 = findViewById(R.id.cole2);
        effectThumb3 = findViewById(R.id.cole3);
        effectThumb4 = findViewById(R.id.cole4);
        effectThumb5 = findViewById(R.id.cole5);
        effectThumb6 = findViewById(R.id.cole6);
        effectThumb7= findViewById(R.id.cole7);
        effectThumb8 = findViewById(R.id.cole8);
        effectThumb9 = findViewById(R.id.cole9);
        effectThumb10= findViewById(R.id.cole10);
        effectThumb11= findViewById(R.id.cole11);
        effectThumb12= findViewById(R.id.cole12);
        effectThumb13= findViewById(R.id.cole13);

        effectThumb2.setImageBitmap(DpEdit.capturedBitmap);
        ImageFilters.applyGrayscale(effectThumb2);
        effectThumb3.setImageBitmap(DpEdit.capturedBitmap);
        ImageFilters.applyTint(effectThumb3);
        effectThumb4.setImageBitmap(DpEdit.capturedBitmap);
        ImageFilters.applyColorShift(effectThumb4);
        effectThumb5.setImageBitmap(DpEdit.capturedBitmap);
        ImageFilters.applyStrongContrast(effectThumb5);
        effectThumb6.setImageBitmap(DpEdit.capturedBitmap);
        ImageFilters.applyHighContrast(effectThumb6);
        effectThumb7.setImageBitmap(DpEdit.capturedBitmap);
        ImageFilters.applyOverexpose(effectThumb7);
        effectThumb8.setImageBitmap(DpEdit.capturedBitmap);
        ImageFilters.applyVivid(effectThumb8);
        effectThumb9.setImageBitmap(DpEdit.capturedBitmap);
        ImageFilters.applySilhouette(effectThumb9);
        effectThumb10.setImageBitmap(DpEdit.capturedBitmap);
        ImageFilters.applyDim(effectThumb10);
        effectThumb11.setImageBitmap(DpEdit.capturedBitmap);
        ImageFilters.applyInvert(effectThumb11);
        effectThumb12.setImageBitmap(DpEdit.capturedBitmap);
        ImageFilters.applyInvertGrayscale(effectThumb12);
        effectThumb13.setImageBitmap(DpEdit.capturedBitmap);
        ImageFilters.applyBrighten(effectThumb13);

        // Each tap opens a new, empty text dialog.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTextDialog();
            }
        });


        // Undoes the newest sticker. The view is hidden with GONE but stays in textImageLayout.
        // The last entries of both lists are then dropped together, so index i still pairs bitmap
        // i with view i. With no stickers, nothing happens.
        removeTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(textImageViews.size()>0){

                    textImageViews.get(textImageViews.size()-1).setVisibility(View.GONE);
                    textImageViews.remove(textImageViews.size()-1);
                    textBitmaps.remove(textBitmaps.size()-1);
                }
            }
        });

        // Toggles the filter strip. INVISIBLE keeps the strip's space in the layout, unlike GONE.
        effectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(effectsScroll.getVisibility() == View.VISIBLE){
                    effectsScroll.setVisibility(View.INVISIBLE);
                }else{
                    effectsScroll.setVisibility(View.VISIBLE);
                }
            }
        });



        // Snapshots the canvas, then moves to Final_Dp, either directly or after the interstitial
        // closes.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveState=0;
                // Captures everything drawn inside totalLayout as one bitmap. The bitmap is made
                // from the cache while caching is on; turning caching off afterwards discards the
                // cache, so this order must stay.
                totalLayout.setDrawingCacheEnabled(true);
                savedBitmap=Bitmap.createBitmap(totalLayout.getDrawingCache());
                totalLayout.setDrawingCacheEnabled(false);
                // If the ad is loaded, navigation waits for the onAdClosed callback set in onCreate. Otherwise
                // it goes straight to Final_Dp with the same flags.
                if(interstitialAd.isLoaded() && interstitialAd != null) {
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(EditActivity_Dp.this, Final_Dp.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();
                }
            }
        });


    }


    /**
     * Builds a new dialog on every call, so text, font and color start fresh each time; OK turns
     * the preview into a sticker. The activity's fields for the dialog views are rebound here, so
     * onClick's font and color cases always act on the dialog built last.
     */
    public void showTextDialog(){
        textDialog = new Dialog(EditActivity_Dp.this,R.style.CustomDialog);
        // requestFeature has to come before setContentView, because the window rejects feature
        // requests once content is set.
        textDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Clears the window's default background, so only what the dialogg layout draws itself is
        // visible.
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setContentView(R.layout.dialogg);

        fontButton1 = textDialog.findViewById(R.id.col1);
        fontButton2 =textDialog.findViewById(R.id.col2);
        fontButton3 =textDialog.findViewById(R.id.col3);
        fontButton4 =textDialog.findViewById(R.id.col4);
        fontButton5 =textDialog.findViewById(R.id.col5);
        fontButton6 =textDialog.findViewById(R.id.col6);
        fontButton7 =textDialog.findViewById(R.id.col7);
        fontButton8 =textDialog.findViewById(R.id.col8);
        fontButton9 =textDialog.findViewById(R.id.col9);
        fontButton10 =textDialog.findViewById(R.id.col10);
        fontButton11 =textDialog.findViewById(R.id.col11);
        fontButton12 =textDialog.findViewById(R.id.col12);
        fontButton13 =textDialog.findViewById(R.id.col13);
        fontButton14 =textDialog.findViewById(R.id.col14);
        fontButton15 =textDialog.findViewById(R.id.col15);
        fontButton16 =textDialog.findViewById(R.id.col16);
        fontButton17 =textDialog.findViewById(R.id.col17);
        fontButton18 =textDialog.findViewById(R.id.col18);
        fontButton19 =textDialog.findViewById(R.id.col19);
        fontButton20 =textDialog.findViewById(R.id.col20);
        colorButton1 =  textDialog.findViewById(R.id.bcol1);
        colorButton2 =  textDialog.findViewById(R.id.bcol2);
        colorButton3 =  textDialog.findViewById(R.id.bcol3);
        colorButton4 =textDialog.findViewById(R.id.bcol4);
        colorButton5 =textDialog.findViewById(R.id.bcol5);
        colorButton6 =  textDialog.findViewById(R.id.bcol6);
        colorButton7=  textDialog.findViewById(R.id.bcol7);
        colorButton8=  textDialog.findViewById(R.id.bcol8);
        colorButton9=  textDialog.findViewById(R.id.bcol9);
        colorButton10=   textDialog.findViewById(R.id.bcol10);
        colorButton11=  textDialog.findViewById(R.id.bcol11);
        colorButton12= textDialog.findViewById(R.id.bcol12);
        editText = textDialog.findViewById(R.id.edit);
        textView = textDialog.findViewById(R.id.text);
        cancelButton =textDialog.findViewById(R.id.cancel);
        okButton = textDialog.findViewById(R.id.ok);



        // Each font button is drawn in the face its onClick case applies, so colN here and colN in
        // onClick must name the same file.
        fontButton1.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop1.otf"));
        fontButton2.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop2.TTF"));
        fontButton3.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop3.ttf"));
        fontButton4.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop4.ttf"));
        fontButton5.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop5.ttf"));
        fontButton6.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop7.otf"));
        fontButton7.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop8.otf"));
        fontButton8.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop9.ttf"));
        fontButton9.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop10.TTF"));
        fontButton10.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop11.ttf"));
        fontButton11.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop12.otf"));
        fontButton12.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop13.ttf"));
        fontButton13.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop14.TTF"));
        fontButton14.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop15.ttf"));
        fontButton15.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop16.TTF"));
        fontButton16.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop17.otf"));
        fontButton17.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop18.otf"));
        fontButton18.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop19.otf"));
        fontButton19.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop20.otf"));
        fontButton20.setTypeface(Typeface.createFromAsset(getAssets(), "card_shop21.ttf"));

        // Each color button's background is the exact color its bcol case applies in onClick.
        colorButton8.setBackgroundColor(Color.GRAY);
        colorButton9.setBackgroundColor(Color.BLACK);
        colorButton10.setBackgroundColor(Color.WHITE);
        colorButton11.setBackgroundColor(Color.YELLOW);
        colorButton12.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        colorButton6.setBackgroundColor(getResources().getColor(R.color.col1_pink_50) );
        colorButton7.setBackgroundColor(getResources().getColor(R.color.col2_purple_50) );
        colorButton1.setBackgroundColor(getResources().getColor(R.color.col3_indigo_50) );
        colorButton2.setBackgroundColor(getResources().getColor(R.color.col4_blue_50) );
        colorButton3.setBackgroundColor(getResources().getColor(R.color.col5_teal_A700) );
        colorButton4.setBackgroundColor(getResources().getColor(R.color.col6_lime_A700) );
        colorButton5.setBackgroundColor(getResources().getColor(R.color.col7_amber_A700) );

        // Every dialog control is routed to the activity's onClick. The listeners on cancel and ok
        // are replaced further down, and editText has no case there.
        cancelButton.setOnClickListener(this);
        editText.setOnClickListener(this);
        fontButton1.setOnClickListener(this);
        fontButton2.setOnClickListener(this);
        fontButton3.setOnClickListener(this);
        fontButton4.setOnClickListener(this);
        fontButton5.setOnClickListener(this);
        fontButton6.setOnClickListener(this);
        fontButton7.setOnClickListener(this);
        fontButton8.setOnClickListener(this);
        fontButton9.setOnClickListener(this);
        fontButton10.setOnClickListener(this);
        fontButton11.setOnClickListener(this);
        fontButton12.setOnClickListener(this);
        fontButton13.setOnClickListener(this);
        fontButton14.setOnClickListener(this);
        fontButton15.setOnClickListener(this);
        fontButton16.setOnClickListener(this);
        fontButton17.setOnClickListener(this);
        fontButton18.setOnClickListener(this);
        fontButton19.setOnClickListener(this);
        fontButton20.setOnClickListener(this);
        colorButton1.setOnClickListener(this);
        colorButton2.setOnClickListener(this);
        colorButton3.setOnClickListener(this);
        colorButton4.setOnClickListener(this);
        colorButton5.setOnClickListener(this);
        colorButton6.setOnClickListener(this);
        colorButton7.setOnClickListener(this);
        colorButton8.setOnClickListener(this);
        colorButton9.setOnClickListener(this);
        colorButton10.setOnClickListener(this);
        colorButton11.setOnClickListener(this);
        colorButton12.setOnClickListener(this);
        okButton.setOnClickListener(this);


        // Keeps the preview in line with what is typed and picks a text size from the input
        // length.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Worked lengths: 15 characters changes nothing. 25 sets size 30. 600 first sets
                // 30, then the second check sets 10. 1200 sets 30, then 9. So past 20 characters,
                // the second check decides the final size.
                if (charSequence.toString().length() > 20){
                    textView.setTextSize(30);
                    textView.setText(textView.getText().toString());

                }else if (charSequence.toString().length() > 500){
                    textView.setTextSize(20);
                }


                // Both ends are inclusive: 500 and 1000 give size 10, and 1001 gives 9.
                if (charSequence.toString().length() >= 500 && charSequence.toString().length() <= 1000){
                    textView.setTextSize(10);


                }else if (charSequence.toString().length() >= 1001){
                    textView.setTextSize(9);


                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after onTextChanged, so the size chosen there applies to the newly copied
                // text. The preview always mirrors the whole input.
                textView.setText(editable.toString());
            }
        });



        // Replaces the activity listener set on cancel above, since a View keeps only one
        // OnClickListener. Closes the dialog without adding anything.
        textDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textDialog.dismiss();
            }
        });

        // Also replaces the earlier activity listener on ok. Captures the preview as a sticker
        // when it has visible text.
        textDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blank or whitespace-only text adds no bitmap to the list and no sticker.
                if(textView.getText()!=null && textView.getText().toString().trim().length()>0){


                    // Builds the cache and then makes the bitmap from it before caching is turned
                    // off, so the snapshot is taken while the cache exists. The bitmap is appended
                    // to textBitmaps, giving the sticker its list slot.
                    textView.setDrawingCacheEnabled(true);
                    textView.buildDrawingCache(true);
                    newTextBitmap = Bitmap.createBitmap(textView.getDrawingCache());
                    textBitmaps.add(newTextBitmap);
                    textView.setDrawingCacheEnabled(false);

                // Always true at this point, because a bitmap was just added. lastIndex therefore
                // points at that bitmap, and the view added below takes the matching last slot in
                // textImageViews.
                if(textBitmaps.size()>0){
                    int lastIndex = textBitmaps.size()-1;
                    // Each sticker starts centred in textImageLayout with a 40 px left margin.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.leftMargin = 40;

                    ImageView addText = new ImageView(EditActivity_Dp.this);
                    addText.setLayoutParams(params);
                    // Caps the sticker view at 300 by 300 px.
                    addText.setMaxHeight(300);
                    addText.setMaxWidth(300);

                    addText.setImageBitmap(textBitmaps.get(lastIndex));

                    // Adding to textImageLayout before the list keeps the view and its entry
                    // created together; the remove handler relies on both lists growing by one
                    // here.
                    textImageLayout.addView(addText);

                    textImageViews.add(addText);
                    // Each sticker gets its own TransformTouchListener instance to handle touches
                    // on that view.
                    addText.setOnTouchListener(new TransformTouchListener());

                }
                }

                // Dismisses whether or not a sticker was added.
                textDialog.dismiss();
            }
        });

        // With setCancelable(false), the back key and outside touches do not close the dialog;
        // only OK and Cancel do.
        textDialog.setCancelable(false);
        textDialog.show();

    }

}
