package com.priroto.walkerpal.modules.luckydraw

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The lucky draw on a screen of its own (the home tab's row and task open it). */
class LuckyDrawActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, LuckyDrawFragment()).commit()
        }
    }
}
