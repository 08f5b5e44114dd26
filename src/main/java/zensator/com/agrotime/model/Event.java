/*
 * Event data with plain getters and setters that can also travel through a Parcel, for example
 * inside an Intent. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in exactly that order. CREATOR is how the platform rebuilds an Event from the
 * Parcel. Tags and booleans are encoded as marker bytes, and the other fields are written
 * directly.
 */
package zensator.com.agrotime.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Event implements Parcelable{
    /**
     * Leaves every field at its default: id 0, null strings, address and tags, and false flags.
     */
    public Event(){}

    int id;
    /**
     * Start and end times are kept as raw strings, and nothing in this class parses them.
     */
    String name, datetime_start, datetime_end;
    Address address;
    List<Tag> tags;
    String price_from, short_content, photo_url, logo_url, fb_url, tw_url, www_url, email, phone, organizer_name, contact_name, contact_url,
        tickets_url;
    boolean isFavourite, is_analytic, is_highlighted, is_time_start_not_known, is_time_end_not_known;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDatetime_start() {
        return datetime_start;
    }

    public String getDatetime_end() {
        return datetime_end;
    }

    public Address getAddress() {
        return address;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public String getPrice_from() {
        return price_from;
    }

    public String getShort_content() {
        return short_content;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getFb_url() {
        return fb_url;
    }

    public String getTw_url() {
        return tw_url;
    }

    public String getWww_url() {
        return www_url;
    }

    public String getTickets_url() {
        return tickets_url;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getOrganizer_name() {
        return organizer_name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_url() {
        return contact_url;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public boolean is_analytic() {
        return is_analytic;
    }

    public boolean is_highlighted() {
        return is_highlighted;
    }

    public boolean is_time_start_not_known() {
        return is_time_start_not_known;
    }

    public boolean is_time_end_not_known() {
        return is_time_end_not_known;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDatetime_start(String datetime_start) {
        this.datetime_start = datetime_start;
    }

    public void setDatetime_end(String datetime_end) {
        this.datetime_end = datetime_end;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setPrice_from(String price_from) {
        this.price_from = price_from;
    }

    public void setShort_content(String short_content) {
        this.short_content = short_content;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setFb_url(String fb_url) {
        this.fb_url = fb_url;
    }

    public void setTw_url(String tw_url) {
        this.tw_url = tw_url;
    }

    public void setWww_url(String www_url) {
        this.www_url = www_url;
    }

    public void setTickets_url(String tickets_url) {
        this.tickets_url = tickets_url;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOrganizer_name(String organizer_name) {
        this.organizer_name = organizer_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContact_url(String contact_url) {
        this.contact_url = contact_url;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void setIs_analytic(boolean is_analytic) {
        this.is_analytic = is_analytic;
    }

    /**
     * The read order must match writeToParcel field by field. A field added to one method but not
     * the other shifts every later value.
     */
    protected Event(Parcel in) {
        id = in.readInt();
        name = in.readString();
        datetime_start = in.readString();
        datetime_end = in.readString();
        // writeValue handles only types the Parcel knows, such as Parcelable or Serializable, so
        // Address must be one of them for this round trip to work.
        address = (Address) in.readValue(Address.class.getClassLoader());
        // The presence byte keeps null apart from empty. A null list writes 0 and comes back null,
        // while an empty list writes 1 and comes back as an empty ArrayList.
        if (in.readByte() == 0x01) {
            tags = new ArrayList<Tag>();
            // List elements are read with Tag's class loader, so each element must itself be a
            // type writeValue supports.
            in.readList(tags, Tag.class.getClassLoader());
        } else {
            tags = null;
        }
        price_from = in.readString();
        short_content = in.readString();
        photo_url = in.readString();
        logo_url = in.readString();
        fb_url = in.readString();
        tw_url = in.readString();
        www_url = in.readString();
        email = in.readString();
        phone = in.readString();
        organizer_name = in.readString();
        contact_name = in.readString();
        contact_url = in.readString();
        tickets_url = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for each flag.
        isFavourite = in.readByte() != 0x00;
        is_analytic = in.readByte() != 0x00;
        is_highlighted = in.readByte() != 0x00;
        is_time_start_not_known = in.readByte() != 0x00;
        is_time_end_not_known = in.readByte() != 0x00;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(datetime_start);
        dest.writeString(datetime_end);
        dest.writeValue(address);
        // This marker byte is the one that the constructor's readByte check consumes before
        // deciding whether to read a list.
        if (tags == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(tags);
        }
        dest.writeString(price_from);
        dest.writeString(short_content);
        dest.writeString(photo_url);
        dest.writeString(logo_url);
        dest.writeString(fb_url);
        dest.writeString(tw_url);
        dest.writeString(www_url);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(organizer_name);
        dest.writeString(contact_name);
        dest.writeString(contact_url);
        dest.writeString(tickets_url);
        // The five flags are written in the same order the constructor reads them.
        dest.writeByte((byte) (isFavourite ? 0x01 : 0x00));
        dest.writeByte((byte) (is_analytic ? 0x01 : 0x00));
        dest.writeByte((byte) (is_highlighted ? 0x01 : 0x00));
        dest.writeByte((byte) (is_time_start_not_known ? 0x01 : 0x00));
        dest.writeByte((byte) (is_time_end_not_known ? 0x01 : 0x00));
    }

    /**
     * The platform looks up a static field named exactly CREATOR when unparcelling, which is why
     * it can look unused in code.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            // Returns an array of the requested length filled with nulls, as Parcel expects.
            return new Event[size];
        }
    };
}
