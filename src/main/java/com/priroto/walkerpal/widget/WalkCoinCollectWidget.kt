package com.priroto.walkerpal.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

/**
 * The home-screen widget: today's steps and a way into the app, kept current by
 * UpdateWidgetService while any widget stands. The companion names the MMKV flags of the prompt that offers it.
 */
class WalkCoinCollectWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        UpdateWidgetService.startService(context)
    }

    /** The last widget is gone: nothing is left for UpdateWidgetService to keep current. */
    override fun onDisabled(context: Context) {
        context.stopService(Intent(context, UpdateWidgetService::class.java))
    }

    companion object {
        val hasShowDialogKey = "MMKV_HAS_SHOW_WIDGET_DIALOG"
        val needShowDialogKey = "MMKV_KEY_NEED_SHOW_WIDGET_DIALOG"
    }
}
