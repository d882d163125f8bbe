/*
 * Loads one Google Mobile Ads unified native ad and shows it inside a container of an Activity.
 * loadNativeAd configures the loader to start video muted; when an ad arrives it stores it in the
 * nativeAd field, inflates the given layout as a UnifiedNativeAdView and fills it through
 * populateAdView or the shorter populateSimpleAdView. Each bind method registers one asset view
 * with the ad view by id and then its update method copies the matching asset from the field,
 * hiding the view when that asset is null. Load failures go to an empty listener, so the container
 * keeps whatever it showed before.
 */
package com.mt.hrtinstadpashsandeeps;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdLoader {
    /**
     * Most recently loaded ad; the update methods read assets from this field rather than from a
     * parameter, so it has to be assigned before any bind call.
     */
    private UnifiedNativeAd nativeAd;

    /**
     * Only ads carrying video get lifecycle callbacks; the registered onVideoEnd defers to the
     * default behavior.
     */
    private void configureVideoController() {
        VideoController vc = nativeAd.getVideoController();
        if(vc.hasVideoContent()){
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks(){
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Video options are attached to the builder here, before build() is called in loadNativeAd.
     */
    private void configureAdOptions(AdLoader.Builder adLoader) {
        VideoOptions.Builder vcoptions = new VideoOptions.Builder();
        vcoptions.setStartMuted(true);
        VideoOptions vco = vcoptions.build();

        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(vco);
        adLoader.withNativeAdOptions(adOptions.build());
    }

    private void updateIconView(UnifiedNativeAdView adView) {
        // A missing icon is GONE and gives its space back to the layout, whereas the other
        // optional assets become INVISIBLE and keep theirs.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * findViewById returns null when the layout lacks the id, and the update step then throws; the
     * other bind methods share this requirement.
     */
    private void bindIconView(UnifiedNativeAdView adView, int iconViewId) {
        adView.setIconView(adView.findViewById(iconViewId));
        updateIconView(adView);
    }

    /**
     * Binds all nine asset views, hands the ad to the view with setNativeAd only after they are
     * registered, then sets up video callbacks.
     */
    private void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {

        bindHeadlineView(adView, R.id.ad_headline);
        bindAdvertiserView(adView, R.id.ad_advertiser);
        bindCallToActionView(adView, R.id.ad_call_to_action);
        bindIconView(adView, R.id.ad_app_icon);
        bindMediaView(adView, R.id.ad_media);
        bindBodyView(adView, R.id.ad_body);
        bindPriceView(adView, R.id.ad_price);
        bindStoreView(adView, R.id.ad_store);
        bindStarRatingView(adView, R.id.ad_stars);

        adView.setNativeAd(ad);

        configureVideoController();
    }

    private void updateBodyView(UnifiedNativeAdView adView) {
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
    }

    private void bindBodyView(UnifiedNativeAdView adView, int bodyViewId) {
        adView.setBodyView(adView.findViewById(bodyViewId));
        updateBodyView(adView);
    }

    /**
     * Compact variant: only headline, advertiser, call-to-action and icon are bound, so the layout
     * needs just those ids, and no video callbacks are set.
     */
    private void populateSimpleAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        bindHeadlineView(adView, R.id.ad_headline);
        bindAdvertiserView(adView, R.id.ad_advertiser);
        bindCallToActionView(adView, R.id.ad_call_to_action);
        bindIconView(adView, R.id.ad_app_icon);

        adView.setNativeAd(ad);
    }

    private void updateCallToActionView(UnifiedNativeAdView adView) {
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
    }

    private void bindCallToActionView(UnifiedNativeAdView adView, int callToActionViewId) {
        adView.setCallToActionView(adView.findViewById(callToActionViewId));
        updateCallToActionView(adView);
    }

    /**
     * The headline view must be a TextView or the cast fails.
     */
    private void updateHeadlineView(UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
    }

    private void bindHeadlineView(UnifiedNativeAdView adView, int headlineViewId) {
        adView.setHeadlineView(adView.findViewById(headlineViewId));
        updateHeadlineView(adView);
    }

    private void updateMediaView(UnifiedNativeAdView adView) {
    }

    /**
     * Nothing is copied in the update step; registering the view with setMediaView lets the ad
     * view show the ad's media once setNativeAd runs.
     */
    private void bindMediaView(UnifiedNativeAdView adView, int mediaViewId) {
        adView.setMediaView(adView.findViewById(mediaViewId));
        updateMediaView(adView);
    }

    private void updateStoreView(UnifiedNativeAdView adView) {
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
    }

    private void bindStoreView(UnifiedNativeAdView adView, int storeViewId) {
        adView.setStoreView(adView.findViewById(storeViewId));
        updateStoreView(adView);
    }

    private void updatePriceView(UnifiedNativeAdView adView) {
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
    }

    private void bindPriceView(UnifiedNativeAdView adView, int priceViewId) {
        adView.setPriceView(adView.findViewById(priceViewId));
        updatePriceView(adView);
    }

    /**
     * The rating arrives as a Double and is narrowed to float for the RatingBar.
     */
    private void updateStarRatingView(UnifiedNativeAdView adView) {
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
    }

    private void bindStarRatingView(UnifiedNativeAdView adView, int starViewId) {
        adView.setStarRatingView(adView.findViewById(starViewId));
        updateStarRatingView(adView);
    }

    private void updateAdvertiserView(UnifiedNativeAdView adView) {
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
    }

    private void bindAdvertiserView(UnifiedNativeAdView adView, int advertiserId) {
        adView.setAdvertiserView(adView.findViewById(advertiserId));
        updateAdvertiserView(adView);
    }

    /**
     * containerId must name a RelativeLayout in the activity's current layout and adViewId a
     * layout whose root is a UnifiedNativeAdView; advProperties is unboxed when the ad arrives, so
     * null there throws a NullPointerException.
     */
    public void loadNativeAd(final Activity activity, String adUnitId, final int containerId, final int adViewId, final Boolean advProperties) {
        AdLoader.Builder adLoader = new AdLoader.Builder(activity, adUnitId);
        adLoader.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Only the newest ad is kept; the one it replaces is destroyed before the field is
                // overwritten.
                if (NativeAdLoader.this.nativeAd != null) {
                    NativeAdLoader.this.nativeAd.destroy();
                }
                NativeAdLoader.this.nativeAd = nativeAd;
                RelativeLayout container = activity.findViewById(containerId);
                // Inflated without a parent, so layout_ attributes on the root are not applied and
                // addView gives it the container's default layout parameters.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(adViewId, null);
                if (advProperties) {
                    populateAdView(nativeAd, adView);
                } else {
                    populateSimpleAdView(nativeAd, adView);
                }
                // Earlier content is removed first so the container holds only the newest ad view.
                container.removeAllViews();
                container.addView(adView);
            }
        });
        configureAdOptions(adLoader);
        adLoader.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        adLoader.build().loadAd(new AdRequest.Builder().build());
    }
}
