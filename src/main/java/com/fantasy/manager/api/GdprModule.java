/*
 * Describes one consent module and its list of data items as objects that can be sent through an
 * Android Parcel. GdprModule writes its id, description list, necessary flag and then its items,
 * and each ModuleData writes its id, description and unnecessary flag. Both classes rebuild
 * themselves through their CREATOR fields by reading the same fields in the order they were
 * written. Any field added on one side must be added at the same position on the other.
 */
package com.fantasy.manager.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One consent module of a feature: its id, descriptions, whether it is necessary, and its data
 * items.
 */
public class GdprModule implements Parcelable {
    private String moduleId;
    private List<String> moduleDesc;
    /**
     * Starts true for objects built with the no-argument constructor; the parcel constructor
     * overwrites it with the flag that was written.
     */
    private boolean necessary = true;
    /**
     * Final and handed out by getDataList, so callers fill or change the module's items through
     * that live list rather than by replacing it.
     */
    private final ArrayList<ModuleData> dataList = new ArrayList<ModuleData>();

    public GdprModule() {
    }

    protected GdprModule(Parcel in) {
        moduleId = in.readString();
        // A list written as null comes back null here, so getModuleDesc can return null.
        moduleDesc = in.createStringArrayList();
        // Booleans travel as ints, written as 1 for true and 0 for false; any non-zero value reads
        // back as true.
        necessary = in.readInt() != 0;
        // Fills the empty list created by the field initializer, one ModuleData per item written
        // by writeTypedList.
        in.readTypedList(dataList, ModuleData.CREATOR);
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public List<String> getModuleDesc() {
        return moduleDesc;
    }

    public void setModuleDesc(List<String> moduleDesc) {
        this.moduleDesc = moduleDesc;
    }

    public boolean isNecessary() {
        return necessary;
    }

    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }

    public ArrayList<ModuleData> getDataList() {
        return dataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleId);
        dest.writeStringList(moduleDesc);
        dest.writeInt(necessary ? 1 : 0);
        dest.writeTypedList(dataList);
    }

    public static final Creator<GdprModule> CREATOR = new Creator<GdprModule>() {
        @Override
        public GdprModule createFromParcel(Parcel in) {
            return new GdprModule(in);
        }

        @Override
        public GdprModule[] newArray(int size) {
            return new GdprModule[size];
        }
    };

    /**
     * One data item: id, description, and whether it may be left out (unnecessary).
     */
    public static class ModuleData implements Parcelable {
        public String id;
        public String desc;
        public boolean unnecessary;

        public ModuleData() {
        }

        protected ModuleData(Parcel in) {
            id = in.readString();
            desc = in.readString();
            // Read third to match writeToParcel, where the flag goes out as 1 or 0.
            unnecessary = in.readInt() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(desc);
            dest.writeInt(unnecessary ? 1 : 0);
        }

        public static final Creator<ModuleData> CREATOR = new Creator<ModuleData>() {
            @Override
            public ModuleData createFromParcel(Parcel in) {
                return new ModuleData(in);
            }

            @Override
            public ModuleData[] newArray(int size) {
                return new ModuleData[size];
            }
        };
    }
}
