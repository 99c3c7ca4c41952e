package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app under Robolectric, driven by actions, one a line (see README "Start"). Robolectric
 * creates the Application from the manifest (app.App); this class does the host's part only:
 * it starts activities from intents (the launcher's, and those the app starts), runs their
 * lifecycle, finishes and destroys them, delivers results, runs the app's services (ServiceHost),
 * passes taps, text and the back key, sets the device's place (as a GPS fix would),
 * lets time pass, and reports the screen. Run by {@link Start}, not by the test suite (its name
 * does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostContextShadow.class, HostActivityShadow.class})
public class AppSession {
    private static final String PACKAGE = "com.example.driver";

    /** One started activity: its controller, state, and who started it for a result. */
    private static final class Entry {
        ActivityController<? extends Activity> controller; // a new one when the activity is recreated
        final Intent intent;
        final Entry caller;
        final int requestCode;
        boolean resumed;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Intent intent, Entry caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final PrintStream out = System.out;
    private final List<Entry> stack = new ArrayList<>();
    private Application app;
    private int toastsShown;
    private final java.util.Set<String> notificationsShown = new java.util.HashSet<>();
    private long settleMillis = 300;
    /** After "home": the app is in the background (its screens stopped) until it starts an activity. */
    private boolean away;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        // The device's camera is there for the app (the user allowed it), as on a phone.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // Its back lens, as Camera2 reports it: JPEG sizes up to 12 megapixels (the camera action takes the shot).
        android.hardware.camera2.CameraCharacteristics lens = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        org.robolectric.shadows.ShadowCameraCharacteristics lensShadow = org.robolectric.shadow.api.Shadow.extract(lens);
        lensShadow.set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK);
        lensShadow.set(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, org.robolectric.shadows.StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new android.util.Size(4000, 3000)) // HAL_PIXEL_FORMAT_BLOB: what JPEG is inside
                .addOutputSize(0x21, new android.util.Size(1920, 1080)).build());
        shadowOf((android.hardware.camera2.CameraManager) app.getSystemService(android.content.Context.CAMERA_SERVICE)).addCamera("0", lens);
        // A navigator app is installed (one the app's NavigatorRegistry names), which takes its route links.
        ComponentName navigator = new ComponentName("ru.yandex.yandexnavi", "ru.yandex.yandexnavi.Navigator");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(navigator).exported = true;
        android.content.IntentFilter links = new android.content.IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("yandexnavi");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(navigator, links);
        // The app is installed signed, as from a package of its update source (the stand-in's signer).
        android.content.pm.PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature(standin.BackgroundServices.SIGNER)};
        if (installed.signingInfo == null) installed.signingInfo = ReflectionHelpers.callConstructor(android.content.pm.SigningInfo.class);
        ((org.robolectric.shadows.ShadowSigningInfo) org.robolectric.shadow.api.Shadow.extract(installed.signingInfo)).setSignatures(installed.signatures);
        out.println("app: " + app.getClass().getName() + " (" + app.getPackageName() + "), app.server="
                + System.getProperty("app.server"));
        String script = System.getProperty("start.script", "-");
        try (BufferedReader in = script.equals("-")
                ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
                : Files.newBufferedReader(Paths.get(script), StandardCharsets.UTF_8)) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                out.println("> " + line);
                boolean more = true;
                try {
                    more = act(line);
                } catch (Throwable t) {
                    out.println("! " + describe(t));
                }
                settle(settleMillis);
                report();
                if (!more) break;
            }
        } finally {
            for (int i = stack.size() - 1; i >= 0; i--) end(stack.get(i));
            stack.clear();
            ServiceHost.stopAll();
        }
    }

    // ---- actions ----

    /** Runs one action; false ends the session. */
    private boolean act(String line) throws Exception {
        List<String> words = split(line);
        String verb = words.get(0).toLowerCase();
        String arg = words.size() > 1 ? words.get(1) : null;
        switch (verb) {
            case "launch": {
                // As the home screen does: the manifest's MAIN/LAUNCHER activity, in a new task.
                Intent intent = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
                if (intent == null) {
                    intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                start(intent, null, -1);
                return true;
            }
            case "start": {
                need(arg, "start <activity class>");
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(PACKAGE, arg)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                start(intent, null, -1);
                return true;
            }
            case "tap": {
                need(arg, "tap <#id | text>");
                if (ComposeNodes.tap(windows(), arg)) return true; // a node of a Compose screen
                tap(findWaiting(arg));
                return true;
            }
            case "hold": {
                // A long press: the innermost view around it that takes long clicks.
                View v = findWaiting(need(arg, "hold <#id | text>"));
                while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performLongClick();
                return true;
            }
            case "drag": {
                // A finger put on the view's middle (its visible part), moved dy pixels (negative: up) in
                // steps, held still, then lifted; the events go through the view's window as a touch does,
                // so a list or scroll view around the view scrolls (no fling) and a wheel turns.
                View v = findWaiting(need(arg, "drag <#id | text> <dy>"));
                float dy = Float.parseFloat(need(words.size() > 2 ? words.get(2) : null, "drag <#id | text> <dy>"));
                Rect shown = new Rect();
                v.getGlobalVisibleRect(shown);
                int steps = Math.max(1, (int) Math.ceil(Math.abs(dy) / 10));
                long down = SystemClock.uptimeMillis();
                for (int i = 0; i <= steps + 2; i++) {
                    int a = i == 0 ? MotionEvent.ACTION_DOWN : i == steps + 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    MotionEvent e = MotionEvent.obtain(down, down + 16L * Math.min(i, steps) + (i > steps ? 200 : 0), a,
                            shown.exactCenterX(), shown.exactCenterY() + dy * Math.min(i, steps) / steps, 0);
                    v.getRootView().dispatchTouchEvent(e);
                    e.recycle();
                }
                return true;
            }
            case "type": {
                need(arg, "type <#id | text | hint> <text>");
                if (ComposeNodes.type(windows(), arg, words.size() > 2 ? String.join(" ", words.subList(2, words.size())) : "")) return true;
                View v = findWaiting(arg);
                if (!(v instanceof EditText)) throw new IllegalStateException("not a text field: " + name(v));
                EditText field = (EditText) v;
                field.requestFocus();
                String text = words.size() > 2 ? String.join(" ", words.subList(2, words.size())) : "";
                field.setText(text);
                field.setSelection(field.length());
                return true;
            }
            case "enter": {
                // The keyboard's action key (Done, Go, ...) on a field, or on the focused one.
                View v = arg != null ? find(arg) : focused();
                if (!(v instanceof TextView)) throw new IllegalStateException("no text field to press enter in");
                TextView field = (TextView) v;
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                return true;
            }
            case "back": {
                View root = topWindow();
                if (root == null) throw new IllegalStateException("no window");
                long now = SystemClock.uptimeMillis();
                root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                return true;
            }
            case "wait":
                settle(arg == null ? 1000 : Long.parseLong(arg));
                return true;
            case "advance":
                // Moves the app's clock on at once, running what falls due (no real time passes).
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(need(arg, "advance <ms>"))));
                host();
                return true;
            case "idle":
                idle();
                return true;
            case "screen":
                // Robolectric device qualifiers for activities started from now on, e.g. "w411dp-h891dp-xxhdpi".
                RuntimeEnvironment.setQualifiers(need(arg, "screen <qualifiers>"));
                return true;
            case "settle":
                settleMillis = Long.parseLong(need(arg, "settle <ms>"));
                return true;
            case "shot":
            case "screenshot":
                screenshot(new File(need(arg, "shot <file.png>")));
                return true;
            case "texts":
            case "print":
                report();
                return true;
            case "tree":
                for (View root : windows()) tree(root, "  ");
                return true;
            case "location": {
                // The device's place, as a GPS fix: "location 55.75 37.62", moving: "location 55.75 37.62 120" (km/h).
                String usage = "location <lat> <lon> [km/h]";
                double lat = Double.parseDouble(need(arg, usage));
                double lon = Double.parseDouble(need(words.size() > 2 ? words.get(2) : null, usage));
                location(lat, lon, words.size() > 3 ? Float.parseFloat(words.get(3)) / 3.6f : 0f);
                return true;
            }
            case "broadcast": {
                // A system broadcast, as the system sends it: "broadcast android.intent.action.MEDIA_MOUNTED file:///sdcard".
                Intent intent = new Intent(need(arg, "broadcast <action> [data uri]"));
                if (words.size() > 2) intent.setData(android.net.Uri.parse(words.get(2)));
                List<String> to = new ArrayList<>();
                for (android.content.pm.ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0)) to.add(r.activityInfo.name);
                if (to.isEmpty()) {
                    out.println("host: broadcast " + intent.getAction() + ": no receiver in this app");
                    return true;
                }
                // as the system runs a manifest receiver: a new instance, onReceive on the main thread
                // (Robolectric registers them by their actions alone, so a broadcast with data misses them)
                for (String name : to) ((android.content.BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
                idle();
                out.println("host: broadcast " + intent.getAction() + " delivered to " + String.join(", ", to));
                return true;
            }
            case "camera":
                // The device's camera takes this picture for the app's camera screen: "camera shot.jpg".
                camera(new File(need(arg, "camera <file.jpg>")));
                return true;
            case "home": {
                // The Home key: the home screen comes up, the app's top activity is paused and stopped.
                Entry top = top();
                if (top != null && top.resumed) top.controller.pause();
                if (top != null && !top.stopped) top.controller.stop();
                if (top != null) top.resumed = false;
                if (top != null) top.stopped = true;
                away = true;
                return true;
            }
            case "quit":
            case "exit":
                return false;
            default:
                throw new IllegalArgumentException("unknown action '" + verb
                        + "' (launch, start, tap, type, enter, back, wait, advance, idle, home, location, camera, broadcast, settle, screen, shot, texts, tree, quit)");
        }
    }

    /**
     * Sets the device's place as a GPS receiver would: location permission granted, the GPS
     * provider on, and a fresh fix that becomes its last known location and reaches its listeners.
     */
    private void location(double lat, double lon, float speed) {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5f);
        if (speed > 0f) fix.setSpeed(speed);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            // From Android 12 the system hands fixes to a listener as a batch (onLocationChanged(List)),
            // which Robolectric's simulateLocation does only for several fixes at once.
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            java.util.Set<android.location.LocationListener> told = new java.util.LinkedHashSet<>(shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER));
            told.addAll(shadowOf(manager).getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER));
            for (android.location.LocationListener listener : told) listener.onLocationChanged(java.util.List.of(new Location(fix)));
        } else {
            shadowOf(manager).simulateLocation(fix);
        }
        idle();
    }

    /**
     * Plays the device's camera for the app's camera screen (app.camera3.BaseCameraActivity, on
     * top): the picture is written where the screen asked CameraX to save the shot (its
     * resultFilePath), and the screen's own save callback (app.camera3.ImageSaveCallback) gets
     * the result as CameraX hands it on; the screen then shows the photo with its retake and save
     * buttons. Reached by name, so this class compiles whether or not the camera screen does.
     */
    private void camera(File picture) throws Exception {
        Entry top = top();
        Class<?> screen = Class.forName("app.camera3.BaseCameraActivity");
        if (top == null || !screen.isInstance(top.activity())) throw new IllegalStateException("the camera screen is not showing");
        Activity activity = top.activity();
        String path = ReflectionHelpers.getField(activity, "resultFilePath");
        if (path == null) throw new IllegalStateException("the camera screen has no file to write");
        File target = new File(path);
        Files.copy(picture.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        androidx.camera.core.ImageCapture.OnImageSavedCallback callback = (androidx.camera.core.ImageCapture.OnImageSavedCallback)
                Class.forName("app.camera3.ImageSaveCallback").getConstructor(screen).newInstance(activity);
        callback.onImageSaved(new androidx.camera.core.ImageCapture.OutputFileResults(android.net.Uri.fromFile(target)));
        idle();
    }

    private static String need(String arg, String usage) {
        if (arg == null) throw new IllegalArgumentException("usage: " + usage);
        return arg;
    }

    /** Words split on spaces; "double quotes" keep spaces. */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder w = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (c == ' ' && !quoted) {
                if (any) words.add(w.toString());
                w.setLength(0);
                any = false;
            } else {
                w.append(c);
                any = true;
            }
        }
        if (any) words.add(w.toString());
        return words;
    }

    private void tap(View v) {
        if (!v.isEnabled()) out.println("(note: " + name(v) + " is disabled)");
        // A touch goes to the innermost view that takes clicks; a list row goes to its list.
        View target = v;
        while (target != null && !target.isClickable() && !(target.getParent() instanceof AdapterView)) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target != null && !target.isClickable() && target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
            return;
        }
        if (target == null) target = v;
        target.performClick();
    }

    // ---- the host's part: activities ----

    /** Starts an activity from an intent as the system would, on top of the caller's task. */
    private void start(Intent intent, Entry caller, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ActivityInfo info = resolve(intent);
            if (info == null) {
                out.println("host: nothing in this app handles " + intent + (intent.getData() != null ? " data " + intent.getData() : ""));
                return;
            }
            component = new ComponentName(info.packageName, info.name);
        }
        if (!PACKAGE.equals(component.getPackageName())) {
            out.println("host: intent for another app, not followed: " + intent + (intent.getData() != null ? " data " + intent.getData() : ""));
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName(), false, getClass().getClassLoader()).asSubclass(Activity.class);
        } catch (Throwable t) {
            out.println("host: can't start " + component.getClassName() + ": " + describe(t));
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Entry e : stack) e.activity().finish();
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            int at = -1;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.activity().getClass() == type && !e.activity().isFinishing()) {
                    at = i;
                    break;
                }
            }
            if (at >= 0) {
                for (int i = at + 1; i < stack.size(); i++) stack.get(i).activity().finish();
                Entry same = stack.get(at);
                if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    finishFinished();
                    same.controller.newIntent(intent);
                    return;
                }
                same.activity().finish();
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            Entry top = top();
            if (top != null && top.activity().getClass() == type) {
                top.controller.newIntent(intent);
                return;
            }
        }
        Entry below = top();
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        Entry entry;
        try {
            entry = new Entry(Robolectric.buildActivity(type, intent), intent, caller, requestCode);
            away = false; // an activity the app starts comes to the front
            stack.add(entry);
            entry.controller.create().start().postCreate(null).resume().visible().topActivityResumed(true);
            entry.resumed = true;
            entry.activity().dispatchEnterAnimationComplete();
        } catch (Throwable t) {
            out.println("host: " + component.getClassName() + " failed to start: " + describe(t));
            if (!stack.isEmpty() && stack.get(stack.size() - 1).intent == intent) stack.remove(stack.size() - 1);
            if (below != null && !below.activity().isFinishing()) {
                below.controller.resume();
                below.resumed = true;
            }
            return;
        }
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    private ActivityInfo resolve(Intent intent) {
        android.content.pm.ResolveInfo ri = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return ri == null ? null : ri.activityInfo;
    }

    private final java.util.Set<ShadowActivity.PermissionsRequest> permissionsAnswered =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /**
     * The system's permission dialog, answered as a user tapping "Allow": the permissions the top
     * activity asked for (Activity.requestPermissions) are granted, and its onRequestPermissionsResult runs.
     */
    private boolean answerPermissions() {
        Entry top = top();
        if (top == null || top.activity().isFinishing()) return false;
        ShadowActivity.PermissionsRequest asked = shadowOf(top.activity()).getLastRequestedPermission();
        if (asked == null || !permissionsAnswered.add(asked)) return false;
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        out.println("host: allowed " + String.join(", ", asked.requestedPermissions) + " for " + top.activity().getClass().getName());
        top.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return true;
    }

    /**
     * Rebuilds the activities that called recreate() (HostActivityShadow), as Android does: the
     * state is saved, the activity destroyed, and a new one of the same intent created with that
     * state, back to where the old one was (resumed if it was).
     */
    private boolean recreateAsked() {
        boolean changed = false;
        while (!HostActivityShadow.recreating.isEmpty()) {
            Activity old = HostActivityShadow.recreating.remove(0);
            Entry e = null;
            for (Entry each : stack) if (each.activity() == old) e = each;
            if (e == null || old.isFinishing() || old.isDestroyed()) continue;
            android.os.Bundle state = new android.os.Bundle();
            boolean wasResumed = e.resumed, wasStopped = e.stopped;
            if (e.resumed) e.controller.pause();
            if (!e.stopped) e.controller.stop();
            e.controller.saveInstanceState(state).destroy();
            e.controller = Robolectric.buildActivity(old.getClass(), e.intent);
            e.controller.create(state).start().restoreInstanceState(state).postCreate(state);
            if (wasResumed) e.controller.resume().visible().topActivityResumed(true);
            else if (!wasStopped) e.controller.visible();
            else e.controller.stop();
            out.println("host: " + old.getClass().getName() + " recreated");
            changed = true;
        }
        return changed;
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Follows what the app asked of the system: activities started and finished. */
    private void host() {
        ShadowApplication system = shadowOf(app);
        for (int round = 0; round < 50; round++) {
            boolean changed = finishFinished();
            changed |= ServiceHost.pump();
            changed |= answerPermissions();
            changed |= recreateAsked();
            ShadowActivity.IntentForResult next = system.getNextStartedActivityForResult();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                system.getNextStartedActivity(); // the system's permission dialog: answered by answerPermissions
            } else if (next != null) {
                system.getNextStartedActivity(); // the same start, kept in a second list
                Entry caller = top();
                start(next.intent, caller, next.requestCode);
                changed = true;
            }
            if (!changed) break;
            idle();
        }
        Entry top = top();
        if (top != null && !top.resumed && !away && !top.activity().isFinishing()) {
            if (top.stopped) {
                top.controller.restart();
                top.stopped = false;
            }
            top.controller.resume().topActivityResumed(true);
            top.resumed = true;
        }
    }

    /** Ends every finished activity; the one under a finished top gets its result and resumes. */
    private boolean finishFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.activity().isFinishing() && !e.activity().isDestroyed()) continue;
            changed = true;
            stack.remove(i);
            if (e.resumed) {
                e.controller.pause();
                e.resumed = false;
            }
            if (e.caller != null && e.requestCode >= 0 && stack.contains(e.caller)) {
                ShadowActivity result = shadowOf(e.activity());
                try {
                    shadowOf(e.caller.activity()).receiveResult(e.intent, result.getResultCode(), result.getResultIntent());
                } catch (Throwable t) {
                    shadowOf(e.caller.activity()).callOnActivityResult(e.requestCode, result.getResultCode(), result.getResultIntent());
                }
            }
            if (i == stack.size() && !stack.isEmpty()) {
                Entry under = top();
                if (!under.activity().isFinishing()) {
                    if (under.stopped) {
                        under.controller.restart();
                        under.stopped = false;
                    }
                    under.controller.resume().topActivityResumed(true);
                    under.resumed = true;
                }
            }
            end(e);
        }
        if (changed && stack.isEmpty()) out.println("host: no activity left");
        return changed;
    }

    private void end(Entry e) {
        try {
            if (e.resumed) e.controller.pause();
            if (!e.stopped) e.controller.stop();
            if (!e.activity().isDestroyed()) e.controller.destroy();
        } catch (Throwable t) {
            out.println("host: " + e.activity().getClass().getName() + " failed to stop: " + describe(t));
        }
        e.resumed = false;
        e.stopped = true;
    }

    // ---- time ----

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Frames wait for the clock (ShadowChoreographer paused in run()); the frames due now are
        // drawn, at most 10, so an endless animation (Compose's) cannot hold the session.
        for (int i = 0; i < 10 && ShadowChoreographer.getNextVsyncTime() > SystemClock.uptimeMillis(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    /** Lets ms pass in real time and on the app's clock alike, so replies from the server land. */
    private void settle(long ms) throws InterruptedException {
        long end = System.nanoTime() + ms * 1_000_000L;
        long last = System.nanoTime();
        do {
            host();
            idle();
            watchPlayers();
            Thread.sleep(10);
            // the app's clock moves on as much as real time did (at least 10 ms)
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(Math.max(10_000_000L, now - last)));
            last = now;
            watchPlayers();
        } while (System.nanoTime() < end);
        host();
        idle();
    }

    // ---- the screen ----

    /** The window roots (the top activity, dialogs, popups), bottom to top, that are visible. */
    private List<View> windows() {
        if (away) return new ArrayList<>(); // the home screen: none of the app's windows shows
        List<View> covered = new ArrayList<>();
        for (int i = 0; i < stack.size() - 1; i++) covered.add(stack.get(i).activity().getWindow().peekDecorView());
        List<View> roots = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Activities under the top one are hidden, as the window manager hides them.
            if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow() && !covered.contains(v)) roots.add(v);
        }
        return roots;
    }

    private View topWindow() {
        List<View> roots = windows();
        return roots.isEmpty() ? null : roots.get(roots.size() - 1);
    }

    private View focused() {
        View root = topWindow();
        return root == null ? null : root.findFocus();
    }

    /** As find, but as a user waits for a view still to come (a reply's dialog): up to 3 s. */
    private View findWaiting(String target) throws InterruptedException {
        for (long end = System.nanoTime() + 3_000_000_000L; ; settle(100)) {
            try {
                return find(target);
            } catch (IllegalStateException e) {
                if (System.nanoTime() > end) throw e;
            }
        }
    }

    /** "#name" is an id; otherwise an id name, else a text, hint or description (exact, then part). */
    private View find(String target) {
        List<View> roots = windows();
        boolean idOnly = target.startsWith("#");
        String key = idOnly ? target.substring(1) : target;
        int id = idOf(key);
        // The top window first (a dialog covers what is under it): its text beats an id below.
        for (int w = roots.size() - 1; w >= 0; w--) {
            for (int pass = 0; pass < (idOnly ? 1 : 3); pass++) {
                View found = search(roots.get(w), key, id, pass);
                if (found != null) return found;
            }
        }
        throw new IllegalStateException("no visible view " + target);
    }

    private int idOf(String name) {
        if (name.isEmpty() || !name.matches("[A-Za-z_][A-Za-z0-9_.:/]*")) return 0;
        Resources r = app.getResources();
        if (name.startsWith("android:")) return r.getIdentifier(name.substring(8).replace("id/", ""), "id", "android");
        return r.getIdentifier(name, "id", PACKAGE);
    }

    /** pass 0: by id; 1: text equal; 2: text containing (ignoring case). */
    private View search(View v, String key, int id, int pass) {
        if (!v.isShown()) return null;
        if (pass == 0 ? id != 0 && v.getId() == id : matches(v, key, pass == 2)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = search(g.getChildAt(i), key, id, pass);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean matches(View v, String key, boolean part) {
        List<CharSequence> texts = new ArrayList<>();
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText());
            texts.add(((TextView) v).getHint());
        }
        texts.add(v.getContentDescription());
        for (CharSequence t : texts) {
            if (t == null || t.length() == 0) continue;
            String s = t.toString();
            if (part ? s.toLowerCase().contains(key.toLowerCase()) : s.equals(key)) return true;
        }
        return false;
    }

    private String name(View v) {
        String s = v.getClass().getSimpleName();
        if (v.getId() != View.NO_ID) {
            try {
                Resources r = app.getResources();
                s += "#" + ("android".equals(r.getResourcePackageName(v.getId())) ? "android:" : "")
                        + r.getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                s += "#0x" + Integer.toHexString(v.getId());
            }
        }
        return s;
    }

    /** After each action: the activity on top, the visible texts of each window, new toasts. */
    private void report() {
        Entry top = top();
        StringBuilder sb = new StringBuilder("activity: ");
        sb.append(top == null ? "(none)" : top.activity().getClass().getName()
                + (top.resumed ? "" : away ? " (in the background)" : " (not resumed)"));
        if (stack.size() > 1) sb.append("  [stack ").append(stack.size()).append(']');
        out.println(sb);
        List<View> roots = windows();
        for (int w = 0; w < roots.size(); w++) {
            View root = roots.get(w);
            if (roots.size() > 1) out.println("  window " + (w + 1) + (w == roots.size() - 1 ? " (top)" : "") + ":");
            texts(root, roots.size() > 1 ? "    " : "  ");
        }
        List<Toast> toasts = ShadowToastList.shown(app);
        for (; toastsShown < toasts.size(); toastsShown++) {
            out.println("  toast: \"" + ShadowToastList.text(toasts.get(toastsShown)) + "\"");
        }
        // New notifications in the status bar (title and text), each once.
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            android.os.Bundle x = n.extras;
            String line = "  notification: \"" + (x == null ? "" : x.getCharSequence(android.app.Notification.EXTRA_TITLE))
                    + "\" \"" + (x == null ? "" : x.getCharSequence(android.app.Notification.EXTRA_TEXT)) + "\"";
            if (notificationsShown.add(line)) out.println(line);
        }
        sounds();
        players();
        out.flush();
    }

    private final java.util.Map<String, String> playersHeard = new java.util.HashMap<>();
    private final java.util.Map<Object, Boolean> playersWatched = new java.util.IdentityHashMap<>();

    private final java.util.Map<String, String> playerMedia = new java.util.HashMap<>();
    private final StringBuilder playerLines = new StringBuilder();

    /** The driver service's players of downloaded sounds (DownloadPlayer): what each did since the last report. */
    private void players() {
        watchPlayers();
        out.print(playerLines);
        playerLines.setLength(0);
    }

    /**
     * Notes each change of what the sound players do, after every step of the main thread and
     * every event of a player, so a short state (a player paused while another plays) is not
     * missed; the app clears a player's items when it ends, so an ended player is shown with the
     * item it last held.
     */
    private void watchPlayers() {
        Object service = ServiceHost.service("service.DriverService");
        if (service == null) return;
        Object controller = ReflectionHelpers.getField(service, "soundsPlayer");
        for (String field : new String[] {"player", "backupPlayer"}) {
            com.google.android.exoplayer2.ExoPlayer p = ReflectionHelpers.getField(controller, field);
            if (p == null) continue;
            if (playersWatched.put(p, Boolean.TRUE) == null) p.addListener(new com.google.android.exoplayer2.Player.Listener() {
                @Override
                public void onEvents(com.google.android.exoplayer2.Player player, com.google.android.exoplayer2.Player.Events events) {
                    watchPlayers();
                }
            });
            com.google.android.exoplayer2.MediaItem item = p.getCurrentMediaItem();
            if (item != null) playerMedia.put(field, item.mediaId);
            int state = p.getPlaybackState();
            String now = (state == com.google.android.exoplayer2.Player.STATE_ENDED ? "ended "
                    : p.isPlaying() ? "playing " : state == com.google.android.exoplayer2.Player.STATE_IDLE ? "stopped "
                    : state == com.google.android.exoplayer2.Player.STATE_BUFFERING ? "loading " : "paused ")
                    + (item != null ? item.mediaId : playerMedia.getOrDefault(field, ""));
            if (!now.equals(playersHeard.put(field, now))) playerLines.append("  player: ").append(now).append('\n');
        }
    }

    private final java.util.Map<Object, Integer> soundsHeard = new java.util.IdentityHashMap<>();

    /** New plays of the app's sound pools (App.soundPlayer's): the raw sound or the file played. */
    private void sounds() {
        Object manager;
        try {
            manager = Class.forName("app.App").getField("soundPlayer").get(null);
        } catch (ReflectiveOperationException e) {
            return;
        }
        if (manager == null) return;
        for (String pool : new String[] {"primaryPool", "secondaryPool"}) {
            Object p = ReflectionHelpers.getField(manager, pool);
            if (p == null) continue;
            org.robolectric.shadows.ShadowSoundPool shadow = Shadow.extract(p);
            List<Object> played = new ArrayList<>((List<?>) ReflectionHelpers.getField(shadow, "playedSounds"));
            android.util.SparseIntArray res = ReflectionHelpers.getField(shadow, "idToRes");
            android.util.SparseArray<String> paths = ReflectionHelpers.getField(shadow, "idToPaths");
            Integer seen = soundsHeard.put(p, played.size());
            for (int i = seen == null ? 0 : seen; i < played.size(); i++) {
                int id = ((org.robolectric.shadows.ShadowSoundPool.Playback) played.get(i)).soundId;
                String path = paths.get(id);
                out.println("  sound: " + (path != null ? new File(path).getName()
                        : app.getResources().getResourceEntryName(res.get(id))));
            }
        }
    }

    private void texts(View v, String indent) {
        if (!v.isShown()) return;
        if (v instanceof androidx.compose.ui.platform.ViewRootForTest) ComposeNodes.print(out, (androidx.compose.ui.platform.ViewRootForTest) v, indent);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText();
            StringBuilder sb = new StringBuilder();
            if (text != null && text.length() > 0) {
                sb.append('"').append(text.toString().replace("\n", "\\n")).append('"');
            } else if (v instanceof EditText && t.getHint() != null) {
                sb.append("(empty, hint \"").append(t.getHint()).append("\")");
            } else if (v instanceof EditText) {
                sb.append("(empty)");
            }
            if (sb.length() > 0 || v instanceof Checkable) { // a check box without text: its state alone
                if (v instanceof Checkable) sb.append(sb.length() > 0 ? " " : "").append(((Checkable) v).isChecked() ? "[x]" : "[ ]");
                if (!v.isEnabled()) sb.append(" (disabled)");
                out.println(indent + name(v) + " " + sb);
            }
        } else if (v.getContentDescription() != null && v.isClickable()) {
            out.println(indent + name(v) + " (\"" + v.getContentDescription() + "\")");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), indent);
        }
    }

    private void tree(View v, String indent) {
        out.println(indent + name(v) + (v.isShown() ? "" : " (hidden)") + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tree(g.getChildAt(i), indent + "  ");
        }
    }

    /** The whole screen (all windows) as Android's screenshot does; else the top window drawn. */
    private void screenshot(File file) throws Exception {
        Bitmap bitmap = null;
        String how = "UiAutomation.takeScreenshot";
        try {
            // Robolectric's UiAutomation screenshot needs Java 21 (it calls List.getFirst).
            if (Runtime.version().feature() < 21) throw new UnsupportedOperationException("needs Java 21");
            UiAutomation ui = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().getUiAutomation();
            bitmap = ui.takeScreenshot();
        } catch (UnsupportedOperationException t) {
            // drawn below
        } catch (Throwable t) {
            out.println("(screenshot through UiAutomation failed: " + describe(t) + ")");
        }
        if (bitmap == null) {
            // Each window drawn where it sits on the screen, dimmed behind a dialog as Android does.
            how = "windows drawn";
            DisplayMetrics dm = app.getResources().getDisplayMetrics();
            bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            for (View root : windows()) {
                Rect frame = new Rect(0, 0, root.getWidth(), root.getHeight());
                ViewGroup.LayoutParams lp = root.getLayoutParams();
                if (lp instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
                    if ((wlp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                        canvas.drawColor(Color.argb(Math.round(wlp.dimAmount * 255), 0, 0, 0));
                    }
                    // A window smaller than the screen sits by its gravity (centred when it has none).
                    if (root.getWidth() < dm.widthPixels || root.getHeight() < dm.heightPixels) {
                        Gravity.apply(wlp.gravity != 0 ? wlp.gravity : Gravity.CENTER, root.getWidth(), root.getHeight(),
                                new Rect(0, 0, dm.widthPixels, dm.heightPixels), wlp.x, wlp.y, frame);
                    }
                }
                canvas.save();
                canvas.translate(frame.left, frame.top);
                root.draw(canvas);
                canvas.restore();
            }
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) throw new IllegalStateException("PNG encoding failed");
        }
        out.println("screenshot: " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + how + ")");
    }

    private static String describe(Throwable t) {
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        StringBuilder sb = new StringBuilder(t.toString());
        if (root != t) sb.append(" <- ").append(root);
        if (root instanceof ClassNotFoundException || root instanceof NoClassDefFoundError) return sb.toString();
        StackTraceElement[] st = root.getStackTrace();
        for (int i = 0; i < Math.min(4, st.length); i++) sb.append("\n    at ").append(st[i]);
        return sb.toString();
    }

    /** The toasts the app has shown, and their texts. */
    private static final class ShadowToastList {
        static List<Toast> shown(Application app) {
            return shadowOf(app).getShownToasts();
        }

        static String text(Toast toast) {
            try {
                Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
                if (text != null) return text.toString();
            } catch (Throwable ignored) {
                // not Robolectric's makeText: look in the toast's view
            }
            View v = toast.getView();
            if (v instanceof TextView) return ((TextView) v).getText().toString();
            if (v != null) {
                TextView t = v.findViewById(android.R.id.message);
                if (t != null) return t.getText().toString();
            }
            return "?";
        }
    }
}
