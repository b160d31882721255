package com.priroto.walkerpal.modules.tigermachine

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The slot machine on a screen of its own (the home tab's row and task open it). */
class TigerMachineActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, TigerMachineFragment()).commit()
        }
    }
}
