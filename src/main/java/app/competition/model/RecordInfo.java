/*
 * Holds one record of a round, with id, day, status, reach count, prize pool and coins, read from
 * JSON by Gson and moved as a Parcelable. writeToParcel writes an int, a string and four ints, and
 * RecordInfoCreator reads them back in that order into the constructor. equals and hashCode cover
 * all six fields, and getGetCoin exposes getCoin.
 */
package app.competition.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import common.util.StringUtils;

public final class RecordInfo implements Parcelable
{
    @SerializedName("id")
    public final int id;
    @SerializedName("day")
    public String day;
    @SerializedName("status")
    public int status;
    @SerializedName("reach_numner")
    public int reachNumber;
    @SerializedName("total_prize")
    public final int totalPrize;
    @SerializedName("get_coin")
    public final int getCoin;
    public static final Creator CREATOR = (Creator) (new RecordInfoCreator());
    
    /**
     * Plain getter for the final getCoin, which is also readable as a public field.
     */
    public final int getGetCoin()
    {
        return this.getCoin;
    }
    
    public RecordInfo(int id, String day, int status, int reachNumber, int totalPrize, int getCoin)
    {
        // A null day is rejected here. The field is not final, so a later null is handled by
        // hashCode's branch and by areEqual.
        if (day == null)
        {
            Intrinsics.checkNotNullParameter(day, "day");
            throw null;
        }
        this.id = id;
        this.day = day;
        this.status = status;
        this.reachNumber = reachNumber;
        this.totalPrize = totalPrize;
        this.getCoin = getCoin;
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
            parcel.writeInt(this.status);
            parcel.writeInt(this.reachNumber);
            parcel.writeInt(this.totalPrize);
            parcel.writeInt(this.getCoin);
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
        RecordInfo otherInfo;
        if (this != other)
        {
            if (other instanceof RecordInfo)
            {
                otherInfo = (RecordInfo) other;
                // Compares day by value with null safety, and the other five int fields with ==.
                if (this.id == otherInfo.id && Intrinsics.areEqual((Object) this.day, (Object) otherInfo.day) && this.status == otherInfo.status && this.reachNumber == otherInfo.reachNumber && this.totalPrize == otherInfo.totalPrize && this.getCoin == otherInfo.getCoin)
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
        // For example, id 1 with a null day and every other field 0 gives 31, then four more
        // multiplications by 31: 31^5 = 28629151.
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
        
        return ((((result + dayHash) * 31 + this.status) * 31 + this.reachNumber) * 31 + this.totalPrize) * 31 + this.getCoin;
    }
    
    @Override
    public String toString()
    {
        // The labels after the prefix use the JSON key names.
        StringBuilder builder = StringUtils.newBuilder("RecordRecordInfo(id=");
        builder.append(this.id);
        builder.append(", day=");
        builder.append(this.day);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", reach_numner=");
        builder.append(this.reachNumber);
        builder.append(", total_prize=");
        builder.append(this.totalPrize);
        builder.append(", get_coin=");
        builder.append(this.getCoin);
        builder.append(")");
        return builder.toString();
    }
    
    public static final class RecordInfoCreator implements Creator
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
                // The six reads must follow the write order. Because the five ints cannot be told
                // apart, any reordering only shifts values silently.
                return new RecordInfo(in.readInt(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
            }
        }
        
        @Override
        public final Object[] newArray(int size)
        {
            // Returns an array of the requested size with every slot null.
            return new RecordInfo[size];
        }
    }
}
