/*
 * Holds one update's metadata (package, version, SDK bounds, checksums, file location, size,
 * timestamp and notes) as immutable public fields. It is built from a Bundle of named keys or from
 * explicit values, and travels as a Parcelable whose fields are written in a fixed order. isValid
 * decides whether a record describes a usable download for this device, while equals and hashCode
 * identify an update by package, checksum and modification stamp only.
 */
package app.update;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.sound.ParcelCreator;

public final class DownloadEvent implements Parcelable
{
  public DownloadEvent(Bundle bundle)
  {
    // Missing keys fall back to null strings and zero numbers, which isValid later rejects; the
    // SDK versions are read from the bundle as longs and narrowed to int here.
    this(bundle.getString("packageName", null),
        bundle.getLong("versionCode", 0L),
        bundle.getString("versionName", null),
        (int) bundle.getLong("minSdkVersion", 0L),
        (int) bundle.getLong("targetSdkVersion", 0L),
        bundle.getString("checksum", null),
        bundle.getString("signaturesChecksums", null),
        bundle.getString("filePath", null),
        bundle.getLong("fileSize", 0L),
        bundle.getString("lastModified", null),
        bundle.getString("whatsNew", null));
  }

  public DownloadEvent(final String packageName,
                final long versionCode, final String versionName,
                final int minSdkVersion, final int targetSdkVersion,
                final String checksum, final String signatures,
                final String filePath, final long fileSize,
                final String lastModified, final String notes)
  {
    super();
    this.packageName = packageName;
    this.versionCode = versionCode;
    this.versionName = versionName;
    this.minSdkVersion = minSdkVersion;
    this.targetSdkVersion = targetSdkVersion;
    this.checksum = checksum;
    this.signaturesChecksums = signatures;
    this.filePath = filePath;
    this.fileSize = fileSize;
    this.lastModified = lastModified;
    this.whatsNew = notes;
  }

  @Override
  public final int describeContents()
  {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags)
  {
    // Fields are written in one fixed order with matching types; whatever reads the parcel has to
    // consume them in exactly this order, so adding a field means changing both sides.
    out.writeString(packageName);
    out.writeLong(versionCode);
    out.writeString(versionName);
    out.writeInt(minSdkVersion);
    out.writeInt(targetSdkVersion);
    out.writeString(checksum);
    out.writeString(signaturesChecksums);
    out.writeString(filePath);
    out.writeLong(fileSize);
    out.writeString(lastModified);
    out.writeString(whatsNew);
  }

  public static final Parcelable.Creator<DownloadEvent> CREATOR;

  static
  {
    // Reading parcels is handed to a shared ParcelCreator built with the argument 26.
    CREATOR = new ParcelCreator(26);
  }

  public final String packageName;
  public final long versionCode;
  public final String versionName;
  public final int minSdkVersion;
  public final int targetSdkVersion;
  public final String checksum;
  public final String signaturesChecksums;
  public final String filePath;
  public final String lastModified;
  public final String whatsNew;
  public final long fileSize;

  public final boolean isValid()
  {
    // Every condition must hold: a record with minSdkVersion 30 on a device running SDK 29 is
    // rejected, as is one with versionCode 0, fileSize 0, or an empty checksum, path or signature
    // checksum.
    return (
        (minSdkVersion <= Build.VERSION.SDK_INT) &&
            (versionCode != 0) && (!TextUtils.isEmpty(checksum)) &&
            (!TextUtils.isEmpty(filePath)) &&
            (!TextUtils.isEmpty(signaturesChecksums)) &&
            (fileSize > 0L)
    );
  }

  @Override
  public final boolean equals(Object obj)
  {
    final DownloadEvent object2;
    final String checksum0;
    final String lastModified0;

    if (!(obj instanceof DownloadEvent))
      return false;
    object2 = (DownloadEvent) obj;
    // A null and an empty package name count as equal here, unlike checksum and lastModified
    // below, where null only matches null; version, path and size are not compared.
    if (TextUtils.isEmpty(packageName))
    {
      if (!TextUtils.isEmpty(object2.packageName))
        return false;
    }
    else if (!packageName.equals(object2.packageName))
    {
      return false;
    }
    checksum0 = checksum;
    if (checksum0 == null)
    {
      if (object2.checksum != null)
        return false;
    }
    else if (!checksum0.equals(object2.checksum))
    {
      return false;
    }
    lastModified0 = lastModified;
    if (lastModified0 == null)
    {
      if (object2.lastModified != null)
        return false;
    }
    else if (!lastModified0.equals(object2.lastModified))
    {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode()
  {
    // Sums the hashes of the two fields equals compares strictly, so equal events always hash
    // alike; a null field contributes 0.
    return (((checksum == null) ? 0 : checksum.hashCode()) + ((lastModified == null) ? 0 : lastModified.hashCode()));
  }
}
