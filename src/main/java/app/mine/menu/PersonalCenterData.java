/*
 * Value object for one personal-center entry: a title, a description, two boolean flags named
 * showBottomLine and showBottomDivision, and an optional image string. All fields except image are
 * final. equals, hashCode and toString all cover the five fields.
 */
package app.mine.menu;

import common.util.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PersonalCenterData {
    public final String title;
    public final String desc;
    public final boolean showBottomLine;
    public final boolean showBottomDivision;
    /**
     * May be null and may be reassigned after construction; because it is part of equals and
     * hashCode, changing it affects stored instances.
     */
    public String image;

    /**
     * A null title or desc throws; image may be null.
     */
    public PersonalCenterData(String title, String desc, boolean showBottomLine, boolean showBottomDivision, String image) {
        super();
        if (title == null) {
            Intrinsics.checkNotNullParameter(title, "title");
            throw null;
        }

        if (desc == null) {
            Intrinsics.checkNotNullParameter(desc, "desc");
            throw null;
        }
        this.title = title;
        this.desc = desc;
        this.showBottomLine = showBottomLine;
        this.showBottomDivision = showBottomDivision;
        this.image = image;
    }

    // Default-argument form: bit 16 of mask selects null for image.
    public PersonalCenterData(String title, String desc, boolean showBottomLine, boolean showBottomDivision, String image, int mask) {
        // Example: mask 16 or 24 makes image null whatever was passed in, while mask 0 or 8 keeps
        // the given image.
        this(title, desc, showBottomLine, showBottomDivision, (mask & 16) != 0 ? null : image);
    }

    public final boolean getShowBottomDivision() {
        return this.showBottomDivision;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PersonalCenterData) {
                PersonalCenterData other = (PersonalCenterData)o;
                // The strings are compared null-safely, so two entries that both have a null image
                // are equal when every other field matches.
                if (Intrinsics.areEqual((Object) this.title, (Object) other.title) && Intrinsics.areEqual((Object) this.desc, (Object) other.desc) && this.showBottomLine == other.showBottomLine && this.showBottomDivision == other.showBottomDivision && Intrinsics.areEqual((Object) this.image, (Object) other.image)) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // Fields enter in the order title, desc, showBottomLine, showBottomDivision, image, with a
        // multiply by 31 between each. Example: if every hash is 0 and only showBottomLine is
        // true, the steps go 0, 0, 31, 961, and a null image adds 0, giving 961.
        int result = (title != null ? title.hashCode() : 0) * 31;
        String desc = this.desc;
        result = (result + (desc != null ? desc.hashCode() : 0)) * 31;
        int showBottomLine = this.showBottomLine ? 1 : 0;
        result = (result + showBottomLine) * 31;
        int showBottomDivision = this.showBottomDivision ? 1 : 0;
        result = (result + showBottomDivision) * 31;
        String image = this.image;
        result += image != null ? image.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return StringUtils.concat(StringUtils.newBuilder("PersonalCenterData(title=").append(this.title).append(", desc=").append(this.desc).append(", showBottomLine=").append(this.showBottomLine).append(", showBottomDivision=").append(this.showBottomDivision).append(", image="), this.image, ")");
    }

}
