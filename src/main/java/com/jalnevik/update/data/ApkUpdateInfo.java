/*
 * Carries one update offer for a package: target version, dialog texts, link, download and
 * checksum fields, bit flags and the installed PackageInfo, and moves between components as a
 * Parcelable. The link field drives routing. The is*Link and has* checks test its prefix, and
 * getMarketUrl and getWebViewUrl turn it into the URI to open, falling back to a market details
 * URL built from packageName. The flag getters each test one bit of flags, and checkInstallStatus
 * combines the install bit with a permission check and the manager's config.
 */
package com.jalnevik.update.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalnevik.update.core.UpdateManager;

import java.util.Locale;

import unnamed.PermissionUtils;

/**
 * Only flags and timestamp can change after construction; every other field is final, so copy()
 * gives a holder whose flags and timestamp can change without touching the original.
 */
public class ApkUpdateInfo implements Parcelable {
    /**
     * 更新标题
     */
    public final String title;

    /**
     * 应用包名
     */
    public final String packageName;

    /**
     * 目标的新版本versionCode
     */
    public final int versionCode;

    /**
     * 目标的新版本versionName
     */
    public final String versionName;

    /**
     * 一些配置信息
     */
    public int flags;

    /**
     * 弹框样式，标题和描述
     */
    public final String updateTitle;
    public final String changelog;

    /**
     * 新版本包的跳转链接
     */
    public final String link;

    /**
     * 新包的大小
     */
    public final int apkSize;

    /**
     * 备注字段
     */
    public final String extraInfo;

    /**
     * 新包的下载地址
     */
    public final String downloadUrl;

    /**
     * 包的文件名
     */
    public final String fileName;

    /**
     * 包的相对路径
     */
    public final String filePath;

    /**
     * MD5 用于下载后校验
     */
    public final String fileMd5;

    /**
     * SHA256 用于下载后校验
     */
    public final String sha256;

    /**
     * 签名字段
     */
    public final String signature;

    /**
     * apk包的下载渠道号
     */
    public final String channel;

    /**
     * 附加字段
     */
    public final String extension;

    /**
     * 包的来源跟踪
     */
    public final String sourceTag;

    /**
     * 备用地址
     */
    public final String fallbackUrl;

    /**
     * 本地安装的app的信息
     */
    public final PackageInfo installedInfo;

    /**
     * 更新时间戳
     */
    public long timestamp;

    /**
     * Rebuilds instances through the Parcel constructor, which is what lets getParcelableExtra in
     * the dialog wrapper return this type.
     */
    public static final Parcelable.Creator<ApkUpdateInfo> CREATOR = new Parcelable.Creator<ApkUpdateInfo>() {
        @Override
        public ApkUpdateInfo createFromParcel(Parcel in) {
            return new ApkUpdateInfo(in);
        }

        @Override
        public ApkUpdateInfo[] newArray(int size) {
            return new ApkUpdateInfo[size];
        }
    };

