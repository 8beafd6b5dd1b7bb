/*
 * Image record with id, name, path and a selection flag that can be passed through an Android
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and CREATOR lets the framework rebuild single instances and arrays from a Parcel.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * image data model
 */
public class ImageModel implements Parcelable {


    public long id;
    public String name;
    public String path;
    public boolean selected;

    public ImageModel() {
        super();
    }

    /**
     * Reads long, string, string, byte in the same order writeToParcel writes them; any change to
     * one side must be mirrored on the other, or the fields shift into each other.
     */
    public ImageModel(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.path = in.readString();
        // The boolean travels as one byte: true is written as 1 and false as 0, and any nonzero
        // byte reads back as true.
        this.selected = in.readByte() != 0;
    }

    public ImageModel(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = isSelected;
    }

    // The trailing value is accepted but not stored
    public ImageModel(Long id, String name, String path, boolean isSelected, long ignored) {
        // Unboxing the Long means a null id throws NullPointerException here.
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public String toString() {
        return "ImageModel{" +
                "id=" + id +
                ", isSelected=" + selected +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                '}';
    }

    /**
     * Parcelable needs this static field: the framework uses it to rebuild ImageModel values
     * through the Parcel constructor.
     */
    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
