package app.model;

/**
 * One runtime permission the app asks for (App.permissions, indexed as App.permissionOrder and
 * AppUtils.permissionName index them): its name, and when asking again is due.
 */
public final class PermissionState {
    /** The Android permission name, also sent in "&no_perm=". */
    public final String permission;

    /** Elapsed realtime after which the permission may be asked for again; 0 when no retry is pending. */
    public long retryAt;

    public PermissionState(String permission) {
        this.permission = permission;
    }
}