    // 支持的跳转链接前缀
    private final String[] urlSchemes = {
            "update://google-play?",
            "market://details?",
            "gwebview://details?",
            "update://download/",
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * place but not the other shifts every later value.
     */
    protected ApkUpdateInfo(Parcel in) {
        this.title = in.readString();
        this.packageName = in.readString();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.flags = in.readInt();
        this.fallbackUrl = in.readString();
        this.changelog = in.readString();
        this.apkSize = in.readInt();
        this.downloadUrl = in.readString();
        this.signature = in.readString();
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.fileMd5 = in.readString();
        this.updateTitle = in.readString();
        this.link = in.readString();
        this.sourceTag = in.readString();
        this.channel = in.readString();
        this.extension = in.readString();
        this.sha256 = in.readString();
        this.extraInfo = in.readString();
        this.timestamp = in.readLong();
        this.installedInfo = in.readParcelable(PackageInfo.class.getClassLoader());
    }

    public ApkUpdateInfo(String title, String packageName, int versionCode, String versionName, int flags,
                         String fallbackUrl, String changelog, int apkSize,
                         String downloadUrl, String signature, String filePath, String fileName, String fileMd5,
                         String updateTitle, String link, String sourceTag, String channel, String extension,
                         String sha256, String extraInfo, long timestamp, PackageInfo installInfo) {
        this.title = title;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.flags = flags;
        this.fallbackUrl = fallbackUrl;
        this.changelog = changelog;
        this.apkSize = apkSize;
        this.downloadUrl = downloadUrl;
        this.signature = signature;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileMd5 = fileMd5;
        this.updateTitle = updateTitle;
        this.link = link;
        this.sourceTag = sourceTag;
        this.channel = channel;
        this.extension = extension;
        this.sha256 = sha256;
        this.extraInfo = extraInfo;
        this.timestamp = timestamp;
        this.installedInfo = installInfo;
    }

    /**
     * Copies field by field; installedInfo is passed on as the same PackageInfo reference, not
     * duplicated.
     */
    public ApkUpdateInfo(ApkUpdateInfo myUpdateInfo) {
        this(myUpdateInfo.title, myUpdateInfo.packageName, myUpdateInfo.versionCode, myUpdateInfo.versionName,
                myUpdateInfo.flags, myUpdateInfo.fallbackUrl, myUpdateInfo.changelog, myUpdateInfo.apkSize,
                myUpdateInfo.downloadUrl, myUpdateInfo.signature, myUpdateInfo.filePath, myUpdateInfo.fileName, myUpdateInfo.fileMd5,
                myUpdateInfo.updateTitle, myUpdateInfo.link, myUpdateInfo.sourceTag, myUpdateInfo.channel,
                myUpdateInfo.extension, myUpdateInfo.sha256, myUpdateInfo.extraInfo, myUpdateInfo.timestamp, myUpdateInfo.installedInfo);
    }

    /**
     * 判断整形flag是不是有对应的flag bit
     *
     * @param flags 整数类型flag
     * @param bit   需要判断的位
     * @return 返回是否存在对应的位
     */
    private static boolean hasFlagBits(int flags, int bit) {
        // Requires every bit of the mask: flags 40 (8|32) gives true for 8 and for 32 but false
        // for 128, and a mask of 40 needs both bits set.
        return (flags & bit) == bit;
    }

    public boolean isNewerThanInstalled() {
        // False when the package is not installed, since installedInfo is null then; a versionCode
        // of 12 over an installed 11 gives true.
        return installedInfo != null && versionCode > installedInfo.versionCode;
    }

    public boolean isMarketLink() {
        return !TextUtils.isEmpty(link) && link.startsWith("market://details?");
    }

    public boolean hasDownloadUrl() {
        return !TextUtils.isEmpty(link) && !"update://download/".equals(link)
                && !"update://plugin/".equals(link);
    }

    public boolean isGooglePlayLink() {
        return !TextUtils.isEmpty(link) && link.startsWith("update://google-play?");
    }

    public boolean isWebViewLink() {
        return !TextUtils.isEmpty(link) && link.startsWith("gwebview://details?");
    }

    public boolean hasGooglePlayUrl() {
        // The same prefix test as isGooglePlayLink with only a null guard; an empty link cannot
        // start with the prefix, so the two agree.
        return link != null && link.startsWith("update://google-play?");
    }

    public String getMarketUrl() {
        String url;
        if (!hasGooglePlayUrl()) {
            url = buildMarketUrl();
        } else {
            try {
                if ("update://google-play?".equals(link)) {
                    url = "market://details?id=" + packageName;
                } else {
                    url = "market://details?" + link.substring("update://google-play?".length());
                }
            } catch (Exception exception) {
                url = buildMarketUrl();
            }
        }

        return url;
    }

    public String getWebViewUrl() {
        String url;
        if (!isWebViewLink()) {
            // A link that is not a web view link yields a market details URL, not a web page.
            url = buildMarketUrl();
        } else {
            try {
                if (TextUtils.isEmpty(link)) {
                    url = fallbackUrl;
                } else {
                    url = link.replace("gwebview://details?", "");
                }
            } catch (Exception exception) {
                if (TextUtils.isEmpty(fallbackUrl)) {
                    url = buildMarketUrl();
                } else {
                    url = fallbackUrl;
                }
            }
        }

        return url;
    }

    private String buildMarketUrl() {
        return String.format(Locale.US, "market://details?id=%s", packageName);
    }

    public boolean isInstallable() {
        // Bits read by these getters are 1, 8, 16, 32, 64, 128, 256 and 512; bits 2 and 4 are not
        // tested here.
        return hasFlagBits(flags, 8);
    }

    public boolean isAutoDownload() {
        return hasFlagBits(flags, 128);
    }

    public boolean isForced() {
        return hasFlagBits(flags, 32);
    }

    public boolean isNotifiable() {
        return hasFlagBits(flags, 16);
    }

    public boolean isVisible() {
        return hasFlagBits(flags, 1);
    }

    public boolean isResumable() {
        return hasFlagBits(flags, 64);
    }

    public boolean isWifiOnly() {
        return hasFlagBits(flags, 256);
    }

    public boolean isPatch() {
        return hasFlagBits(flags, 512);
    }

    /**
     * 返回安装方式
     *
     * @param ctx 需要安装的应用上下文
     * @return 拥有INSTALL_PACKAGES权限时返回1，
     * 否则可安装且允许安装时返回2，
     * 其余返回0
     */
    public int checkInstallStatus(Context ctx) {
        boolean apkInstallable = this.isInstallable();
        boolean silentInatll = PermissionUtils.checkPermission(ctx, "android.permission.INSTALL_PACKAGES") == PackageManager.PERMISSION_GRANTED;
        boolean allowApkInstall = UpdateManager.getInstance().getConfig().isAutoInstallAllowed(ctx);

        // 拥有系统安装权限
        if (silentInatll) {
            // The permission check comes first, so a holder of INSTALL_PACKAGES gets 1 even when
            // the installable bit is clear.
            return 1;
        }

        // 可安装且允许安装
        if (apkInstallable && allowApkInstall) {
            // Flags containing 8 and a config that allows auto install give 2; if either is
            // missing the result is 0.
            return 2;
        }
        return 0;
    }

    @Override
    public String toString() {
        // Returns Object's class@hash form, not any field values.
        return super.toString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.packageName);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        // The parameter flags shadows the field: this.flags writes the update flags, while the
        // bare flags passed to writeParcelable below are the Parcelable write flags.
        dest.writeInt(this.flags);
        dest.writeString(this.fallbackUrl);
        dest.writeString(this.changelog);
        dest.writeInt(this.apkSize);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.signature);
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        dest.writeString(this.fileMd5);
        dest.writeString(this.updateTitle);
        dest.writeString(this.link);
        dest.writeString(this.sourceTag);
        dest.writeString(this.channel);
        dest.writeString(this.extension);
        dest.writeString(this.sha256);
        dest.writeString(this.extraInfo);
        dest.writeLong(this.timestamp);
        dest.writeParcelable(this.installedInfo, flags);
    }

    /**
     * Goes through the copy constructor, so installedInfo is shared with this instance.
     */
    public ApkUpdateInfo copy() {
        return new ApkUpdateInfo(this);
    }
}
