package com.priroto.walkerpal.modules.me;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.priroto.walkmoney.R;

/** The terms of service that the consent dialog links to. */
public class ServiceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
    }
}
