/*
 * Decides whether a view is actually seen by the user, and provides the geometry for that
 * decision. isViewVisible first rejects views that are detached, hidden, unmeasured or too
 * transparent. It then measures how much of the view's on-screen rectangle is not covered by views
 * drawn above it. collectOverlappingRects walks up the parent chain to gather those covering
 * rectangles, using collectVisibleRects for each later sibling. computeCoveredArea computes the
 * area of a union of rectangles, and indexOfCoordinate does the binary search that this needs.
 * Finally, screen power, keyguard and window flags are checked before the view counts as visible.
 */
package app.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import common.util.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

public class ViewVisibility {

    public static final String logTag = StringCodec.decode("");

    /**
     * Prefers the content view of the activity's window when ctx is an Activity. Otherwise it uses
     * the content view under the given view's root, falling back to the root itself when the root
     * has no content view. It returns null only when neither source gives a view.
     */
    public static View findContentView(Context ctx, View view){
        View result = null;
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            View decorView = activity.getWindow().getDecorView();
            result = decorView.findViewById(android.R.id.content);
        }

        if (view == null) {
            return result;
        }

        View rootView = view.getRootView();
        if (rootView == null) {
            return result;
        }

        View rootViewContent = rootView.findViewById(android.R.id.content);
        if (rootViewContent == null) {
            rootViewContent = rootView;
        }

