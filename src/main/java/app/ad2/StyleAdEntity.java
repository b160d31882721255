/*
 * Display model for template ads: a static table maps template numbers to layout styles, and
 * fromTemplate turns a TemplateAdInfo into a StyleAdEntity only when its template number is in
 * that table. The chosen style decides which single picture field receives the template's picture
 * URL, and the template's app type decides the jump type. toString then prints only the picture
 * field that matches the style and, by jump type, either the package and download URL or the jump
 * URL. Fields that fromTemplate does not set, such as sortOrder, category and channelId, keep
 * their defaults until a caller assigns them.
 */
package app.ad2;

import android.util.SparseArray;

import core.Logger;
import core.TemplateAdInfo;

public class StyleAdEntity extends AdEntity {

    public StyleAdEntity() {
    }

    /* 赋予各个模板号特定的展示排列样式 */
    public static final SparseArray<AdStyle> STYLE_MAP = new SparseArray<>();

    static {
        // Several template numbers share one style: 200 and 232 give BIG_PIC_AD, 198 and 185 give
        // NORMAL_AD, and 199, 258, 244 and 187 give TITLE_AD; any number not listed here maps to
        // null and is rejected by fromTemplate.
        STYLE_MAP.put(199, AdStyle.TITLE_AD);
        STYLE_MAP.put(198, AdStyle.NORMAL_AD);
        STYLE_MAP.put(200, AdStyle.BIG_PIC_AD);
        STYLE_MAP.put(201, AdStyle.THREE_PIC_AD);
        STYLE_MAP.put(210, AdStyle.FULL_SCREEN_AD);
        STYLE_MAP.put(232, AdStyle.BIG_PIC_AD);
        STYLE_MAP.put(238, AdStyle.LARGE_AD);
        STYLE_MAP.put(185, AdStyle.NORMAL_AD);
        STYLE_MAP.put(258, AdStyle.TITLE_AD);
        STYLE_MAP.put(244, AdStyle.TITLE_AD);
        STYLE_MAP.put(187, AdStyle.TITLE_AD);
    }

    /**
     * The style selects which picture field fromTemplate fills and which one toString prints;
     * NORMAL_AD and TITLE_AD use no picture field.
     */
    public enum AdStyle {
        /**
         * 普通广告
         */
        NORMAL_AD,

        /**
         * 标题广告
         */
        TITLE_AD,

        /**
         * 三图广告
         */
        THREE_PIC_AD,

        /**
         * 大图广告
         */
        BIG_PIC_AD,

        /**
         * 全屏广告
         */
        FULL_SCREEN_AD,

        /**
         * 大图广告
         */
        LARGE_AD
    }

    /**
     * Set by fromTemplate from the template's app type and used by toString to choose between
     * package details and the jump URL.
     */
    public enum JumpType {
        /**
         * h5
         */
        H5,
        /**
         * app
         */
        APP
    }

    /**
     * 广告展示样式
     */
    public AdStyle style;

    /**
     * 广告模板号
     */
    public int styleId;

    /**
     * Copied unchanged from the template; toString does not print it.
     */
    public String styleName;

    /**
     * 广告类型
     */
    public JumpType jumpType;

    /**
     * 主标题
     */
    public String mainTitle;

    /**
     * 副标题
     */
    public String subTitle;

    /**
     * 按钮文本
     */
    public String btnText;

    /**
     * 应用包名
     */
    public String pkgName;

    /**
     * 图标的url
     */
    public String iconUrl;

    /**
     * 大图地址
     */
    public String bigPicUrl;

    /**
     * 全屏广告的图片地址
     */
    public String fullScreenPicUrl;

    /**
     * 三图广告地址
     */
    public String threePicUrl;

    /**
     * 点击广告的跳转地址
     */
    public String jumpUrl;

    /**
     * 下载地址
     */
    public String downloadUrl;

    /**
     * 视频播放地址
     */
    public String videoUrl;

    /**
     * Not set by fromTemplate, so it stays 0 unless a caller assigns it.
     */
    public int sortOrder;

    /**
     * Not set by fromTemplate and stays null until assigned; channelId below is likewise left
     * null.
     */
    public AdConfig.AdCategory category;
    /** The channel that the SDK reports a third-party ad under. */
    public String channelId;

