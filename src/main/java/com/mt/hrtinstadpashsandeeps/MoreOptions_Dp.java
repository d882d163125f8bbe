/*
 * Launcher screen whose start button opens Select_Category and then finishes, so back from the
 * categories does not return here through the stack.
 */
package com.mt.hrtinstadpashsandeeps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mt.hrtinstadpashsandeeps.NewActivities.Select_Category;

/**
 * Launcher screen: its one button opens the category list.
 */
public class MoreOptions_Dp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_options__dp);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP and SINGLE_TOP reuse a Select_Category already in the task rather than
                // stacking another.
                startActivity(new Intent(getApplicationContext(), Select_Category.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
    }
}
