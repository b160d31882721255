/*
 * Holds one competition round, read from JSON by Gson through the SerializedName keys and passed
 * between Android components as a Parcelable. writeToParcel and
 * CompetitionInfoCreator.createFromParcel must use the same field order: an int, a string, five
 * ints, then two longs. equals, hashCode and toString all cover the same nine fields in that
 * order.
 */
package app.competition.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import common.util.StringUtils;

public final class CompetitionInfo implements Parcelable
{
    /**
     * Each SerializedName string is the exact JSON key Gson maps onto the field, independent of
     * the Java name. Renaming the key stops that value from being read.
     */
    @SerializedName("id")
    public final int competitionId;
    @SerializedName("day")
    public String day;
    @SerializedName("is_signup")
    public int isSignup;
    @SerializedName("total_prize")
    public int totalPrize;
    @SerializedName("reach_numner")
    public int reachNumber;
    @SerializedName("expect_coin")
    public final int expectCoin;
    @SerializedName("singup_numner")
    public final int signupNumber;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    /**
     * Android finds this static field by the name CREATOR when it rebuilds instances from a
     * Parcel.
     */
    public static final Creator CREATOR = (Creator) (new CompetitionInfoCreator());
    
    public CompetitionInfo(int competitionId, String day, int isSignup, int totalPrize, int reachNumber, int expectCoin, int signupNumber, long startTime, long endTime)
    {
        // Only day is checked. It is not final, so it can still become null later, a case that
        // equals and hashCode both tolerate.
        if (day == null)
        {
            Intrinsics.checkNotNullParameter(day, "day");
            throw null;
        }
        this.competitionId = competitionId;
        this.day = day;
        this.isSignup = isSignup;
        this.totalPrize = totalPrize;
        this.reachNumber = reachNumber;
        this.expectCoin = expectCoin;
        this.signupNumber = signupNumber;
        this.startTime = startTime;
        this.endTime = endTime;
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
            parcel.writeInt(this.competitionId);
            parcel.writeString(this.day);
            parcel.writeInt(this.isSignup);
            parcel.writeInt(this.totalPrize);
            parcel.writeInt(this.reachNumber);
            parcel.writeInt(this.expectCoin);
            parcel.writeInt(this.signupNumber);
            parcel.writeLong(this.startTime);
            parcel.writeLong(this.endTime);
        }
    }
    
    @Override
    public int describeContents()
    {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
    
    @Override
    public boolean equals (Object other)
    {
        CompetitionInfo otherInfo;
        if (this != other)
        {
            if (other instanceof CompetitionInfo)
            {
                otherInfo = (CompetitionInfo) other;
                // day is compared by value through the null-safe areEqual, and every other field
                // with ==.
                if (this.competitionId == otherInfo.competitionId && Intrinsics.areEqual((Object) this.day, (Object) otherInfo.day) && this.isSignup == otherInfo.isSignup && this.totalPrize == otherInfo.totalPrize && this.reachNumber == otherInfo.reachNumber && this.expectCoin == otherInfo.expectCoin && this.signupNumber == otherInfo.signupNumber && this.startTime == otherInfo.startTime && this.endTime == otherInfo.endTime)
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
        // Uses the usual 31-multiplier chain. Each long is folded by XOR-ing it with its high
        // half, the sum turns long once that value is added, and the final cast keeps the low 32
        // bits. For example, startTime 2^32+5 folds to 2^32+4, which contributes 4.
        int result = this.competitionId * 31;
        String dayValue = this.day;
        return (int) ((long) (((((((result + (dayValue != null ? dayValue.hashCode() : 0)) * 31 + this.isSignup) * 31 + this.totalPrize) * 31 + this.reachNumber) * 31 + this.expectCoin) * 31 + this.signupNumber) * 31 + (this.startTime ^ this.startTime >>> 32)) * 31 + (this.endTime ^ this.endTime >>> 32));
    }
    
    @Override
    public String toString()
    {
        // Labels use the JSON key names rather than the Java field names.
        StringBuilder builder = StringUtils.newBuilder("CompetitionInfo(id=");
        builder.append(this.competitionId);
        builder.append(", day=");
        builder.append(this.day);
        builder.append(", is_signup=");
        builder.append(this.isSignup);
        builder.append(", total_prize=");
        builder.append(this.totalPrize);
        builder.append(", reach_numner=");
        builder.append(this.reachNumber);
        builder.append(", expect_coin=");
        builder.append(this.expectCoin);
        builder.append(", singup_numner=");
        builder.append(this.signupNumber);
        builder.append(", start_time=");
        builder.append(this.startTime);
        builder.append(", end_time=");
        builder.append(this.endTime);
        builder.append(")");
        return builder.toString();
    }
    
    public static final class CompetitionInfoCreator implements Creator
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
                // Arguments evaluate left to right, so the reads follow writeToParcel's order and
                // the constructor's parameter order. A null string read here fails the
                // constructor's day check.
                return new CompetitionInfo(in.readInt(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readLong(), in.readLong());
            }
        }
        
        @Override
        public final Object[] newArray(int size)
        {
            // Returns an array of the requested size with every slot null.
            return new CompetitionInfo[size];
        }
    }
}
