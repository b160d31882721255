/*
 * Value object for one MeAdapter row: its type, an icon drawable resource, the text, and a checked
 * flag that MeAdapter uses only for the switch row. equals, hashCode and toString all cover the
 * four fields, including the mutable checked flag.
 */
package app.mine.menu;

import common.util.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MeData {
    public final MeType type;
    public final int image;
    public final String desc;
    /**
     * Mutable, and part of equals and hashCode; changing it on an instance stored in a hash set or
     * used as a map key breaks lookups.
     */
    public boolean checked;


    /**
     * A null type or desc throws; image and checked are taken as given.
     */
    public MeData(MeType type, int image, String desc, boolean checked) {
        super();
        if (type == null) {
            Intrinsics.checkNotNullParameter(type, "type");
            throw null;
        }

        if (desc == null) {
            Intrinsics.checkNotNullParameter(desc, "desc");
            throw null;
        }
        this.type = type;
        this.image = image;
        this.desc = desc;
        this.checked = checked;
    }

    // Default-argument form: bit 8 of mask selects false for checked.
    public MeData(MeType type, int image, String desc, boolean checked, int mask) {
        // Example: mask 8 or 12 forces checked to false; mask 0 or 4 keeps the checked value
        // passed in.
        this(type, image, desc, (mask & 8) != 0 ? false : checked);
    }

    public final MeType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MeData) {
                MeData other = (MeData)o;
                // Uses null-safe equality on type and desc and plain comparison on image and
                // checked.
                if (Intrinsics.areEqual(this.type, other.type) && this.image == other.image && Intrinsics.areEqual((Object) this.desc, (Object) other.desc) && this.checked == other.checked) {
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
        MeType type = this.type;
        int result = type != null ? type.hashCode() : 0;
        result = result * 31 + this.image;
        String desc = this.desc;
        // Fields enter in the order type, image, desc, checked. Example: with type hash t, image 5
        // and desc hash d, this gives ((t*31+5)*31+d)*31, and checked true adds 1; int overflow
        // wraps.
        result = ((desc != null ? desc.hashCode() : 0) + result * 31) * 31;
        int checked = this.checked ? 1 : 0;

        return result + checked;
    }

    @Override
    public String toString() {
        return StringUtils.newBuilder("MeData(type=").append(this.type).append(", image=").append(this.image).append(", desc=").append(this.desc).append(", checked=").append(this.checked).append(")").toString();
    }

}
