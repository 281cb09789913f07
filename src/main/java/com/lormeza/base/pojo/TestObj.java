/*
 * Holds an int and a string and can travel in a Parcel or through Java serialization.
 * writeToParcel writes the string then the int, and the Parcel constructor reads them back in that
 * same order, so both must change together.
 */
package com.lormeza.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TestObj implements Parcelable,Serializable {

    private static final long serialVersionUID = 2101715044172440482L;
    int intValue;
    String strValue;

    public TestObj() {
    }

    public int getIntValue() {
        return intValue;
    }

    public String getStrValue() {
        return strValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strValue);
        dest.writeInt(intValue);

    }

    /**
     * Rebuilds instances from a parcel through the Parcel constructor and allocates plain arrays
     * for parcelled lists.
     */
    public static final Parcelable.Creator<TestObj> CREATOR = new Creator() {

        @Override
        public TestObj createFromParcel(Parcel source) {
            return createTestObj(source);
        }

        @Override
        public TestObj[] newArray(int size) {
            return newTestObjArray(size);
        }

        public TestObj createTestObj(Parcel source) {
            return new TestObj(source);
        }

        public TestObj[] newTestObjArray(int size) {
            return new TestObj[size];
        }

    };

    public TestObj(Parcel source) {
        strValue = source.readString();
        intValue = source.readInt();
    }

}
