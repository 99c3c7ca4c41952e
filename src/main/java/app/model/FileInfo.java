/*
 * Gson model of a file's id, name, size, md5 and flags. Equality and hashing use only name, size
 * and md5, so id and flags never affect them. The transient hash field is skipped by Gson.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class FileInfo {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("size")
    public long size;
    @SerializedName("md5")
    public String md5;
    @SerializedName("flags")
    public int flags;
    public transient int hash;

    static {
        new FileInfoCompanion(null);
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        FileInfo file1 = other instanceof FileInfo ? (FileInfo) other : null;
        String ownName = this.name;
        String ownMd5 = this.md5;
        if(file1 != null) {
            String otherName = file1.name;
            // A null or empty own name makes this file unequal to every object except itself.
            if (ownName != null && ownName.length() != 0) {
                if (!Intrinsics.areEqual(ownName, otherName)) {
                    return false;
                }
            } else {
                return false;
            }

            if (this.size != file1.size) {
                return false;
            }

            String otherMd5 = file1.md5;
            // md5 counts only when it is non-empty. For example, two files named a.txt with size
            // 10 are equal when one md5 is null and the other is "".
            if (ownMd5 != null && ownMd5.length() != 0) {
                if (!(Intrinsics.areEqual(ownMd5, otherMd5))) {
                    return false;
                }
            } else if (otherMd5 != null && otherMd5.length() != 0) {
                return false;
            }

            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // An empty md5 hashes as null, so files that equals treats as matching also share a hash.
        return Objects.hash(this.name, this.size, (this.md5 == null || this.md5.length() == 0) ? null : this.md5);
    }
}
