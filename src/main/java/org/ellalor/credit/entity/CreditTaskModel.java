/*
 * Holds one credit task and moves it between server JSON, rows behind a content-provider Uri, and
 * Android parcels. parse builds a model from JSON, and persist or updateTask write its fields as
 * ContentValues. The static loaders query rows and turn each into a model through fromCursor,
 * which lists share via listFromCursor. Every database call goes through the Uri from
 * CreditDBProvider.a(context, 100), so all of them read and change the same rows. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package org.ellalor.credit.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalor.credit.dao.CreditDBProvider;

import unnamed.CreditBaseModel;
import unnamed.CreditTaskModelCreator;
import unnamed.NumberUtils;

/**
 * Extends CreditBaseModel for name, credit, timestamp and id, which fromCursor, parse and the
 * parcel code read and write next to the fields declared here.
 */
public class CreditTaskModel extends CreditBaseModel implements Parcelable {

    public int    taskId        = 0;
    public String description   = null;
    /**
     * Stays -1 unless parse, fromCursor, a parcel or a factory sets it; parse sets 0 when "type"
     * is absent.
     */
    public int    taskType      = -1;
    public String img           = null;
    /**
     * Stored in the "_limit" column. parse never sets it, so a parsed model keeps -1 until it is
     * loaded back from a row.
     */
    public int    times         = -1;
    /**
     * Stored in "_interval"; like times, parse leaves it at its default.
     */
    public int    interval      = 0;
    public int    auto;
    public int    completeState;
    public int    sort;
    public int    completeNum;
    public int    limitNum;
    public int    unReceiveScore;
    /**
     * Cash amount in whole units. It is stored as hundredths, for example 2.5 is written as 250.
     */
    public float  boon;
    public int    currency;
    public String redpacketId;
    public String cashSymbol;
    public String cashShow;
    /**
     * Set only by fromCheckInModel. It is not stored, parcelled, compared or hashed.
     */
    public Parcelable awardInfo;

    /**
     * Rows with this type are left out by the id loaders and by getTaskList, getTaskListByState
     * and getCashTaskList, but not by sumUnReceiveScore or getUnPickedRedPackets.
     */
    public static final int TYPE_REDPACK = 8888;

    /**
     * Types given only to models built by fromCheckInModel and fromShare.
     */
    public static final int TYPE_REDPACK_CHECKIN = 8889;
    public static final int TYPE_REDPACK_SHARE = 8890;

    public CreditTaskModel() {
    }

