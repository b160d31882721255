// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): whether an installed app can be
// opened.
package app.ad.load;

import android.content.Context;

import com.priroto.walkerpal.WPApplication;

public class ComponentRegistry {
    public static final ComponentRegistry INSTANCE = new ComponentRegistry();

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable(String packageName) {
        Context context = WPApplication.Companion.getContext();
        return packageName != null && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public boolean isInstalled(String packageName) {
        return isAvailable(packageName);
    }
}
