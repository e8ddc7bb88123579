/*
 * Wraps AdMob banner and interstitial ads behind one listener object. The constructor chosen
 * decides which ads exist: a banner view, an interstitial unit id, or both, and null checks let an
 * instance ignore calls for the kind it lacks. The banner stays hidden until this object, as its
 * listener, hears an ad loaded. Callers load an ad before showing it.
 */
package altalor.com.admobads_manager;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Collections;

public class AdManager extends AdListener {

    private AdView _adView;
    private InterstitialAd mInterstitialAd;
    private Activity activity;

    public AdManager(Activity activity, AdView _adView) {
        this._adView=_adView;
        // Hidden so no empty banner space shows before an ad arrives; onAdLoaded undoes this.
        this._adView.setVisibility(View.GONE);
        this._adView.setAdListener(this);
        this.activity=activity;

        // Only this constructor initializes the SDK and sets test device ids.
        MobileAds.initialize(activity);
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Collections.singletonList("YOUR_TEST_DEVICE_ID"))
                .build();
        MobileAds.setRequestConfiguration(configuration);

    }

    /**
     * Leaves the banner view null, so loadBanner and closeBanner do nothing.
     */
    public AdManager(Activity activity,String id) {

        mInterstitialAd=new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(id);

    }

    public AdManager(Activity activity,AdView _adView,String id) {
        this._adView=_adView;
        this._adView.setVisibility(View.GONE);
        this._adView.setAdListener(this);
        this.activity=activity;



        mInterstitialAd=new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(id);

    }


    @Override
    public void onAdFailedToLoad(int i) {


    }

    @Override
    public void onAdLoaded() {

        _adView.setVisibility(View.VISIBLE);

    }

    public void loadInterstitial(){
        if (mInterstitialAd != null) {
            AdRequest adRequest=buildAdRequest();
            mInterstitialAd.loadAd(adRequest);
        }
    }


    public void loadBanner(){


        if(_adView !=null){
            AdRequest adRequest=buildAdRequest();
            _adView.loadAd(adRequest);
        }


    }

    /**
     * Plain request with no targeting, shared by banner and interstitial loads.
     */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void closeBanner(){

        if(_adView !=null){

            _adView.destroy();
        }
    }

    public void showInterstitial(){
        // Until an interstitial has finished loading, this call does nothing.
        if(mInterstitialAd != null&&mInterstitialAd.isLoaded()){

            mInterstitialAd.show();
        }

    }

}
