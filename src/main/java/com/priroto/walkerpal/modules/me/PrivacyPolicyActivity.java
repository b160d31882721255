package com.priroto.walkerpal.modules.me;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.priroto.walkmoney.R;

/** The privacy policy that the consent dialog links to. */
public class PrivacyPolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
