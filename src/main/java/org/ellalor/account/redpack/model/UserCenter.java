/*
 * Builds a user account summary from a JSON object: profile fields, credit, currency, a cash
 * amount scaled from hundredths, a frozen flag, banners, sign-in data, tasks and a treasure box.
 * Nested parts come from BannerModel, SignInListModel, TaskListModel and TreasureBoxModel and stay
 * null when their keys are missing. The Parcelable write and read sequences list the fields in the
 * same order, and equals and hashCode cover every field.
 */
package org.ellalor.account.redpack.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ellalor.credit.entity.SignInListModel;

import unnamed.NumberUtils;
import unnamed.UserCenterCreator;

public class UserCenter implements Parcelable {
    public String nickName;//昵称
    public String avatar;    //头像
    public int credit;
    public int currency;
    public String cashSymbol; // 货币单位
    public float boon;
    public boolean freezed; // 账户是否被冻结
    public List<BannerModel> bannerList; // banner

    public SignInListModel mSignInListModel;
    public TaskListModel tasks;
    public TreasureBoxModel treasureBoxModel;

    /**
     * A null object gives null; otherwise missing scalar keys fall back to 0, false or "".
     */
    public static UserCenter parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        UserCenter model = new UserCenter();
        model.nickName = jsonObject.optString("nickname");
        model.avatar = jsonObject.optString("upic");
        model.credit = jsonObject.optInt("credit");
        // "cash" is an integer in hundredths and is divided by 100 before NumberUtils.round; 1234
        // becomes 12.34 before rounding, and a missing key gives 0.
        model.boon = NumberUtils.round(jsonObject.optInt("cash", 0) / 100f);
        model.currency = jsonObject.optInt("currency");
        model.freezed = jsonObject.optBoolean("cash_freezed");
        model.cashSymbol = jsonObject.optString("cashSymbol");

        // Without a "banners" array, bannerList stays null. A non-object entry yields null from
        // optJSONObject, BannerModel.parse returns null for it, and it is skipped.
        JSONArray jsonArray = jsonObject.optJSONArray("banners");
        if (jsonArray != null) {
            List<BannerModel> bannerArrayList = new ArrayList<>();
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                BannerModel bannerModel = BannerModel.parse(jsonArray.optJSONObject(i));
                if (bannerModel != null) bannerArrayList.add(bannerModel);
            }
            model.bannerList = bannerArrayList;
        }

        // SignInListModel is only built when "signin" is a JSON object.
        JSONObject json = jsonObject.optJSONObject("signin");
        if (json != null) {
            model.mSignInListModel = new SignInListModel(json);
        }
        // Both parse methods return null for a missing or non-object key, which leaves these
        // fields null.
        model.tasks = TaskListModel.parse(jsonObject.optJSONObject("task"));
        model.treasureBoxModel = TreasureBoxModel.parse(jsonObject.optJSONObject("treasure_box"));
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserCenter that = (UserCenter) o;

        if (credit != that.credit) return false;
        if (currency != that.currency) return false;
        // Float.compare treats NaN as equal to NaN and tells 0.0 from -0.0, unlike ==.
        if (Float.compare(that.boon, boon) != 0) return false;
        if (freezed != that.freezed) return false;
        if (nickName != null ? !nickName.equals(that.nickName) : that.nickName != null)
            return false;
        if (avatar != null ? !avatar.equals(that.avatar) : that.avatar != null) return false;
        if (cashSymbol != null ? !cashSymbol.equals(that.cashSymbol) : that.cashSymbol != null)
            return false;
        if (bannerList != null ? !bannerList.equals(that.bannerList) : that.bannerList != null)
            return false;
        if (mSignInListModel != null ? !mSignInListModel.equals(that.mSignInListModel) : that.mSignInListModel != null)
            return false;
        if (tasks != null ? !tasks.equals(that.tasks) : that.tasks != null) return false;
        return treasureBoxModel != null ? treasureBoxModel.equals(that.treasureBoxModel) : that.treasureBoxModel == null;

    }

    @Override
    public int hashCode() {
        int result = nickName != null ? nickName.hashCode() : 0;
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + credit;
        result = 31 * result + currency;
        result = 31 * result + (cashSymbol != null ? cashSymbol.hashCode() : 0);
        // Because -0.0f == +0.0f, both zeros hash to 0; equals calls them different, which is
        // allowed, since unequal objects may share a hash.
        result = 31 * result + (boon != +0.0f ? Float.floatToIntBits(boon) : 0);
        result = 31 * result + (freezed ? 1 : 0);
        result = 31 * result + (bannerList != null ? bannerList.hashCode() : 0);
        result = 31 * result + (mSignInListModel != null ? mSignInListModel.hashCode() : 0);
        result = 31 * result + (tasks != null ? tasks.hashCode() : 0);
        result = 31 * result + (treasureBoxModel != null ? treasureBoxModel.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Positional: this write order must match the read order in the Parcel constructor field
        // for field.
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeInt(this.credit);
        dest.writeInt(this.currency);
        dest.writeString(this.cashSymbol);
        dest.writeFloat(this.boon);
        // The boolean goes out as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.freezed ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.bannerList);
        // writeParcelable records the class name, so reading needs a class loader; a null value
        // round-trips as null.
        dest.writeParcelable(this.mSignInListModel, flags);
        dest.writeParcelable(this.tasks, flags);
        dest.writeParcelable(this.treasureBoxModel, flags);
    }

    public UserCenter() {
    }

    public UserCenter(Parcel in) {
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.credit = in.readInt();
        this.currency = in.readInt();
        this.cashSymbol = in.readString();
        this.boon = in.readFloat();
        this.freezed = in.readByte() != 0;
        // A banner list written as null comes back as null, not as an empty list.
        this.bannerList = in.createTypedArrayList(BannerModel.CREATOR);
        this.mSignInListModel = (SignInListModel) in.readParcelable(SignInListModel.class.getClassLoader());
        this.tasks = (TaskListModel) in.readParcelable(TaskListModel.class.getClassLoader());
        this.treasureBoxModel = (TreasureBoxModel) in.readParcelable(TreasureBoxModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserCenter> CREATOR = new UserCenterCreator();
}
