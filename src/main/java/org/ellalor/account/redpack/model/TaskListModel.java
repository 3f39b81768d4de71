/*
 * Holds the two task lists, daily and fisher, parsed from JSON arrays of CreditTaskModel entries
 * and passed as a Parcelable. A list stays null when its array is missing, and that null survives
 * parceling.
 */
package org.ellalor.account.redpack.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ellalor.credit.entity.CreditTaskModel;

import unnamed.TaskListModelCreator;

public class TaskListModel implements Parcelable {
    public List<CreditTaskModel> dailyTasks;
    public List<CreditTaskModel> fisherTasks;

    /**
     * A null object gives null. A missing or non-array key leaves its list null, while an empty
     * array gives an empty list; entries for which CreditTaskModel.parse returns null are skipped,
     * so list sizes can be smaller than the arrays.
     */
    public static TaskListModel parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TaskListModel taskListModel = new TaskListModel();
        JSONArray daily = jsonObject.optJSONArray("daily");
        if (daily != null) {
            taskListModel.dailyTasks = new ArrayList<>();
            int length = daily.length();
            for (int i = 0; i < length; i++) {
                CreditTaskModel taskModel = CreditTaskModel.parse(daily.optJSONObject(i));
                if (taskModel != null) taskListModel.dailyTasks.add(taskModel);
            }
        }
        JSONArray fisher = jsonObject.optJSONArray("fisher");
        if (fisher != null) {
            taskListModel.fisherTasks = new ArrayList<>();
            int length = fisher.length();
            for (int i = 0; i < length; i++) {
                CreditTaskModel taskModel = CreditTaskModel.parse(fisher.optJSONObject(i));
                if (taskModel != null) taskListModel.fisherTasks.add(taskModel);
            }
        }
        return taskListModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a null list as length -1, and createTypedArrayList turns that back
        // into null, so null and empty lists stay distinct; daily must be written and read first.
        dest.writeTypedList(this.dailyTasks);
        dest.writeTypedList(this.fisherTasks);
    }

    public TaskListModel() {
    }

    public TaskListModel(Parcel in) {
        this.dailyTasks = in.createTypedArrayList(CreditTaskModel.CREATOR);
        this.fisherTasks = in.createTypedArrayList(CreditTaskModel.CREATOR);
    }

    public static final Parcelable.Creator<TaskListModel> CREATOR = new TaskListModelCreator();
}
