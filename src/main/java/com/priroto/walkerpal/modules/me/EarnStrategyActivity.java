package com.priroto.walkerpal.modules.me;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.priroto.walkmoney.R;

/** The earn strategy: how walking, check-in and tasks turn into coins and cash. */
public class EarnStrategyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_strategy);
    }
}
