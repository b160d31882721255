/*
 * Holds the outcome of one round, read from JSON by Gson and passed as a Parcelable.
 * CompetitionResultDialog renders it, and its click listener reads tomorrowId, type and
 * tomorrowIsSignup. The parcel layout is an int, a string and seven ints, written and read in the
 * same order. equals, hashCode and toString cover all nine fields.
 */
package app.competition.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import common.util.StringUtils;

public final class ReachResultInfo implements Parcelable
{
    @SerializedName("id")
    public final int id;
    @SerializedName("day")
    public String day;
    /**
     * In CompetitionResultDialog, 1 and 2 select the 3000-step and 10000-step texts. Other values
     * leave that text view unchanged.
     */
    @SerializedName("type")
    public int type;
    /**
     * 0 selects the unfinished image and text. Any other value shows the reached message that
     * includes getCoin.
     */
    @SerializedName("is_get")
    public int isGet;
    @SerializedName("reach_numner")
    public int reachNumber;
    /**
     * Above 1000000, the dialog shows this value divided by 10000. Otherwise it shows the full
     * number.
     */
    @SerializedName("total_prize")
    public final int totalPrize;
    @SerializedName("get_coin")
    public final int getCoin;
    /**
     * Passed together with type to the dialog's confirmListener when tomorrowIsSignup is 0.
     */
    @SerializedName("tomorrow_id")
    public final int tomorrowId;
    /**
     * 0 makes the dialog show the sign-up label and fire confirmListener on click. Any other value
     * shows a plain acknowledgement label.
     */
    @SerializedName("tomorrow_is_signup")
    public final int tomorrowIsSignup;
    public static final Creator CREATOR = (Creator) (new ReachResultInfoCreator());
    
    public ReachResultInfo(int id, String day, int type, int isGet, int reachNumber, int totalPrize, int getCoin, int tomorrowId, int tomorrowIsSignup)
    {
        // Only day is validated, and this also catches a null string read from a Parcel.
        if (day == null)
        {
            Intrinsics.checkNotNullParameter(day, "day");
            throw null;
        }
        this.id = id;
        this.day = day;
        this.type = type;
        this.isGet = isGet;
        this.reachNumber = reachNumber;
        this.totalPrize = totalPrize;
        this.getCoin = getCoin;
        this.tomorrowId = tomorrowId;
        this.tomorrowIsSignup = tomorrowIsSignup;
    }
    
    @Override
    public void writeToParcel (Parcel parcel, int flag)
    {
        if (parcel == null)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            throw null;
        }
        else
        {
            parcel.writeInt(this.id);
            parcel.writeString(this.day);
            parcel.writeInt(this.type);
            parcel.writeInt(this.isGet);
            parcel.writeInt(this.reachNumber);
            parcel.writeInt(this.totalPrize);
            parcel.writeInt(this.getCoin);
            parcel.writeInt(this.tomorrowId);
            parcel.writeInt(this.tomorrowIsSignup);
        }
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public boolean equals (Object other)
    {
        ReachResultInfo otherInfo;
        if (this != other)
        {
            if (other instanceof ReachResultInfo)
            {
                otherInfo = (ReachResultInfo) other;
                // day uses null-safe value equality, and the eight int fields use ==.
                if (this.id == otherInfo.id && Intrinsics.areEqual((Object) this.day, (Object) otherInfo.day) && this.type == otherInfo.type && this.isGet == otherInfo.isGet && this.reachNumber == otherInfo.reachNumber && this.totalPrize == otherInfo.totalPrize && this.getCoin == otherInfo.getCoin && this.tomorrowId == otherInfo.tomorrowId && this.tomorrowIsSignup == otherInfo.tomorrowIsSignup)
                {
                    return true;
                }
            }
            
            return false;
        }
        else
        {
            return true;
        }
    }
    
    @Override
    public int hashCode()
    {
        // Pure int arithmetic: each step multiplies by 31 and overflow wraps silently. A null day
        // contributes 0.
        int result = this.id * 31;
        String dayValue = this.day;
        int dayHash;
        if (dayValue != null)
        {
            dayHash = dayValue.hashCode();
        }
        else
        {
            dayHash = 0;
        }
        
        return ((((((((result + dayHash) * 31 + this.type) * 31 + this.isGet) * 31 + this.reachNumber) * 31 + this.totalPrize) * 31 + this.getCoin) * 31 + this.tomorrowId) * 31 + this.tomorrowIsSignup);
    }
    
    @Override
    public String toString()
    {
        // Labels follow the JSON keys, not the Java field names.
        StringBuilder builder = StringUtils.newBuilder("ReachResultInfo(id=");
        builder.append(this.id);
        builder.append(", day=");
        builder.append(this.day);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", is_get=");
        builder.append(this.isGet);
        builder.append(", reach_numner=");
        builder.append(this.reachNumber);
        builder.append(", total_prize=");
        builder.append(this.totalPrize);
        builder.append(", get_coin=");
        builder.append(this.getCoin);
        builder.append(", tomorrow_id=");
        builder.append(this.tomorrowId);
        builder.append(", tomorrow_is_signup=");
        builder.append(this.tomorrowIsSignup);
        builder.append(")");
        return builder.toString();
    }
    
    public static final class ReachResultInfoCreator implements Creator
    {
        @Override
        public final Object createFromParcel(Parcel in)
        {
            if (in == null)
            {
                Intrinsics.checkNotNullParameter(in, "in");
                throw null;
            }
            else
            {
                // Eight of the nine values are ints, so swapping any two of those reads would
                // silently move values between fields rather than fail.
                return new ReachResultInfo(in.readInt(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
            }
        }
        
        @Override
        public final Object[] newArray(int size)
        {
            return new ReachResultInfo[size];
        }
    }
}
