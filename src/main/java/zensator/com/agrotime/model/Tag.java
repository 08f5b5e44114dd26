/*
 * Wraps a tag name so an event can carry its tags through a Parcel; the one string is written and
 * read back in the same place, and a null name survives the round trip.
 */
package zensator.com.agrotime.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event's tag. Only the name travels in a parcel.
 */
public class Tag implements Parcelable {
    String name;

    public Tag() {
    }

    public String getName() {
        return name;
    }

    protected Tag(Parcel in) {
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
