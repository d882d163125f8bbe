/*
 * Displays the static EditActivity_Dp.savedBitmap. On save, it writes the bitmap to a new
 * timestamped PNG file and sets EditActivity_Dp.saveState to 1, so later taps only show a toast.
 * Both values are static fields of EditActivity_Dp, so that screen must set them before this one
 * starts. Back relaunches EditActivity_Dp and finishes this screen.
 */
package com.mt.hrtinstadpashsandeeps;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture flattened by EditActivity_Dp and saves it once as a PNG in Pictures/HeartDp.
 */
public class Final_Dp extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), EditActivity_Dp.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_dp);

        new NativeAdLoader().loadNativeAd(this, "ca-app-pub-0000000000000000/7777777777",
                R.id.small_banner, R.layout.native_medium_banner, false);

        ((ImageView) findViewById(R.id.final_image)).setImageBitmap(EditActivity_Dp.savedBitmap);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EditActivity_Dp sets saveState to 0 on each new picture; 1 means it is saved.
                if (EditActivity_Dp.saveState != 0) {
                    Toast.makeText(Final_Dp.this, "Already saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The public Pictures folder gets a HeartDp subfolder. mkdirs returns false when
                // the folder already exists, and a folder that cannot be made shows up as an
                // IOException when the stream opens.
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HeartDp");
                dir.mkdirs();
                // Millisecond timestamp names keep each saved picture in its own file.
                File file = new File(dir, "HeartDp_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    EditActivity_Dp.savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    // Set only after compress returns without throwing, so a failed write leaves
                    // saveState at 0 and a later tap tries again.
                    EditActivity_Dp.saveState = 1;
                    Toast.makeText(Final_Dp.this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(Final_Dp.this, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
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
