/*
 * Holds a snapshot of one download's status, name, byte counts and control value for the main
 * thread and for passing in Parcels. It is filled from a DownloadInfo, refreshed by updateValues
 * for the same id, and written to and read from a Parcel in one fixed field order.
 */
package com.selvivo.browser.download_v2;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DownloadInfo;

/**
 * 主线程下载信息
 *
 */
public class DownloadTask implements Parcelable {
  public int mStatus;// 状态 onGoing,finish
  public String mFileName;
  public long mCurrentByte;// 当前完成大小
  public long mTotalByte;// 总大小
  public String mFailedMsg;// 失败原因
  public int mHttpCode;// 失败原因
  public long mId;// id

  /**
   * Copied from DownloadInfo.control and carried through Parcels and updates without being
   * interpreted here.
   */
  public int mControl;

  public DownloadTask() {

  }

  public DownloadTask(DownloadInfo downloadInfo) {
    mStatus = downloadInfo.status;
    mFileName = downloadInfo.fileName;
    mCurrentByte = downloadInfo.currentBytes;
    mTotalByte = downloadInfo.totalBytes;
    // DownloadInfo supplies no HTTP code or failure text, so these start as -1 and an empty
    // string.
    mHttpCode = -1;
    mFailedMsg = "";
    mId = downloadInfo.id;
    mControl = downloadInfo.control;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; changing one order without the
   * other would swap values between fields of the same type.
   */
  public DownloadTask(Parcel source) {
    mId = source.readLong();
    mStatus = source.readInt();
    mFailedMsg = source.readString();
    mHttpCode = source.readInt();
    mFileName = source.readString();
    mCurrentByte = source.readLong();
    mTotalByte = source.readLong();
    mControl = source.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(mId);
    dest.writeInt(mStatus);
    dest.writeString(mFailedMsg);
    dest.writeInt(mHttpCode);
    dest.writeString(mFileName);
    dest.writeLong(mCurrentByte);
    dest.writeLong(mTotalByte);
    dest.writeInt(mControl);
  }

  public static final Creator<DownloadTask> CREATOR = new Creator() {
    @Override
    public Object createFromParcel(Parcel source) {
      return new DownloadTask(source);
    }

    @Override
    public Object[] newArray(int size) {
      return new DownloadTask[size];
    }
  };

  public void updateValues(DownloadInfo downloadInfo) {
    // Null input or a different id is ignored, so a task never takes another download's values;
    // mHttpCode and mFailedMsg keep their current values.
    if(downloadInfo != null && downloadInfo.id == mId) {
      mStatus = downloadInfo.status;
      mFileName = downloadInfo.fileName;
      mCurrentByte = downloadInfo.currentBytes;
      mTotalByte = downloadInfo.totalBytes;
      mControl = downloadInfo.control;
    }
  }

  @Override
  public String toString() {
    // mTotalByte and mControl are not included in this text.
    return "mId = " + mId
            + ", mFileName=" + mFileName
            + ", mStatus=" + mStatus
            + ", mFailMsg=" + mFailedMsg
            + ", httpCode=" + mHttpCode
            + ", currentByte=" + mCurrentByte;
  }
}
