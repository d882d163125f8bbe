/*
 * Fills a two-column staggered grid with Show_Image.cardDrawables and loads a native ad into the
 * small_banner container. CardAdapter is an inner class, so its click handler writes through the
 * activity's prefs field, which onCreate assigns before any row can be tapped. Back, from either
 * the system button or the on-screen control, leads to Select_Category, and choosing a card leads
 * to Show_Image. Either way this activity finishes, so it is not left on the back stack.
 */
package com.mt.hrtinstadpashsandeeps;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mt.hrtinstadpashsandeeps.NewActivities.Select_Category;
import com.mt.hrtinstadpashsandeeps.NewActivities.Show_Image;

/**
 * Grid of the ten bundled cards. A tap stores the card's index under "greetingsCard", which
 * Show_Image reads back.
 */
public class DefaultHeartDps extends AppCompatActivity {

    /**
     * Held on the activity so the inner CardAdapter can write the chosen index without opening the
     * preferences again.
     */
    SharedPreferences prefs;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP with SINGLE_TOP brings forward an instance of Select_Category still in the
        // task and removes the activities above it, instead of creating a second copy.
        startActivity(new Intent(getApplicationContext(), Select_Category.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__frame);

        new NativeAdLoader().loadNativeAd(this, "ca-app-pub-0000000000000000/5555555555",
                R.id.small_banner, R.layout.native_medium_banner, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        RecyclerView cardList = findViewById(R.id.frame_rlView);
        cardList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        cardList.setAdapter(new CardAdapter(this));

        // The on-screen back control goes through onBackPressed, so both ways back behave the
        // same.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * One row per entry of Show_Image.cardDrawables, so a stored position is always an index into
     * that array.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
        private Activity activity;

        CardAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return Show_Image.cardDrawables.length;
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, final int position) {
            holder.thumbnail.setImageResource(Show_Image.cardDrawables[position]);
            // The position is captured when the row is bound; for example, the fourth thumbnail
            // stores 3.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply() writes in the background, but the new value is visible at once to
                    // readers of the same preferences, so Show_Image sees it when it starts.
                    prefs.edit().putInt("greetingsCard", position).apply();
                    activity.startActivity(new Intent(activity, Show_Image.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    activity.finish();
                }
            });
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
            // so the layout's size attributes are applied.
            return new CardViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_cards, parent, false));
        }

        class CardViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            CardViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imageView);
            }
        }
    }
}
