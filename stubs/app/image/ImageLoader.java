// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): loads an image into a
// view, through Glide.
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static void display(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
