/*
 * Holds an operation entry (image url, link, style and description) parsed from a compact JSON
 * string and passed as a Parcelable. equals and hashCode use only image url, link and style, so
 * two entries that differ only in description count as equal.
 */
package org.ellalor.account.redpack.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.OperationModelCreator;

public class OperationModel implements Parcelable {
    public String imgUrl;
    public String link;
    public int style;
    public String description;

    /**
     * Every exception is caught, so bad JSON and a missing "u" or "l" key both return null;
     * {"u":"a","l":"b"} gives style 0 and description "", while {"u":"a"} gives null.
     */
    public static OperationModel format(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            OperationModel operationModel = new OperationModel();
            operationModel.imgUrl = obj.getString("u");
            operationModel.link = obj.getString("l");
            operationModel.style = obj.optInt("s");
            operationModel.description = obj.optString("des");
            return operationModel;
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor.
        dest.writeString(this.imgUrl);
        dest.writeString(this.link);
        dest.writeInt(this.style);
        dest.writeString(this.description);
    }

    public OperationModel() {
    }

    public OperationModel(Parcel in) {
        this.imgUrl = in.readString();
        this.link = in.readString();
        this.style = in.readInt();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<OperationModel> CREATOR = new OperationModelCreator();

    @Override
    public boolean equals(Object o) {
        // description is left out of the comparison, matching hashCode.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OperationModel that = (OperationModel) o;

        if (style != that.style) return false;
        if (imgUrl != null ? !imgUrl.equals(that.imgUrl) : that.imgUrl != null) return false;
        return link != null ? link.equals(that.link) : that.link == null;

    }

    @Override
    public int hashCode() {
        int result = imgUrl != null ? imgUrl.hashCode() : 0;
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + style;
        return result;
    }
}
