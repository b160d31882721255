/*
 * Opens TigerMachineActivity at local noon and drives the view of its first fragment against
 * Backend. open waits for three free draws and checks the dialog announcing the chances. draw
 * clicks, waits for Backend to pay, lets the wheels stop over four seconds of looper time, waits
 * for the remaining-count label, and returns the prize as the balance difference. The tests check
 * that the shown symbols match the paid prize and a video doubles it, that running out of chances
 * offers two more by video, and that five draws open the first box.
 */
package com.priroto.walkerpal.modules.tigermachine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Await.await;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.support.CoinStats;
import backend.Backend;

import com.priroto.walkerpal.R;
import com.priroto.walkerpal.modules.tigermachine.wheel.SlotMachineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/** The slot machine screen against the backend stand-in, as the home tab's row opens it. */
@RunWith(RobolectricTestRunner.class)
public class TigerMachineTest {
    private final TimeZone zone = TimeZone.getDefault();
    private String token;
    /**
     * Root view of the fragment, set by open and read by the id-based text helper.
     */
    private View view;

    @Before
    public void setUp() {
        // Noon here (the stand-in's clock is this JVM's): within the hours that give chances.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        Backend.setSwitch("tiger", true);
        token = Backend.newUser(0);
        CoinStats.token = token;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        CoinStats.token = null;
    }

    private void open() throws InterruptedException {
        TigerMachineActivity activity = Robolectric.buildActivity(TigerMachineActivity.class).setup().get();
        view = activity.getSupportFragmentManager().getFragments().get(0).requireView();
        await(() -> text(R.id.textViewCountLeft).equals("还有3次免费抽奖机会"));
        // this hour's chances are announced
        assertEquals("3次抽奖机会", text(ShadowDialog.getLatestDialog(), R.id.getChanceCount));
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        // Returns "" when there is no dialog or it lacks the view, so await conditions can poll
        // before the dialog appears.
        View text = dialog == null ? null : dialog.findViewById(id);
        return text == null ? "" : ((TextView) text).getText().toString();
    }

    /** Draws once and lets the wheels stop; returns the prize the stand-in paid. */
    private int draw(int chancesLeft) throws InterruptedException {
        int coins = Backend.coins(token);
        view.findViewById(R.id.drawBtn).performClick();
        // Every prize is at least 10 coins, so a rising balance shows the server has answered the
        // draw.
        await(() -> Backend.coins(token) > coins);
        // Four seconds of looper time lets the wheel animation reach its stop before the symbols
        // or labels are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> text(R.id.textViewCountLeft).equals("还有" + chancesLeft + "次免费抽奖机会"));
        return Backend.coins(token) - coins;
    }

    @Test
    public void aDrawStopsOnTheServersResultAndItsPrizeIsDoubledByAVideo() throws Exception {
        open();
        int prize = draw(2);
        // three alike pay the first prize, two alike 50, else 10
        SlotMachineView wheels = view.findViewById(R.id.smView);
        Set<Integer> symbols = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            symbols.add(wheels.getShownSymbol(i));
        }
        // Worked example: symbols a, a, b make a set of size 2, so index 1 expects 50; three alike
        // give size 1 and 888; all different give size 3 and 10.
        assertEquals(new int[] {888, 50, 10}[symbols.size() - 1], prize);
        Dialog prizeDialog = ShadowDialog.getLatestDialog();
        assertEquals("+" + prize + "金币", text(prizeDialog, R.id.getCoinCount));

        prizeDialog.findViewById(R.id.doubleCoinButton).performClick();
        // The doubled reward shows in a new dialog with the same +prize text, so the check also
        // requires it to be a different dialog; the balance is then prize from the draw plus prize
        // from the video.
        await(() -> text(ShadowDialog.getLatestDialog(), R.id.getCoinCount).equals("+" + prize + "金币")
                && ShadowDialog.getLatestDialog() != prizeDialog);
        assertEquals(2 * prize, Backend.coins(token));
    }

    @Test
    public void withNoChancesLeftAVideoGivesMoreAndFiveDrawsOpenTheFirstBox() throws Exception {
        open();
        for (int left = 2; left >= 0; left--) {
            draw(left);
        }
        assertEquals("2次抽奖", text(R.id.drawCountTv));
        assertEquals(View.VISIBLE, view.findViewById(R.id.drawCountLayout).getVisibility());

        // With no chances left, the draw button grants two more after a video instead of drawing.
        view.findViewById(R.id.drawBtn).performClick();
        await(() -> text(R.id.textViewCountLeft).equals("还有2次免费抽奖机会"));
        assertEquals("2次抽奖机会", text(ShadowDialog.getLatestDialog(), R.id.getChanceCount));
        draw(1);
        draw(0);

        // Three draws plus two more make five, which opens box 1; it pays 20, recorded as the last
        // coinHistory entry.
        int coins = Backend.coins(token);
        view.findViewById(R.id.box1).performClick();
        await(() -> text(ShadowDialog.getLatestDialog(), R.id.getCoinCount).equals("+20金币"));
        assertEquals(coins + 20, Backend.coins(token));
        List<String> history = Backend.coinHistory(token);
        assertEquals("tiger box 1 +20", history.get(history.size() - 1));
    }

    @Test
    public void aClosedSlotMachineShowsNothingOfIt() throws Exception {
        // Switched off before opening, so the first reply already reports the slot machine closed.
        Backend.setSwitch("tiger", false);
        open();
        await(() -> view.findViewById(R.id.layoutWhenNotOpen).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.viewGroupLuckyDrawContent).getVisibility());
    }
}
