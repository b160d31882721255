// Stand-in for the BJX ad SDK's com.pw.view.AppWallActivity: the app wall's screen, a list drawn
// by AppWallAdapter in the colours of the "ad_data" extra (an AppDetail). Its items come from the
// SDK's server, whose address is hidden, so the list holds only its footer here.
package com.pw.view;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.interstitial2.AppDetail;
import app.ads.interstitial2.AppWallAdapter;

public class AppWallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppDetail detail = (AppDetail) getIntent().getSerializableExtra("ad_data");
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        AppWallAdapter adapter = new AppWallAdapter(this);
        if (detail != null) {
            setTitle(detail.title);
            adapter.setup(detail.openCoin, detail.installCoin, detail.color, detail.coinResId);
        }
        list.setAdapter(adapter);
        setContentView(list);
    }
}
