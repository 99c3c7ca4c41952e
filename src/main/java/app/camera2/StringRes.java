package app.camera2;

/**
 * String ids in mutable static fields. Each field name matches its R.string entry, including
 * CameraSmalResolution as spelled.
 */
public abstract class StringRes {

	public static int NoCameras = R.string.NoCameras;
	public static int FlipCamera = R.string.FlipCamera;
	public static int CameraSmalResolution = R.string.CameraSmalResolution;
	public static int CameraHasSmallResolution = R.string.
			CameraHasSmallResolution;
	public static int CameraOpenError = R.string.CameraOpenError;

	public static int CameraErrorTryAgainReboot = R.string.
			CameraErrorTryAgainReboot;
	public static int Close = R.string.Close;
	public static int OK = R.string.OK;
	public static int flashAuto = R.string.flashAuto;
	public static int flashOn = R.string.flashOn;
	public static int flashOff = R.string.flashOff;
	public static int errorCapturePhoto = R.string.errorCapturePhoto;
	public static int noDiskSpace = R.string.noDiskSpace;
}
