/*
 * Finds the app-market apps installed on the device and opens this app's market page. getInstance
 * builds one shared helper on its first call and picks a preferred market. openAppInMarket then
 * uses that choice to either target the chosen market's package or leave the choice of app to the
 * system.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import common.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class AppMarketHelper {

    /**
     * Each constant pairs a market with its package name; NONE has an empty name and means no
     * preferred market.
     */
    public enum Market {
        HUAWEI(0, "com.huawei.appmarket"),
        OPPO(1, "com.oppo.market"),
        VIVO(2, "com.bbk.appstore"),
        NONE(3, "");

        public String packageName;

        Market(int index, String packageName) {
            this.packageName = packageName;
        }
    }

    public Market market = Market.NONE;

    public Context context;
    public ArrayList<String> marketPackages;
    public static AppMarketHelper instance;

    public AppMarketHelper(Context pContext) {
        context = pContext;
    }

    /**
     * Only the first call's context is kept, and later contexts are ignored. The market is chosen
     * only when DialogFactory.isDomestic() is true, checking HUAWEI first, then OPPO, then VIVO.
     * Otherwise it stays NONE.
     */
    public static AppMarketHelper getInstance(Context pContext) {
        if (instance == null) {
            instance = new AppMarketHelper(pContext);
            instance.marketPackages = getInstalledMarkets(instance.context);
            if (DialogFactory.isDomestic()) {
                if (instance.marketPackages.contains(Market.HUAWEI.packageName)) {
                    instance.market = Market.HUAWEI;
                } else if (instance.marketPackages.contains(Market.OPPO.packageName)) {
                    instance.market = Market.OPPO;
                } else if (instance.marketPackages.contains(Market.VIVO.packageName)) {
                    instance.market = Market.VIVO;
                }
            }
        }
        return instance;
    }

   /**
    * Lists the packages of activities that handle ACTION_MAIN with the APP_MARKET category. A null
    * context returns an empty list. An entry whose package cannot be read is skipped, and a
    * package with several such activities appears more than once, which does not affect the
    * contains checks.
    */
   public static ArrayList<String> getInstalledMarkets(Context pContext) {
        ArrayList<String> marketPkgNames = new ArrayList<>();
        if (pContext != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory("android.intent.category.APP_MARKET");

            PackageManager pm = pContext.getPackageManager();
            List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);

            if (infos == null || infos.size() == 0) {

                return marketPkgNames;
            }

            String packageName;
            for (int i = 0, size = infos.size(); i < size; ++i) {
                try {
                    packageName = infos.get(i).activityInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                    packageName = "";
                }

                if (!TextUtils.isEmpty(packageName)) {
                    marketPkgNames.add(packageName);
                }
            }
        }
        return marketPkgNames;
    }

    /**
     * @param pContext     启动应用的上下文
     */
    public void openAppInMarket(Context pContext) {

        // If the lookup of this app's package info throws, the name stays null and the market link
        // is built with "null" as its id.
        String applicationPackageName = null;
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
            applicationPackageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no preferred market, the view intent is left open to any handler. If no handler
        // exists, the exception is caught and a toast is shown.
        if (market == Market.NONE) {
            try {
                Uri uri = Uri.parse("market://details?id=" + applicationPackageName);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity,
                // such as the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pContext.startActivity(intent);

            } catch (Exception e) {
                Toast.makeText(pContext, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            try {
                // Here the intent is tied to the chosen market's package. A missing name for this
                // app means nothing is started, and any failure is only logged, with no toast.
                if (!TextUtils.isEmpty(applicationPackageName)) {
                    Uri uri = Uri.parse("market://details?id=" + applicationPackageName);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    if (!TextUtils.isEmpty(market.packageName))
                        intent.setPackage(market.packageName);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pContext.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
