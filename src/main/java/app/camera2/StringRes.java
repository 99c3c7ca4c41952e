/*
 * Mirrors string resource IDs from app.resources.StringIds, copied at class initialization, so
 * camera code here can refer to messages and labels locally.
 */
package app.camera2;

public abstract class StringRes {

	public static int NoCameras = app.resources.StringIds.NoCameras;
	public static int FlipCamera = app.resources.StringIds.FlipCamera;
	/**
	 * CameraSmalResolution and CameraHasSmallResolution are two distinct IDs, kept as separately
	 * named fields.
	 */
	public static int CameraSmalResolution = app.resources.StringIds.CameraSmalResolution;
	public static int CameraHasSmallResolution = app.resources.StringIds.
			CameraHasSmallResolution;
	public static int CameraOpenError = app.resources.StringIds.CameraOpenError;

	public static int CameraErrorTryAgainReboot = app.resources.StringIds.
			CameraErrorTryAgainReboot;
	public static int Close = app.resources.StringIds.Close;
	public static int OK = app.resources.StringIds.OK;
	/**
	 * These flash labels are string IDs, not the similarly named view IDs in IdRes.
	 */
	public static int flashAuto = app.resources.StringIds.flashAuto;
	public static int flashOn = app.resources.StringIds.flashOn;
	public static int flashOff = app.resources.StringIds.flashOff;
	public static int errorCapturePhoto = app.resources.StringIds.errorCapturePhoto;
	public static int noDiskSpace = app.resources.StringIds.noDiskSpace;
}
