// Stand-in for a part of the BJX ad SDK's ad core (an ad service, not rebuilt here): one templated ad.
package core;

public class TemplateAdInfo {
    public int templateType, appType;
    public String styleName, mainTitle, subTitle, btnText, iconUrl, jumpUrl, downloadUrl, videoUrl, pkgName, picUrl;
}
