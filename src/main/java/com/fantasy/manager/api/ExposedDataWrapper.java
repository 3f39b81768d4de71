/*
 * Carries one feature's id, its GdprModule list and the texts and select-one flag of its consent
 * screen across components as a Parcelable. Instances come from getInstance() or CREATOR. The
 * module list is final and handed out as it is, so callers fill it through getModuleList().
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.fantasy.manager.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The consent data of one feature (its modules) with the texts of its consent screen.
 */
public class ExposedDataWrapper implements Parcelable {
    private String featureId;
    /**
     * getModuleList returns this list itself, so changes made through it change the wrapper.
     */
    private final ArrayList<GdprModule> moduleList = new ArrayList<GdprModule>();
    private String title;
    private String subTitle;
    private String positiveButton;
    private String negativeButton;
    private boolean forceSelectOne;

    /**
     * Private, so outside code creates instances through getInstance().
     */
    private ExposedDataWrapper() {
    }

    /**
     * A new, empty wrapper.
     */
    public static ExposedDataWrapper getInstance() {
        return new ExposedDataWrapper();
    }

    protected ExposedDataWrapper(Parcel in) {
        featureId = in.readString();
        // Reads the modules into the list created with the field.
        in.readTypedList(moduleList, GdprModule.CREATOR);
        title = in.readString();
        subTitle = in.readString();
        positiveButton = in.readString();
        negativeButton = in.readString();
        // The flag travels as an int, 1 for true and 0 for false.
        forceSelectOne = in.readInt() != 0;
    }

    /**
     * Returns this so calls can be chained; the other setters return nothing.
     */
    public ExposedDataWrapper setFeatureId(String featureId) {
        this.featureId = featureId;
        return this;
    }

    public String getFeatureId() {
        return featureId;
    }

    public ArrayList<GdprModule> getModuleList() {
        return moduleList;
    }

    /**
     * Drops every module with this id.
     */
    public void removeModuleId(String moduleId) {
        Iterator<GdprModule> iterator = moduleList.iterator();
        while (iterator.hasNext()) {
            GdprModule module = iterator.next();
            // A null id removes nothing; every module with a matching id is removed, not only the
            // first.
            if (moduleId != null && moduleId.equals(module.getModuleId())) {
                iterator.remove();
            }
        }
    }

    /**
     * When set, the consent screen accepts agreement only with at least one item selected.
     */
    public void forceUserSelectAtLeastOneItem(boolean force) {
        this.forceSelectOne = force;
    }

    public boolean isForceUserSelectAtLeastOneItem() {
        return forceSelectOne;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    public String getNegativeButton() {
        return negativeButton;
    }

    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads; adding or moving a field means
        // changing both.
        dest.writeString(featureId);
        dest.writeTypedList(moduleList);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(positiveButton);
        dest.writeString(negativeButton);
        dest.writeInt(forceSelectOne ? 1 : 0);
    }

    /**
     * Android finds a Parcelable's factory through this public static field named CREATOR.
     */
    public static final Creator<ExposedDataWrapper> CREATOR = new Creator<ExposedDataWrapper>() {
        @Override
        public ExposedDataWrapper createFromParcel(Parcel in) {
            return new ExposedDataWrapper(in);
        }

        @Override
        public ExposedDataWrapper[] newArray(int size) {
            return new ExposedDataWrapper[size];
        }
    };
}