    /**
     * 由模板广告数据生成，模板号没有对应样式时返回 null
     */
    public static StyleAdEntity fromTemplate(TemplateAdInfo templateAd) {
        // A null template returns null without logging, while an unmapped template type logs an
        // error before returning null.
        if (templateAd != null) {

            // For example, templateType 232 finds BIG_PIC_AD and continues, while an unlisted
            // value such as 300 finds null, logs at level 6 and yields null.
            if (STYLE_MAP.get(templateAd.templateType) == null) {

                Logger.log(6,
                        "StyleAdEntity",
                        new StringBuilder("[templateType : ")
                                .append(templateAd.templateType)
                                .append("] no style index").toString());
                return null;
            }

            StyleAdEntity ad = new StyleAdEntity();
            // Only an appType of 2 yields APP; any other value, including the default 0, yields
            // H5.
            ad.jumpType = (templateAd.appType == 2) ? JumpType.APP : JumpType.H5;
            ad.styleId = templateAd.templateType;
            ad.styleName = templateAd.styleName;
            // This repeats the lookup already checked above, so style is never null at this point.
            ad.style = STYLE_MAP.get(ad.styleId);
            ad.mainTitle = templateAd.mainTitle;
            ad.subTitle = templateAd.subTitle;
            ad.btnText = templateAd.btnText;
            ad.iconUrl = templateAd.iconUrl;
            ad.jumpUrl = templateAd.jumpUrl;
            ad.downloadUrl = templateAd.downloadUrl;
            ad.videoUrl = templateAd.videoUrl;
            ad.pkgName = templateAd.pkgName;

            // The template's single picUrl goes to at most one field: BIG_PIC_AD and LARGE_AD both
            // use bigPicUrl, for example template 238 fills bigPicUrl. For NORMAL_AD and TITLE_AD
            // the URL is dropped, leaving every picture field null.
            if (ad.style == AdStyle.BIG_PIC_AD || ad.style == AdStyle.LARGE_AD) {
                ad.bigPicUrl = templateAd.picUrl;
            } else if (ad.style == AdStyle.THREE_PIC_AD) {
                ad.threePicUrl = templateAd.picUrl;
            } else if (ad.style == AdStyle.FULL_SCREEN_AD) {
                ad.fullScreenPicUrl = templateAd.picUrl;
            }
            return ad;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // Each labelled value ends with a newline, and the labels use m-prefixed names instead of
        // the field names.
        StringBuilder builder = new StringBuilder();
        builder.append(new StringBuilder()
                .append("mAdStyle : [")
                .append(style)
                .append("]\n")
                .toString());
        builder.append("mStyleId : [" + styleId + "]\n");
        builder.append("mAdType : [" + jumpType + "]\n");
        builder.append(new StringBuilder()
                .append("mMainTitle : [")
                .append(mainTitle)
                .append("]\n")
                .toString());
        builder.append(new StringBuilder()
                .append("mSubTitle :[")
                .append(subTitle)
                .append("]\n")
                .toString());
        builder.append(new StringBuilder()
                .append("mBtnText : [")
                .append(btnText)
                .append("]\n")
                .toString());
        builder.append(new StringBuilder()
                .append("mIconUrl : [")
                .append(iconUrl)
                .append("]\n")
                .toString());
        // Mirrors fromTemplate's routing, so only the picture field that can be set is printed;
        // NORMAL_AD and TITLE_AD print no picture line.
        if (style == AdStyle.BIG_PIC_AD) {
            builder.append(new StringBuilder()
                    .append("mBigPicUrl : [")
                    .append(bigPicUrl)
                    .append("]\n")
                    .toString());
        } else if (style == AdStyle.THREE_PIC_AD) {
            builder.append(new StringBuilder()
                    .append("mThreePicUrl : [")
                    .append(threePicUrl)
                    .append("]\n")
                    .toString());
        } else if (style == AdStyle.FULL_SCREEN_AD) {
            builder.append(new StringBuilder()
                    .append("mFullScreenPicUrl : [")
                    .append(fullScreenPicUrl)
                    .append("]\n")
                    .toString());
        } else if (style == AdStyle.LARGE_AD) {
            builder.append(new StringBuilder()
                    .append("mBigPicUrl : [")
                    .append(bigPicUrl)
                    .append("]\n")
                    .toString());
        }
        // APP ads print the package name and download URL; H5 ads, or a null jumpType, print the
        // jump URL instead.
        if (jumpType == JumpType.APP) {
            builder.append(new StringBuilder()
                    .append("mPkgName : [")
                    .append(pkgName)
                    .append("]\n")
                    .toString());
            builder.append(new StringBuilder()
                    .append("mDownloadUrl : [")
                    .append(downloadUrl)
                    .append("]\n")
                    .toString());
        } else {
            builder.append(new StringBuilder()
                    .append("mJumpUrl : [")
                    .append(jumpUrl)
                    .append("]\n")
                    .toString());
        }
        // The video URL is printed for every style and jump type.
        builder.append(new StringBuilder()
                .append("mVideoUrl : [")
                .append(videoUrl)
                .append("]\n")
                .toString());

        return builder.toString();
    }
}