    /**
     * Returns null for a null object or a missing or non-integer "task_id", because getInt throws
     * JSONException. All other keys use opt* and fall back to 0 or "", except cashSymbol and
     * cashShow, which fall back to null.
     */
    public static CreditTaskModel parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        CreditTaskModel creditTaskModel = null;
        try {
            creditTaskModel = new CreditTaskModel();
            creditTaskModel.taskId = jsonObject.getInt("task_id");
            creditTaskModel.taskType = jsonObject.optInt("type");
            creditTaskModel.name = jsonObject.optString("title");
            creditTaskModel.description = jsonObject.optString("desc");
            creditTaskModel.img = jsonObject.optString("img");
            creditTaskModel.auto = jsonObject.optInt("auto");
            creditTaskModel.completeState = jsonObject.optInt("completed");
            creditTaskModel.credit = jsonObject.optLong("score");
            creditTaskModel.sort = jsonObject.optInt("sort");
            creditTaskModel.completeNum = jsonObject.optInt("task_count");
            creditTaskModel.limitNum = jsonObject.optInt("task_limit");
            creditTaskModel.unReceiveScore = jsonObject.optInt("recv_score");
            // "cash" arrives in hundredths, so 250 becomes 2.5f before NumberUtils.toFixedFloat is
            // applied.
            creditTaskModel.boon = NumberUtils.toFixedFloat(jsonObject.optInt("cash") / 100.0f);
            creditTaskModel.currency = jsonObject.optInt("currency");
            creditTaskModel.redpacketId = jsonObject.optString("redpacket_id");
            creditTaskModel.cashSymbol = jsonObject.optString("cashSymbol", null);
            creditTaskModel.cashShow = jsonObject.optString("cash_show", null);
        } catch (JSONException e) {
            creditTaskModel = null;
        }
        return creditTaskModel;
    }

    /**
     * sum unreceived complete task
     */
    public static long sumUnReceiveScore(Context context) {
        if (context == null) {
            return 0;
        }

        long result = 0;

        Uri uri = CreditDBProvider.a(context, 100);
        Cursor query = context.getContentResolver().query(uri,
                new String[] {"un_ReceiveScore"}, "un_ReceiveScore>0", null, null);
        try {
            if (query != null && query.moveToFirst()) {
                do {
                    result += query.getInt(query.getColumnIndex("un_ReceiveScore"));
                } while (query.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            try {
                if (query != null) {
                    // Closed in finally so the cursor is released even when reading fails; close
                    // errors are ignored.
                    query.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * select with taskId
     */
    public static CreditTaskModel loadValidTaskById(Context context, int taskId) {
        if (context == null) {
            return null;
        }

        CreditTaskModel result = null;

        Uri uri = CreditDBProvider.a(context, 100);
        Cursor query = context.getContentResolver().query(uri, null, "task_id= ? and task_type<>?",
                new String[] {String.valueOf(taskId), String.valueOf(TYPE_REDPACK)},
                "_id desc");

        try {
            if (query != null && query.moveToFirst()) {
                result = fromCursor(query);
                // State 1 means completed, so a completed task is not returned.
                if (result.completeState == 1) { // completed
                    result = null;
                } else if (result.completeNum >= result.limitNum) {
                    result = null;
                }
            }

        } catch (Exception e) {

        } finally {
            try {
                if (query != null) {
                    query.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }


    /**
     * select with taskId
     */
    public static CreditTaskModel loadTaskById(Context context, int taskId) {

        if (context == null) {
            return null;
        }

        CreditTaskModel result = null;

        Uri uri = CreditDBProvider.a(context, 100);
        Cursor query = context.getContentResolver().query(uri, null, "task_id= ? and task_type<>?",
                new String[] {String.valueOf(taskId), String.valueOf(TYPE_REDPACK)}, "_id desc limit 200");

        try {
            if (query != null && query.moveToFirst()) {
                result = fromCursor(query);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (query != null) {
                    query.close();
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * save with taskId update
     */
    public static boolean updateTask(Context context, CreditTaskModel creditTaskModel) {
        boolean result = true;

        if (context == null || creditTaskModel == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("credit", Long.valueOf(creditTaskModel.credit));
        values.put("desc", creditTaskModel.description);
        values.put("task_id", Integer.valueOf(creditTaskModel.taskId));
        values.put("task_type", Integer.valueOf(creditTaskModel.taskType));
        values.put("title", creditTaskModel.name);
        values.put("auto", Integer.valueOf(creditTaskModel.auto));
        values.put("img", creditTaskModel.img);
        values.put("complete", Integer.valueOf(creditTaskModel.completeState));
        values.put("sort", Integer.valueOf(creditTaskModel.sort));
        values.put("_interval", Integer.valueOf(creditTaskModel.interval));
        values.put("_limit", Integer.valueOf(creditTaskModel.times));
        // stamp is reset to the time of this write, and fromCursor reads it into timestamp.
        values.put("stamp", Long.valueOf(System.currentTimeMillis()));
        values.put("_stat", Integer.valueOf(1));
        values.put("complete_num", Integer.valueOf(creditTaskModel.completeNum));
        values.put("limit_num", Integer.valueOf(creditTaskModel.limitNum));
        values.put("un_ReceiveScore", Integer.valueOf(creditTaskModel.unReceiveScore));
        // Converts to hundredths by truncating toward zero, so 2.505f is stored as 250, not 251.
        values.put("_boon", Integer.valueOf(Float.valueOf(100.0F * creditTaskModel.boon).intValue()));
        values.put("_currency", Integer.valueOf(creditTaskModel.currency));
        values.put("_rpkt_id", creditTaskModel.redpacketId);
        values.put("_cash_symbol", creditTaskModel.cashSymbol);
        try {
            Uri uri = CreditDBProvider.a(context, 100);
            context.getContentResolver().update(uri, values, "task_id=?",
                    new String[] {String.valueOf(creditTaskModel.taskId)});
        } catch (Exception e) {
            result = false;
        }
        return result;

    }

    /**
     * select all task
     */
    public static List<CreditTaskModel> getTaskList(Context context) {
        if (context == null) {
            return null;

        }

        Cursor query = context.getContentResolver().query
                (CreditDBProvider.a(context, 100), null, "task_type<>" + TYPE_REDPACK, null, null);

        return listFromCursor(query);
    }

    public static List<CreditTaskModel> getTaskListByState(Context context, int state) {
        if (context == null) {
            return null;
        }
        Cursor query = context.getContentResolver().query
                (CreditDBProvider.a(context, 100), null,
                "task_type<>? AND complete=?", new String[] {String.valueOf(TYPE_REDPACK), String.valueOf(state)}, null);

        return listFromCursor(query);
    }

    /**
     * Like getTaskListByState, but keeps only rows whose _currency is above zero.
     */
    public static List<CreditTaskModel> getCashTaskList(Context context, int state) {
        if (context == null) {
            return null;
        }
        Cursor query = context.getContentResolver().query
                (CreditDBProvider.a(context, 100), null,
                        "task_type<>? AND complete=? AND _currency>0", new String[] {String.valueOf(TYPE_REDPACK), String.valueOf(state)}, null);

        return listFromCursor(query);
    }

    /**
     * Returns rows that either have a non-empty red packet id or are in state 2 with a positive
     * currency. Red packet rows are not excluded here.
     */
    public static List<CreditTaskModel> getUnPickedRedPackets(Context context) {
        if (context == null) {
            return null;
        }
        Cursor query = context.getContentResolver().query
                (CreditDBProvider.a(context, 100), null,
                        "(_rpkt_id<> '' and _rpkt_id is not NULL) or (complete=2 and _currency>0)", null, null);

        return listFromCursor(query);
    }

    /**
     * Builds one model per row and always closes the cursor. It returns null for a null cursor or
     * no rows. If any row throws, the rows already read are dropped and null is returned.
     */
    private static List<CreditTaskModel> listFromCursor(Cursor query) {
        if (query == null) {
            return null;
        }

        List<CreditTaskModel> result = null;

        try {
            if (query != null && query.moveToFirst()) {
                result = new ArrayList<>();

                do {
                    CreditTaskModel model = fromCursor(query);
                    result.add(model);
                } while (query.moveToNext());
            }
        } catch (Exception e) {
            result = null;
        } finally {
            try {
                if (query != null) {
                    query.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Reads the current row without moving the cursor. A missing column gives index -1, and the
     * getter then throws into the callers' catch blocks. The base id field is not filled from the
     * row.
     */
    private static CreditTaskModel fromCursor(Cursor query) {
        CreditTaskModel creditTaskModel = new CreditTaskModel();
        creditTaskModel.taskId = query.getInt(query.getColumnIndex("task_id"));
        creditTaskModel.taskType = query.getInt(query.getColumnIndex("task_type"));
        creditTaskModel.name = query.getString(query.getColumnIndex("title"));
        creditTaskModel.description = query.getString(query.getColumnIndex("desc"));
        // Read with getInt, so credit is limited to int range on the way back even though persist
        // writes a long.
        creditTaskModel.credit = query.getInt(query.getColumnIndex("credit"));
        creditTaskModel.auto = query.getInt(query.getColumnIndex("auto"));
        creditTaskModel.interval = query.getInt(query.getColumnIndex("_interval"));
        creditTaskModel.img = query.getString(query.getColumnIndex("img"));
        creditTaskModel.completeState = query.getInt(query.getColumnIndex("complete"));
        creditTaskModel.sort = query.getInt(query.getColumnIndex("sort"));
        creditTaskModel.times = query.getInt(query.getColumnIndex("_limit"));
        creditTaskModel.timestamp = query.getLong(query.getColumnIndex("stamp"));
        creditTaskModel.completeNum = query.getInt(query.getColumnIndex("complete_num"));
        creditTaskModel.limitNum = query.getInt(query.getColumnIndex("limit_num"));
        creditTaskModel.unReceiveScore = query.getInt(query.getColumnIndex("un_ReceiveScore"));
        // Undoes the hundredths encoding, so a stored 250 becomes 2.5f.
        creditTaskModel.boon = query.getLong(query.getColumnIndex("_boon")) / 100.0F;
        creditTaskModel.currency = query.getInt(query.getColumnIndex("_currency"));
        creditTaskModel.redpacketId = query.getString(query.getColumnIndex("_rpkt_id"));
        creditTaskModel.cashSymbol = query.getString(query.getColumnIndex("_cash_symbol"));
        creditTaskModel.cashShow = query.getString(query.getColumnIndex("_cash_show"));
        return creditTaskModel;
    }


    /**
     * save all data
     */
    public boolean persist(Context context) {
        boolean result = false;

        if (context == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("credit", Long.valueOf(this.credit));
        values.put("desc", this.description);
        values.put("task_id", Integer.valueOf(this.taskId));
        values.put("task_type", Integer.valueOf(this.taskType));
        values.put("title", this.name);
        values.put("auto", Integer.valueOf(this.auto));
        values.put("img", this.img);
        values.put("complete", Integer.valueOf(this.completeState));
        values.put("sort", Integer.valueOf(this.sort));
        values.put("_interval", Integer.valueOf(this.interval));
        values.put("_limit", Integer.valueOf(this.times));
        values.put("stamp", Long.valueOf(System.currentTimeMillis()));
        values.put("_stat", Integer.valueOf(1));
        values.put("complete_num", Integer.valueOf(this.completeNum));
        values.put("limit_num", Integer.valueOf(this.limitNum));
        values.put("un_ReceiveScore", Integer.valueOf(this.unReceiveScore));
        values.put("_boon", Integer.valueOf(Float.valueOf(100.0F * this.boon).intValue()));
        values.put("_currency", Integer.valueOf(this.currency));
        values.put("_rpkt_id", this.redpacketId);
        values.put("_cash_symbol", this.cashSymbol);
        values.put("_cash_show", this.cashShow);

        try {
            Uri uri = CreditDBProvider.a(context, 100);
            context.getContentResolver().insert(uri, values);
            result = true;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * delete all tasks whose taskId is not in the given list
     */
    public static int delNotInTasks(Context context, List<CreditTaskModel> creditBaseModels) {
        StringBuffer buffer = new StringBuffer();
        int deleted = -1;

        int size;
        if ((size = creditBaseModels.size()) > 0) {
            try {
                buffer.append(creditBaseModels.get(0).taskId);

                for (int index = 1; index < size; ++index) {
                    buffer.append(",").append(creditBaseModels.get(index).taskId);
                }

                Uri uri = CreditDBProvider.a(context, 100);
                // The ids are ints, so joining them into the clause text yields only digits and
                // commas.
                deleted = context.getContentResolver().delete(uri, " task_id not in (" + buffer.toString() + ") ", null);

            } catch (Exception e) {
            }
        }

        return deleted;
    }

    /**
     * delete from redpacket
     */
    public static int delRedPacketById(Context context, String rpktId) {
        if (TextUtils.isEmpty(rpktId)) {
            return -1;
        }

        try {
            Uri uri = CreditDBProvider.a(context, 100);
            int deletedNum = context.getContentResolver().delete(uri, "_rpkt_id=?", new
                    String[] {rpktId});
            return deletedNum;

        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * reset the completed cash red packet of the given task
     */
    public static int delRedPacketByTaskId(Context context, int taskId) {
        if (taskId <= 0) {
            return -1;
        }

        try {
            ContentValues values = new ContentValues();
            values.put("complete", Integer.valueOf(0));
            Uri uri = CreditDBProvider.a(context, 100);
            context.getContentResolver().update(uri, values, "task_id=? and complete=2 and _currency>0", new String[] {String.valueOf(taskId)});
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Compares only the fields declared in this class. Base fields such as name, credit, timestamp
     * and id, and awardInfo, do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CreditTaskModel that = (CreditTaskModel) o;

        if (taskId != that.taskId) {
            return false;
        }
        if (taskType != that.taskType) {
            return false;
        }
        if (times != that.times) {
            return false;
        }
        if (interval != that.interval) {
            return false;
        }
        if (auto != that.auto) {
            return false;
        }
        if (completeState != that.completeState) {
            return false;
        }
        if (sort != that.sort) {
            return false;
        }
        if (completeNum != that.completeNum) {
            return false;
        }
        if (limitNum != that.limitNum) {
            return false;
        }
        if (unReceiveScore != that.unReceiveScore) {
            return false;
        }
        // Float.compare treats 0.0f and -0.0f as different, and NaN as equal to itself.
        if (Float.compare(that.boon, boon) != 0) {
            return false;
        }
        if (currency != that.currency) {
            return false;
        }
        if (description != null ? !description.equals(that.description) : that.description != null) {
            return false;
        }
        if (img != null ? !img.equals(that.img) : that.img != null) {
            return false;
        }
        if (redpacketId != null ? !redpacketId.equals(that.redpacketId) : that.redpacketId != null) {
            return false;
        }
        if (cashSymbol != null ? !cashSymbol.equals(that.cashSymbol) : that.cashSymbol != null) {
            return false;
        }
        return cashShow != null ? cashShow.equals(that.cashShow) : that.cashShow == null;

    }

    /**
     * Uses the same fields as equals. The +0.0f test is also true for -0.0f, so both hash to 0,
     * which stays consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = taskId;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + taskType;
        result = 31 * result + (img != null ? img.hashCode() : 0);
        result = 31 * result + times;
        result = 31 * result + interval;
        result = 31 * result + auto;
        result = 31 * result + completeState;
        result = 31 * result + sort;
        result = 31 * result + completeNum;
        result = 31 * result + limitNum;
        result = 31 * result + unReceiveScore;
        result = 31 * result + (boon != +0.0f ? Float.floatToIntBits(boon) : 0);
        result = 31 * result + currency;
        result = 31 * result + (redpacketId != null ? redpacketId.hashCode() : 0);
        result = 31 * result + (cashSymbol != null ? cashSymbol.hashCode() : 0);
        result = 31 * result + (cashShow != null ? cashShow.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CreditTaskModel{");
        sb.append("taskId=").append(taskId);
        sb.append(", description='").append(description).append('\'');
        sb.append(", taskType=").append(taskType);
        sb.append(", completeNum=").append(completeNum);
        sb.append(", limitNum=").append(limitNum);
        sb.append(", boon=").append(boon);
        sb.append(", currency=").append(currency);
        sb.append('}');
        return sb.toString();
    }

    /**
     * awardInfo must not be null, because its cashSymbol is read directly. Only the type, symbol
     * and award are set, and everything else keeps its defaults.
     */
    public static CreditTaskModel fromCheckInModel(AwardInfo awardInfo) {
        CreditTaskModel model = new CreditTaskModel();
        model.taskType = TYPE_REDPACK_CHECKIN;
        model.cashSymbol = awardInfo.cashSymbol;
        model.awardInfo = awardInfo;
        return model;
    }

    /**
     * The amount parameter becomes boon, and the type marks the model as a share red packet.
     */
    public static CreditTaskModel fromShare(int boon, float amount, String symbol) {
        CreditTaskModel model = new CreditTaskModel();
        model.taskType = TYPE_REDPACK_SHARE;
        model.boon = amount;
        model.cashSymbol = symbol;
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.taskId);
        dest.writeString(this.description);
        dest.writeInt(this.taskType);
        dest.writeString(this.img);
        dest.writeInt(this.times);
        dest.writeInt(this.interval);
        dest.writeInt(this.auto);
        dest.writeInt(this.completeState);
        dest.writeInt(this.sort);
        dest.writeInt(this.completeNum);
        dest.writeInt(this.limitNum);
        dest.writeInt(this.unReceiveScore);
        dest.writeFloat(this.boon);
        dest.writeInt(this.currency);
        dest.writeString(this.redpacketId);
        dest.writeString(this.cashSymbol);
        dest.writeString(this.cashShow);
        dest.writeLong(this.credit);
        dest.writeString(this.name);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.id);
    }

    /**
     * Mirrors writeToParcel step for step. A reordered read would put values into the wrong
     * fields.
     */
    public CreditTaskModel(Parcel in) {
        this.taskId = in.readInt();
        this.description = in.readString();
        this.taskType = in.readInt();
        this.img = in.readString();
        this.times = in.readInt();
        this.interval = in.readInt();
        this.auto = in.readInt();
        this.completeState = in.readInt();
        this.sort = in.readInt();
        this.completeNum = in.readInt();
        this.limitNum = in.readInt();
        this.unReceiveScore = in.readInt();
        this.boon = in.readFloat();
        this.currency = in.readInt();
        this.redpacketId = in.readString();
        this.cashSymbol = in.readString();
        this.cashShow = in.readString();
        this.credit = in.readLong();
        this.name = in.readString();
        this.timestamp = in.readLong();
        this.id = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR, which Android uses to rebuild models from parcels.
     */
    public static final Creator<CreditTaskModel> CREATOR = new CreditTaskModelCreator();
}
