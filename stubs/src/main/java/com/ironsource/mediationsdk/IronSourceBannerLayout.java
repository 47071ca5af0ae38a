/* Stand-in for the IronSource SDK: a plain local replacement that serves no real ads. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

/** Sizes itself to its banner size and shows a plain solid placeholder. */
public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize _size;
    BannerListener _listener;
    boolean _destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        _size = size;
        setBackgroundColor(Color.rgb(255, 193, 7));
        // A tap on this plain view is reported as a click. In the public class, clicks come from
        // the ad network's own ad view.
        setOnClickListener(v -> IronSource.later(() -> {
            if (_destroyed || _listener == null)
                return;
            _listener.onBannerAdClicked();
            _listener.onBannerAdScreenPresented();
        }));
    }

    public void setBannerListener(BannerListener listener) {
        _listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = _size._widthDp > 0 ? Math.round(_size._widthDp * density)
                : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, Math.round(_size._heightDp * density));
    }

    void destroy() {
        _destroyed = true;
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }
}
