package spinads;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for OkSpin's icon and interactive ads: there is no ad network here. An icon loads when asked
 * and shows as a plain labelled square at the place and size given; the interactive page is ready once its
 * placement has loaded, and opens and closes.
 */
public class SpinAdsSdk {
    private static final SpinAdsSdk INSTANCE = new SpinAdsSdk();

    private SpinAdsListener listener;
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private final Set<String> loaded = new HashSet<>();
    private final Map<String, TextView> icons = new HashMap<>();

    public static SpinAdsSdk getInstance() {
        return INSTANCE;
    }

    public void setListener(SpinAdsListener listener) {
        this.listener = listener;
    }

    public void init(Application application, String key) {
        if (listener != null) listener.onInitSuccess();
    }

    public void init(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void loadIcon(String placement) {
        loaded.add(placement);
        if (listener != null) listener.onIconReady(placement);
    }

    public boolean isIconReady(String placement) {
        return loaded.contains(placement);
    }

    public void showIcon(String placement, int width, int height, int x, int y) {
        Activity host = activity.get();
        if (host == null || !loaded.contains(placement)) {
            if (listener != null) listener.onIconShowFailed(placement, new com.spin.ok.gp.utils.Error("not ready"));
            return;
        }
        TextView icon = icons.computeIfAbsent(placement, key -> {
            TextView view = new TextView(host);
            view.setText("Ad");
            view.setBackgroundColor(Color.rgb(0xef, 0x6c, 0x00));
            view.setTextColor(Color.WHITE);
            view.setOnClickListener(clicked -> listener.onIconClick(placement));
            return view;
        });
        if (icon.getParent() == null) host.addContentView(icon, new FrameLayout.LayoutParams(width, height));
        icon.setX(x);
        icon.setY(y);
    }

    public void hideIcon(String placement) {
        TextView icon = icons.remove(placement);
        if (icon != null && icon.getParent() != null) ((ViewGroup) icon.getParent()).removeView(icon);
    }

    public boolean isInteractiveReady(String placement) {
        return loaded.contains(placement);
    }

    public void openInteractive(String placement) {
        if (listener == null) return;
        listener.onInteractiveOpen(placement);
        listener.onInteractiveClose(placement);
    }
}
