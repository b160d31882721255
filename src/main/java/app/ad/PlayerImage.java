/*
 * Holds a fixed set of images, each stored as a Base64 string set when its constant is built.
 * toDrawable decodes that string into a bitmap on first use and keeps it on the constant, so later
 * calls from any caller reuse it. Each call then returns a new BitmapDrawable over that shared
 * bitmap.
 */
package app.ad;

import app.util.StringCodec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public enum PlayerImage
{
    video_close(StringCodec.decode("")),
    video_empty_icon(StringCodec.decode("")),
    video_empty_image(StringCodec.decode("")),
    video_endpage_background(StringCodec.decode("")),
    video_skip_background(StringCodec.decode("")),
    video_star_blank(StringCodec.decode("")),
    video_star_full(StringCodec.decode("")),
    video_star_half(StringCodec.decode("")),
    video_top_background(StringCodec.decode("")),
    video_voice_close(StringCodec.decode("")),
    video_voice_open(StringCodec.decode("")),
    landing_page_back(StringCodec.decode(""));

    /**
     * Stays null until the first toDrawable call; if BitmapFactory cannot decode the bytes it
     * stays null and decoding is tried again on the next call.
     */
    public Bitmap bitmap;

    public final String encodedData;

    PlayerImage(String encodedData) {
        this.encodedData = encodedData;
    }

    public Drawable toDrawable(Context context) {
        // Decode the Base64 image once and cache the bitmap
        if (bitmap == null) {
            byte[] decode = Base64.decode(encodedData, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        }

        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Sets the drawable's scaling density from the display's horizontal dpi through
        // DensityUtil, not from the resources' own density.
        drawable.setTargetDensity(DensityUtil.toDensity(context.getResources().getDisplayMetrics().xdpi, context));
        return drawable;
    }


}
