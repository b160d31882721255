/*
 * Turns touch events on a view into tap records. onTouch feeds every event to a GestureDetector.
 * On a down event, its callbacks save the position in two shared arrays. On a single tap-up, they
 * pair that position with the up position through ActionListener.create. The result is written
 * into the clickState of this listener, which must therefore be a ClickTouchListener. The
 * callbacks return false, so the view's own touch and click handling still runs.
 */
package app.ad.load;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import common.util.StringUtils;
import app.util.Logger;
import app.util.StringCodec;

public abstract class GestureTouchListener implements View.OnTouchListener {

    public static final String TAG = GestureTouchListener.class.getName();

    public final GestureDetector  detector;
    /**
     * View-relative x and y of the latest down event; downRawXY holds the same point in screen
     * coordinates. Each new down overwrites both, so a tap-up is paired with the most recent down.
     */
    public final float[]          downXY    = new float[2];
    public final float[]          downRawXY = new float[2];

    public GestureTouchListener(final Context ctx) {
        // The detector keeps only the application context, not the context passed in.
        this.detector = new GestureDetector(ctx.getApplicationContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {

                downXY[0] = event.getX();
                downXY[1] = event.getY();
                downRawXY[0] = event.getRawX();
                downRawXY[1] = event.getRawY();

                return false;
            }

            @Override
            public void onShowPress(MotionEvent event) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {

                float upX =  event.getX();
                float upY =  event.getY();
                float upRawX =  event.getRawX();
                float upRawY =  event.getRawY();

                Logger.logDebug(TAG, StringUtils.newBuilder("")
                                .append(downXY[0]).append(" ")
                                .append(downXY[1]).append(" ")
                                .append(upX).append(StringCodec.decode(""))
                                .append(upY).toString());

                // Arguments are down x, down y, up x, up y, then the same four in raw screen
                // coordinates.
                ActionListener actionListener = ActionListener.create(downXY[0],
                                                            downXY[1],
                                                            upX,
                                                            upY,
                                                            downRawXY[0],
                                                            downRawXY[1],
                                                            upRawX,
                                                            upRawY);

                // The tap coordinates are stored on the subclass's click state
                ((ClickTouchListener) GestureTouchListener.this).clickState.action = actionListener;
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {

            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns what the detector reports, which is false for taps here.
        return this.detector.onTouchEvent(event);
    }
}
