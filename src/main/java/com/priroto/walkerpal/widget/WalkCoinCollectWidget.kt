package com.priroto.walkerpal.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

/**
 * The home-screen widget: today's steps and a way into the app, kept current by
 * UpdateWidgetService. The companion names the MMKV flags of the prompt that offers it.
 */
class WalkCoinCollectWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        UpdateWidgetService.startService(context)
    }

    companion object {
        val hasShowDialogKey = "MMKV_HAS_SHOW_WIDGET_DIALOG"
        val needShowDialogKey = "MMKV_KEY_NEED_SHOW_WIDGET_DIALOG"
    }
}
