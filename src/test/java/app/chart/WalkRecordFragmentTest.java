/*
 * Checks that the walk record chart plots only the last seven days of steps read from the shared
 * MMKV store. It also checks that highlighting a point rewrites the calorie text. Eight days of
 * "date/steps" strings are written under the key the fragment reads, before the fragment is
 * attached.
 */
package app.chart;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.priroto.walkerpal.MainActivity;
import com.priroto.walkerpal.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WalkRecordFragmentTest {
    @Test
    public void theChartHoldsTheLastSevenDaysAndATapRebindsTheCalories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Set<String> stored = new HashSet<>();
        // Day 0 is today with 1000 steps and day 7 has 1007; that oldest day falls outside the
        // chart.
        for (int daysAgo = 0; daysAgo <= 7; daysAgo++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -daysAgo);
            stored.add(format.format(day.getTime()) + "/" + (1000 + daysAgo));
        }
        // The store is opened in MMKV's multi-process mode, 2.
        MMKV.mmkvWithID("WalkerPalInterProcessKV", 2).encode("MMKV_INTER_PROCESS_STEPS_DATA", stored);

        WalkRecordFragment fragment = new WalkRecordFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        LineChart chart = fragment.requireView().findViewById(R.id.lineChart);
        ILineDataSet days = chart.getData().getDataSetByIndex(0);
        assertEquals(7, days.getEntryCount());
        for (int i = 0; i < 7; i++) {
            // Entries run oldest first: index 0 is six days ago (1006) and index 6 is today
            // (1000).
            assertEquals(1006 - i, days.getEntryForIndex(i).getY(), 0f);
        }

        chart.highlightValue(0f, 0);
        TextView calories = fragment.requireView().findViewById(R.id.calorieTextView);
        // For the highlighted 1006 steps: 1006 × 0.6 × 60 × 1.036 / 1000 = 37.519776, shown as
        // 37.52.
        assertEquals(String.format("%.2f", 1006 * 0.6f * 60f * 1.036f / 1000f), calories.getText().toString());
    }
}
