// Stand-in for the BJX ad SDK's com.pw.us.AdInfo: the texts and images of one loaded native ad.
package com.pw.us;

public class AdInfo {
    private final String title, desc, iconUrl, adChoice, imageUrl, btnText, pkgName;

    public AdInfo(String title, String desc, String iconUrl, String pkgName, String adChoice, String btnText, String imageUrl) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.adChoice = adChoice;
        this.imageUrl = imageUrl;
        this.btnText = btnText;
        this.pkgName = pkgName;
    }

    /** A copy of info with its image replaced by the loaded one. */
    public AdInfo(AdInfo info, String imageUrl) {
        this(info.title, info.desc, info.iconUrl, info.pkgName, info.adChoice, info.btnText, imageUrl);
    }

    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getIconUrl() { return iconUrl; }
    public String getAdChoice() { return adChoice; }
    public String getImageUrl() { return imageUrl; }
    public String getBtnText() { return btnText; }
    public String getPkgName() { return pkgName; }
}