        if (result == null) {
            return rootViewContent;
        }
        else {
            return result;
        }
    }

    /**
     * Returns the screen rectangles through which a view can hide what lies below it. A view that
     * is not shown, or whose alpha is zero or less, contributes nothing. A ViewGroup with a
     * background, counted as opaque below API 19 and otherwise only when the background alpha is
     * above zero, counts as one rectangle. A ViewGroup without one is replaced by the rectangles
     * of its children, found recursively.
     */
    public static Vector<Rect> collectVisibleRects(View v) {
        Vector<Rect> list = new Vector<Rect>();

        if (!v.isShown()) {
            return list;
        }

        if (Build.VERSION.SDK_INT >= 11) if (v.getAlpha() <= 0) {
            return list;
        }

        boolean shouldCollectSubumbraFragments = true;
        if (v instanceof ViewGroup) {
            if ((v.getBackground() != null) && (Build.VERSION.SDK_INT < 19 || v.getBackground().getAlpha() > 0)) {
                shouldCollectSubumbraFragments = false;
            }
            if (shouldCollectSubumbraFragments) {
                ViewGroup viewGroup = (ViewGroup) v;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    Vector<Rect> temp = collectVisibleRects(child);
                    list.addAll(temp);
                }
                return list;
            }
        }

        // Leaf views, and groups with a background, contribute their clipped global rectangle.
        // Nothing is added when no part of the view is on screen.
        Rect rect = new Rect();
        if (v.getGlobalVisibleRect(rect)) {
            list.add(rect);
        }

        return list;
    }

    /**
     * minTopLevelVisibility is a percentage, compared against 100 times the uncovered fraction.
     * Each early false is preceded by a warning log.
     */
    public static boolean isViewVisible(View view, int minTopLevelVisibility){
        if (view == null) {
            Logger.logWarn(logTag, StringCodec.decode(""));
            return false;
        }

        if (view.getParent() == null) {
            Logger.logWarn(logTag, StringCodec.decode(""));
            return false;
        }

        if (!view.isShown()) {
            Logger.logWarn(logTag, StringCodec.decode(""));
            return false;
        }

        if (view.getWindowVisibility() != View.VISIBLE) {
            Logger.logWarn(logTag, StringCodec.decode(""));
            return false;
        }

        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            Logger.logWarn(logTag, StringUtils.newBuilder("").append(view.getMeasuredWidth()).append(StringCodec.decode("")).append(view.getMeasuredHeight()).toString());
            return false;
        }

        // Partly faded views, with alpha below 0.9, are rejected before any geometry is computed.
        if (view.getAlpha() < 0.9f) {
            Logger.logWarn(logTag, StringCodec.decode(""));
            return false;
        }

        Rect visibleRect = new Rect();
        if (!view.getGlobalVisibleRect(visibleRect)) {
            Logger.logWarn(logTag, StringCodec.decode(""));
            return false;
        }

        Context ctx = view.getContext();
        if (!(ctx instanceof Activity)) {
            try {
                ctx = ((ViewGroup) view.getParent()).getContext();
            } catch (Throwable exc) {
                Logger.logWarn(logTag, exc.getMessage());
            }
        }

        // The union area of the covering rectangles with the visible rectangle, minus the union
        // area without it, is the part of the visible rectangle nothing covers. For example, a
        // fully visible 100x100 view with a 100x40 sibling on top gives 10000 minus 4000, so 6000.
        // Dividing by the measured size, 10000, gives 0.6.
        Vector<Rect> intersectingRects = collectOverlappingRects(view);
        int bareIntersectionArea = computeCoveredArea(intersectingRects);
        intersectingRects.add(visibleRect);

        int area = computeCoveredArea(intersectingRects) - bareIntersectionArea;
        float visibilityLevel = (float) area / (float) (view.getMeasuredHeight() * view.getMeasuredWidth());


        boolean result = true;
        boolean screenOn = true;

        Logger.logWarn(logTag, StringCodec.decode("") + visibilityLevel);
        float percent = visibilityLevel * 100;
        {
            String log_mes = StringCodec.decode("") + minTopLevelVisibility;
            log_mes = "" + percent + StringCodec.decode("");
        }


        // The 0.6 example gives 60, which fails a threshold of 61 and passes one of 60.
        if ((percent < minTopLevelVisibility)) {
            String.format(Locale.US, StringCodec.decode(""), percent, minTopLevelVisibility);
            result = false;
            return result;
        }


        // With no context, screenOn stays true. It also stays true when reading the power state
        // throws.
        if (ctx == null) {
            Logger.logWarn(logTag, StringCodec.decode(""));
        }
        else {
            try {
                PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
                screenOn = Build.VERSION.SDK_INT >= 20 ? powerManager.isInteractive() : powerManager.isScreenOn();
            } catch (Throwable exc) {
                Logger.logWarn(logTag, StringCodec.decode("") + exc.getMessage());
            }
        }
        if (!screenOn) {
            String log_mes = StringCodec.decode("");
            return false;
        }


        // Records keyguard and window-flag facts as strings so that the checks below can look them
        // up. If ctx is null, getSystemService throws here and the catch leaves resMap empty. In
        // that case neither the blocked check nor the overlay check can return false.
        HashMap<String, String> resMap = new HashMap<String, String>();

        try {
            String scr_locked_key = StringCodec.decode("");
            KeyguardManager keyguardManager = (KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
            boolean is_scr_locked = true;
            if (Build.VERSION.SDK_INT >= 16) {
                is_scr_locked = keyguardManager != null && ((android.app.KeyguardManager) keyguardManager).isKeyguardLocked();
            }

            resMap.put(scr_locked_key, is_scr_locked + "");

            if (ctx instanceof Activity) {
                Window currentWindow = ((Activity) ctx).getWindow();
                if (currentWindow != null) {

                    int flags = currentWindow.getAttributes().flags;
                    int win_type = currentWindow.getAttributes().type;
                    resMap.put(StringCodec.decode(""), Integer.toString(win_type));

                    int flag_val = flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
                    String disable_secure_keyguard = ((flag_val > 0) ? "" : StringCodec.decode(""));
                    resMap.put(StringCodec.decode(""), disable_secure_keyguard);

                    flag_val = flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                    String keyguard_visible = flag_val > 0 ? "" : StringCodec.decode("");
                    resMap.put(StringCodec.decode(""), keyguard_visible);
                }
                else {
                    Logger.logWarn(logTag, StringCodec.decode(""));
                }
            }
            else
                Logger.logWarn(logTag, StringCodec.decode(""));


        } catch (Exception exc2) {
            Logger.logWarn(logTag, StringCodec.decode("") + exc2.getMessage());
        }


        boolean keyguardEnabled = false;
        boolean keyguardVisible = false;
        boolean disableSecureKeyguard = false;

        // keyguardEnabled and keyguardVisible are read back from the map. The third entry is
        // consulted only when both are false.
        if (!resMap.isEmpty()) {
            String st_val = resMap.get(StringCodec.decode(""));
            keyguardEnabled = st_val != null && st_val.equals(StringCodec.decode(""));

            st_val = resMap.get(StringCodec.decode(""));
            keyguardVisible = st_val != null && st_val.equals(StringCodec.decode(""));

            if (!keyguardEnabled && !keyguardVisible) {
                st_val = resMap.get(StringCodec.decode(""));
                disableSecureKeyguard = st_val != null && st_val.equals(StringCodec.decode(""));
            }
        }
        else {
            Logger.logWarn(logTag, StringCodec.decode(""));
        }


        // The view is treated as blocked only when neither keyguard entry matches but the
        // dismiss-keyguard entry does.
        boolean isBlocked = !keyguardEnabled && !keyguardVisible && disableSecureKeyguard;


        if (isBlocked) {
            String log_mes = StringCodec.decode("");
            return false;
        }


        boolean isOverlay = false;
        if (!resMap.isEmpty()) {
            String focusable = resMap.get(StringCodec.decode(""));
            String flag_not_focusable = resMap.get(StringCodec.decode(""));
            String secure_keyguard_test = resMap.get(StringCodec.decode(""));

            // isOverlay is set only when all three entries exist and each equals its expected
            // value.
            if (((focusable != null) && focusable.equals("")) && ((flag_not_focusable != null) && flag_not_focusable.equals("")) && ((secure_keyguard_test != null) && secure_keyguard_test.equals(StringCodec.decode("")))) {
                isOverlay = true;
            }
        }
        else {
            Logger.logWarn(logTag, StringCodec.decode(""));
        }


        if (isOverlay) {
            String log_mes = StringCodec.decode("");
            return false;
        }

        {
            String vav = StringCodec.decode("");
        }
        result = true;

        return result;
    }


    // area of the union of the rectangles, counted on a grid of their edge coordinates
    public static int computeCoveredArea(Vector<Rect> rects) {
        int cnt = rects.size();

        int[] xc = new int[2 * cnt];
        int[] yc = new int[2 * cnt];

        boolean[][] grid = new boolean[2 * cnt][2 * cnt];

        int xlen = 0;
        int ylen = 0;

        for (int i = 0; i < cnt; i++) {
            Rect rect = rects.elementAt(i);
            xc[xlen++] = rect.left;
            xc[xlen++] = rect.right;
            yc[ylen++] = rect.bottom;
            yc[ylen++] = rect.top;
        }

        Arrays.sort(xc);
        Arrays.sort(yc);

        for (int i = 0; i < cnt; i++) {
            Rect rect = rects.elementAt(i);
            // Every edge was inserted into these arrays, so the lookup always finds it. When a
            // coordinate repeats, any matching index works, because the cells between equal lines
            // have zero width.
            int x1 = indexOfCoordinate(xc, rect.left);
            int x2 = indexOfCoordinate(xc, rect.right);

            int y1 = indexOfCoordinate(yc, rect.top);
            int y2 = indexOfCoordinate(yc, rect.bottom);

            for (int x = x1 + 1; x <= x2; x++) {
                for (int y = y1 + 1; y <= y2; y++) {
                    grid[x][y] = true;
                }
            }
        }

        // add all filled cells to get the area
        int area = 0;
        // Cells in row or column 0 are never filled, since filling starts at index plus one. So
        // the x - 1 and y - 1 lookups stay in range.
        for (int x = 0; x < grid.length; x++) {
            for (int y = 0; y < grid.length; y++) {
                if (grid[x][y]) {
                    area += (xc[x] - xc[x - 1]) * (yc[y] - yc[y - 1]);
                }
            }
        }

        return area;

    }

    /**
     * Binary search over a sorted array. It returns the index of some element equal to item, or -1
     * when there is none.
     */
    public static int indexOfCoordinate(int[] list, int item) {
        int min = 0;
        int max = list.length;

        while (min < max) {
            int index = (max - min) / 2 + min;
            if (list[index] == item) {
                return index;
            }
            else if (list[index] > item) {
                max = index;
            }
            else {
                min = index + 1;
            }
        }
        return -1;
    }

    /**
     * Siblings after the view in child order are drawn above it, so their rectangles may cover it.
     * Earlier siblings are skipped. The search then repeats for the parent within its own parent,
     * and stops when a parent is not a ViewGroup.
     */
    public static Vector<Rect> collectOverlappingRects(View view) {
        Vector<Rect> rects = new Vector<Rect>();
        if (!(view.getParent() instanceof ViewGroup)) {
            return rects;
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        int viewChildIndex = parent.indexOfChild(view);

        for (int i = viewChildIndex + 1; i < parent.getChildCount(); i++) {
            View other = parent.getChildAt(i);

            Vector<Rect> visibleRects = collectVisibleRects(other);
            rects.addAll(visibleRects);
        }
        Vector<Rect> SecondFind = collectOverlappingRects(parent);


        rects.addAll(SecondFind);
        return rects;
    }
}
