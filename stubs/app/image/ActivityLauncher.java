// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): opens an ad's landing
// page, in the browser or in the SDK's WebActivity.
package app.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pw.view.WebActivity;

public class ActivityLauncher {
    public static void openUrl(Context context, String title, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openWebActivity(Context context, String title, String url, String key) {
        context.startActivity(new Intent(context, WebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(WebActivity.EXTRA_TITLE, title).putExtra(WebActivity.EXTRA_URL, url).putExtra(WebActivity.EXTRA_KEY, key));
    }
}
