package com.priroto.walkerpal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashLayoutInflatesUnderTheAppThemeWithItsPinnedContainerId() {
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.priroto.walkmoney.R.style.AppTheme);
        View root = LayoutInflater.from(themed).inflate(com.priroto.walkmoney.R.layout.activity_splash, null);

        assertEquals(0x7f0800b7, R.id.container);
        assertTrue(root.findViewById(0x7f0800b7) instanceof FrameLayout);
    }
}
