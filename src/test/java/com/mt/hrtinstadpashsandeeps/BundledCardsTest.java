/*
 * Two checks on DefaultHeartDps. First, tapping a grid item stores its position in the default
 * preferences and starts Show_Image. Second, the native ad banner is filled in once the screen is
 * set up.
 */
package com.mt.hrtinstadpashsandeeps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mt.hrtinstadpashsandeeps.NewActivities.Show_Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DefaultHeartDps, the screen of bundled cards, with its native ad banner. */
@RunWith(RobolectricTestRunner.class)
public class BundledCardsTest {

    @Test
    public void tappingABundledCardStoresItsIndexAndOpensShowImage() throws Exception {
        DefaultHeartDps activity = Robolectric.buildActivity(DefaultHeartDps.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.frame_rlView);
        // Waits for at least four laid-out rows so that a view holder exists for position 3.
        TestSupport.await(() -> grid.getChildCount() > 3);
        // Ten is the length of Show_Image.cardDrawables.
        assertEquals(10, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The default of -1 tells a missing key apart from a stored index of 0.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("greetingsCard", -1));
        assertEquals(Show_Image.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nativeAdBannerIsFilledWithTheLoadedAd() {
        DefaultHeartDps activity = Robolectric.buildActivity(DefaultHeartDps.class).setup().get();
        RelativeLayout banner = activity.findViewById(R.id.small_banner);
        // The banner holds exactly one child, the ad view inflated for it.
        assertEquals(1, banner.getChildCount());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) banner.getChildAt(0);
        assertEquals("Test ad", ((TextView) adView.findViewById(R.id.ad_headline)).getText().toString());
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        assertEquals("Open", callToAction.getText().toString());
        assertEquals(View.VISIBLE, callToAction.getVisibility());
        // INVISIBLE keeps the advertiser's space in the layout, while GONE removes the icon's
        // space altogether.
        assertEquals(View.INVISIBLE, adView.findViewById(R.id.ad_advertiser).getVisibility());
        assertEquals(View.GONE, adView.findViewById(R.id.ad_app_icon).getVisibility());
    }
}
