/*
 * Pulls the row after the adapter's first row up by the given spacing so that it overlaps the
 * bottom of that first row; every other row gets zero offsets.
 */
package app.ads.interstitial2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpacingDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // A negative bottom offset shrinks the space reserved below position 0.
        if (layoutParams.getViewLayoutPosition() == 0) {
            outRect.set(0, 0, 0, -spacing);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
