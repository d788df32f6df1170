// Stand-in, not a vendor's code: the plain full-screen placeholder that the AdMob, Audience Network
// and Unity Ads stand-ins show as their interstitial. A tap on it reports a click; Close (or back)
// dismisses it and reports the dismissal.
package ads.placeholder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class FullScreenAd {

    public interface Listener {
        void onShown();

        void onClicked();

        void onDismissed();
    }

    private FullScreenAd() {
    }

    public static Dialog show(Context context, Listener listener) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout frame = new FrameLayout(context);
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(32);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(69, 90, 100));
        ad.setOnClickListener(v -> listener.onClicked());
        frame.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(frame);
        dialog.setOnDismissListener(d -> listener.onDismissed());
        dialog.show();
        listener.onShown();
        return dialog;
    }
}
