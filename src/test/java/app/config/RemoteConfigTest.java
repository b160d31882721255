/*
 * Exercises the remote config path: a fetch once the stored download time is over an hour old, the
 * saved file, and a later load that reads that file. Backend serves the values set here for
 * config_1.json and config_ad.json. The finally block sets each one to null, so later tests are
 * not served them.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static testsupport.Await.await;

import android.app.Application;

import backend.Backend;

import com.tencent.mmkv.MMKV;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void staleConfigsAreFetchedAgainSavedAndRead() throws Exception {
        // The start finds no download yet, fetches config_1.json and saves it.
        File saved = new File(app.getFilesDir(), "walkerpal/config_1.json");
        // The app's start fetches config_1.json by itself. Waiting for the file keeps that first
        // download from overlapping the fetches below.
        await(saved::exists);
        MMKV store = MMKV.mmkvWithID("WalkerPalInterProcessKV", 2);
        // three bytes a character, across several 1024-byte reads
        String text = "走路赚金币".repeat(250);
        try {
            Backend.setConfig("config_1.json", "rate_prompt_days", 3);
            Backend.setConfig("config_1.json", "rule_text", text);
            Backend.setConfig("config_ad.json", "tt_splash_new_id", "887");
            Backend.setConfig("config_ad.json", "rule_text", text);
            // An hour and more after the last downloads, both files are fetched again.
            store.putLong("MMKV_INTER_PROCESS_LAST_DOWNLOAD_CONFIG_TIME", System.currentTimeMillis() - 3_700_000L);
            store.putLong("MMKV_INTER_PROCESS_LAST_DOWNLOAD_AD_CONFIG_TIME", System.currentTimeMillis() - 3_700_000L);
            ConfigManager.INSTANCE.fetchConfigIfStale(app);
            AdConfigLoader.INSTANCE.fetchAdConfigIfStale(app);
            // Both fetches finish off the test thread, so the test polls until each value arrives.
            // The default 7 differs from the served 3, so a missing value cannot pass.
            await(() -> ConfigManager.INSTANCE.getInt("rate_prompt_days", 7) == 3
                    && AdConfigLoader.adConfig != null && "887".equals(AdConfigLoader.adConfig.optString("tt_splash_new_id")));

            // The next start reads the saved copies, not the bundled assets.
            ConfigManager.configJson = null;
            // With the parsed config dropped, loadConfig has to read again, and the asserted
            // values must come from the saved copies.
            ConfigManager.INSTANCE.loadConfig(app);
            AdConfigLoader.INSTANCE.loadAdConfig(app);
            assertEquals(3, ConfigManager.INSTANCE.getInt("rate_prompt_days", 7));
            assertEquals("887", AdConfigLoader.adConfig.optString("tt_splash_new_id"));
            // The long text comes back intact, so the chunked read joins split multi-byte
            // characters correctly.
            assertEquals(text, ConfigManager.INSTANCE.getString("rule_text", ""));
            assertEquals(text, AdConfigLoader.adConfig.optString("rule_text"));
        } finally {
            Backend.setConfig("config_1.json", "rate_prompt_days", null);
            Backend.setConfig("config_1.json", "rule_text", null);
            Backend.setConfig("config_ad.json", "tt_splash_new_id", null);
            Backend.setConfig("config_ad.json", "rule_text", null);
        }
    }
}
