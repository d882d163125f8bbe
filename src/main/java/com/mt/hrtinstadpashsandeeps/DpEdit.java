/*
 * Shows the stored card in cardImage, lets the user pick a gallery photo into userImage, and
 * snapshots dpLayout into the static capturedBitmap when next is tapped.
 * Select_Category.targetScreen decides which card to show: 1 loads a bundled drawable by the
 * "select_pos" index, and 2 loads a file by the "select_img" path. Any other value leaves the
 * image the layout gives. The snapshot must be stored before EditActivity_Dp starts, because that
 * screen reads it from the static field after this one has finished.
 */
package com.mt.hrtinstadpashsandeeps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mt.hrtinstadpashsandeeps.NewActivities.Select_Category;
import com.mt.hrtinstadpashsandeeps.NewActivities.Show_Image;

/**
 * Puts the card chosen in Show_Image over a photo from the gallery. The photo is moved, pinched
 * and turned under the card; "next" captures the composed layout for EditActivity_Dp.
 */
public class DpEdit extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult to tell the photo pick apart from other results.
     */
    private static final int PICK_PHOTO = 1;

    /**
     * Static so EditActivity_Dp can read the composed picture after this activity finishes.
     */
    static Bitmap capturedBitmap;

    /**
     * Holds both the photo and the card, so one capture of it gives the composed picture.
     */
    RelativeLayout dpLayout;
    ImageView userImage, cardImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Show_Image.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_edit);

        new NativeAdLoader().loadNativeAd(this, "ca-app-pub-0000000000000000/6666666666",
                R.id.small_banner, R.layout.native_medium_banner, false);

        dpLayout = findViewById(R.id.dp_layout);
        userImage = findViewById(R.id.user_image);
        cardImage = findViewById(R.id.card_image);
        // Only the photo gets the touch listener, so gestures shift it while the card stays put
        // above it.
        userImage.setOnTouchListener(new TransformTouchListener());

        // Show_Image saved an index for a bundled card and a file path for a downloaded one.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (Select_Category.targetScreen == 1) {
            // Falls back to index 0, the first bundled card, when no position has been stored.
            cardImage.setImageResource(Show_Image.cardDrawables[prefs.getInt("select_pos", 0)]);
        } else if (Select_Category.targetScreen == 2) {
            cardImage.setImageURI(Uri.parse(prefs.getString("select_img", "")));
        }

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
            }
        });

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is read through its drawing cache, which is turned on only for this
                // capture; createBitmap takes the picture from the cache before it is switched
                // off.
                dpLayout.setDrawingCacheEnabled(true);
                capturedBitmap = Bitmap.createBitmap(dpLayout.getDrawingCache());
                dpLayout.setDrawingCacheEnabled(false);
                // capturedBitmap is set before the editor starts, since EditActivity_Dp reads its
                // photo from it.
                startActivity(new Intent(DpEdit.this, EditActivity_Dp.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a code other than RESULT_OK and may bring no data, so either
        // case leaves the current photo in place.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            userImage.setImageURI(data.getData());
        }
    }
}
