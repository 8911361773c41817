/*
 * Start-up activity that shows a full-screen splash image and starts the native bridge, Firebase
 * and billing helpers. It listens on RxBus: a HideSplashEvent hides the splash, and a
 * ReportPurchaseToTenJinEvent is forwarded to Tenjin. It passes billing rewards to Unity through
 * OnBuy. Both subscriptions live in one CompositeDisposable that onDestroy clears.
 */
package com.evrovex.TransportTycoon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evrovex.NativeBridge;
import com.evrovex.rx.RxBus;
import com.evrovex.rx.event.HideSplashEvent;
import com.evrovex.rx.event.ReportPurchaseToTenJinEvent;
import com.firebase.FirebaseUtils;
import com.tenjin.android.TenjinSDK;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 启动页：显示闪屏，初始化插件，订阅 RxBus 事件
 */
public class GameActivity extends Activity implements BillHelper.OnRewardListener {
    /**
     * Holds both RxBus subscriptions so onDestroy can drop them; otherwise the process-wide bus
     * would keep calling into a destroyed activity.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private ImageView mSplashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplashView = new ImageView(this);
        mSplashView.setImageResource(R.drawable.splash);
        setContentView(mSplashView);

        NativeBridge.getInstance().init(this);
        FirebaseUtils.init(this);
        BillHelper.getInstance().init(this, this);

        // There is no observeOn, so this runs on the thread that posts the event; whoever posts
        // HideSplashEvent must be on the main thread to change the view.
        mDisposables.add(RxBus.getInstance().toObservable(HideSplashEvent.class)
                .subscribe(event -> mSplashView.setVisibility(View.GONE)));
        mDisposables.add(RxBus.getInstance().toObservable(ReportPurchaseToTenJinEvent.class)
                .subscribe(event -> TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY").transaction(
                        event.getProductId(), event.getCurrency(), event.getQuantity(), event.getPrice(),
                        event.getPurchaseData(), event.getSignature())));
    }

    @Override
    protected void onDestroy() {
        // clear() disposes both subscriptions before the activity is torn down.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void OnBuy(int index) {
        // Unity gets the index as a string, e.g. index 3 arrives at AdManager.OnBuy as "3".
        UnityPlayer.UnitySendMessage("AdManager", "OnBuy", String.valueOf(index));
    }
}
