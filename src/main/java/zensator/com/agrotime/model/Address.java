/*
 * Holds an event's address so it can travel between components in a Parcel. The strings have no
 * setters; they are filled from a Parcel or by field-level parsing such as Gson. Only lat and lon
 * can be changed afterwards.
 */
package zensator.com.agrotime.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event's address. A lat or lon of 0.0 means the coordinates are not known.
 */
public class Address implements Parcelable {
    /**
     * Any of these may be null; writeString and readString carry a null through a parcel
     * unchanged.
     */
    String city, address_1, address_2;
    double lat, lon;

    public Address() {
    }

    public String getCity() {
        return city;
    }

    public String getAddress_1() {
        return address_1;
    }

    public String getAddress_2() {
        return address_2;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected Address(Parcel in) {
        city = in.readString();
        address_1 = in.readString();
        address_2 = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(address_1);
        dest.writeString(address_2);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    /**
     * Lets Android rebuild an Address, or an array of them, from a Parcel; the Parcelable contract
     * looks for this static CREATOR field.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
