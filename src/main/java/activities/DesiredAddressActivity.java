/*
 * Lets the user pick a desired address, either by searching for an address (typed or spoken) and
 * choosing a suggestion, or by switching areas on and off in a list, with a map panel alongside.
 * Three panels share one screen: the search panel, the areas panel and the map container. onClick,
 * onBackPressed and showAreasPanel move between them by changing visibility. onPostCreate builds
 * the panels, and only after that can onStartCheck send the one-time "areas" request. Search
 * requests are matched against AppSettings.syncCount and tracked by searchPending and searchRetry,
 * so that only one is in flight at a time. The screen ends with setResult(-1, ...) and either the
 * chosen areas or a picked address, always with the forced_desired_address flag.
 */
package activities;

import app.ui.ActionClickListener;
import app.ui.AddressDialogListener;
import app.ui.AddressPickerView;
import app.ui.AppSettings;
import app.ui.AreaAdapter;
import app.ui.AutocompleteAdapter;
import app.ui.BackPressAction;
import app.ui.ClickDispatcher;
import app.ui.DeferredAction;
import app.ui.InputWatcher2;
import app.ui.MapLocationOverlay;
import app.ui4.TypefaceHelper;
import app.ui.ResetDeleteAction;
import app.ui.ResponseHandler;
import app.ui.RowHolder;
import app.ui.SearchPanel;
import app.ui.UpdateCallback;
import app.ui.ViewUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.App;
import app.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import app.ui4.MainThread;
import app.ui4.TextFormat;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.model.DesiredArea;
import app.model.OrderNote;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.search.AddressNormalizer;
import kotlin.text.StringsKt;

import com.markupartist.android.widget.ActionBar;

import util.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DesiredAddressActivity extends MapActivity implements View.OnClickListener, UpdateCallback,
        AbsListView.OnScrollListener {
    public static final Integer skipValue = new Integer(StringIds.Skip);
    public static final Integer doneValue = new Integer(StringIds.Done);

    /**
     * The view returned for ResetDeleteAction mode 1 in setupActionBar. It starts hidden, is shown
     * by onBackPressed when the map is left with a partial selection, and is hidden again by
     * showAreasPanel.
     */
    public View actionResetView;
    /**
     * Comes from the intent extra or the restored bundle. It decides "forced=1"/"forced=0" in the
     * areas request, is saved across recreation, is copied into every result intent and, in
     * updateWindowState, permits a desired-address mode switch.
     */
    public boolean forcedDesiredAddress;
    /**
     * Visible only while App.mapStyle is a non-empty string (see updateWindowState).
     */
    public View actionMap;
    /**
     * Latches to true on the first areas request, so restarts of the same instance never enqueue
     * it again.
     */
    public boolean areasRequested;
    /**
     * A snapshot of the areas list. It is taken from the adapter on stop, or restored from the
     * saved bundle in onPostCreate, and it is null when neither source had any areas.
     */
    public DesiredArea[] areaItems;
    public ProgressBar progressBar;
    public SearchPanel searchPanel;
    public AddressPickerView areasPanel;
    public RowHolder mapHolder;
    /**
     * searchPending is true while one search request is awaiting its response. searchRetry records
     * that the text changed in the meantime, so the response handlers run the search again with
     * the current text instead of settling.
     */
    public boolean searchPending;
    public boolean searchRetry;
    /**
     * Together with lastSoftInputTime, these throttle the search field's keyboard.
     * lastSoftInputTime is the elapsed-realtime instant before which further show/hide calls are
     * ignored. softInputSuppressed remembers whether the last accepted call hid the keyboard.
     */
    public boolean softInputSuppressed;
    public long lastSoftInputTime;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout is set unless the screen is already finishing.
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            setContentViewSafe(LayoutIds.desired_address);
        }
    }

    @Override
    public final void onStartCheck() {
        super.onStartCheck();
        // searchPanel is non-null only after onPostCreate has built the panels. An onStart that
        // arrives earlier therefore skips the request, and onPostCreate calls this method again
        // once it has finished.
        if (contentViewSet && !isFinishing() && searchPanel != null && !areasRequested) {
            areasRequested = true;
            new ResponseHandler(this).enqueue(1, "areas",
                    forcedDesiredAddress ? "forced=1" : "forced=0");
        }
    }

    @Override
    public final void onStopCleanup() {
        super.onStopCleanup();
        // Copies the adapter's list into an array element by element. If no AreaAdapter is
        // attached, areaItems is reset to null, which discards any earlier snapshot.
        AddressPickerView p = areasPanel;
        DesiredArea[] items = null;
        if (p != null) {
            ListAdapter a = p.list.getAdapter();
            if (a instanceof AreaAdapter) {
                List<DesiredArea> list = ((AreaAdapter) a).areas;
                int size = list.size();
                items = new DesiredArea[size];
                for (int i = 0; i < size; ++i) {
                    items[i] = list.get(i);
                }
            }
        }
        areaItems = items;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one used for the speech-recognition intent started in onClick. Any
        // other request code goes to the superclass.
        if (requestCode == 1) { // speech recognition result
            SearchPanel sp = searchPanel;
            if (sp != null) {
                String lastSpokenQuery = BaseActivity2.getSpeechResult(resultCode, data);
                if (lastSpokenQuery != null) {
                    EditText et = sp.search;
                    et.setText(lastSpokenQuery);
                    int len = et.length();
                    // Places the cursor after the recognised text so that further typing appends
                    // to it.
                    et.setSelection(len);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onBackPressed() {
        SearchPanel sp = searchPanel;
        AreaAdapter aa = null;
        View p2 = sp != null ? sp.parent : null;
        // Back is resolved in layers. An open search panel closes and reveals the areas panel.
        // Otherwise an open map closes, restoring the action bar and areas panel. Otherwise, with
        // a partial selection, the user is asked to confirm the changes. Only when none of these
        // applies does the activity finish.
        if (p2 != null && p2.getVisibility() != View.GONE) {
            fromSearch$Second_DriverAndroid_4_6_363__ds0_globalRelease(p2);
            AddressPickerView ap = areasPanel;
            if (ap != null) {
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, ap.rootContainer);
            }
        } else {
            RowHolder rmh = mapHolder;
            View p = rmh != null ? rmh.container : null;
            if (p != null && p.getVisibility() != View.GONE) {
                ActionBar ab = actionBar;
                if (ab != null) {
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, ab);
                }
                ViewUtils.setVisibilityIfChanged(View.GONE, p);
                AddressPickerView ap = areasPanel;
                if (ap != null) {
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, ap.rootContainer);
                    ListAdapter a = ap.list.getAdapter();
                    if (a instanceof AreaAdapter) {
                        aa = (AreaAdapter) a;
                    }
                    // The reset action comes back only when the adapter reports a partial
                    // selection. showAreasPanel hid it when the map was opened.
                    if (aa != null && aa.hasPartialSelection()) {
                        View reset = actionResetView;
                        if (reset != null) {
                            ViewUtils.setVisibilityIfChanged(View.VISIBLE, reset);
                        }
                    }
                }
            } else {
                AddressPickerView ap = areasPanel;
                if (ap != null) {
                    ListAdapter a = ap.list.getAdapter();
                    AreaAdapter current = a instanceof AreaAdapter ? (AreaAdapter) a : null;
                    // With a partial selection, back never finishes directly. Either a
                    // confirmation dialog is queued, or, when no area's state differs from its
                    // value, the method returns and the screen stays open.
                    if (current != null && current.hasPartialSelection()) {
                        Resources r = getResources();
                        AddressPickerView ap2 = areasPanel;
                        if (ap2 != null) {
                            ListAdapter a2 = ap2.list.getAdapter();
                            if (a2 instanceof AreaAdapter) {
                                aa = (AreaAdapter) a2;
                            }
                            if (aa != null) {
                                StringBuilder sb = new StringBuilder();
                                boolean needsEnable = false;
                                boolean needsDisable = false;
                                int changedCount = 0;
                                // An area counts as changed only when value and state differ,
                                // in either direction. Its title is listed, or its name when the
                                // title is null.
                                for (DesiredArea area : aa.areas) {
                                    int savedState = area.value;
                                    if (savedState == 1 && area.state == 0) {
                                        if (sb.length() > 0) {
                                            sb.append(", ");
                                        }
                                        String title = area.title;
                                        if (title == null) {
                                            title = area.name;
                                        }
                                        sb.append(title);
                                        ++changedCount;
                                        needsDisable = true;
                                        continue;
                                    }
                                    if (savedState == 0 && area.state == 1) {
                                        if (sb.length() > 0) {
                                            sb.append(", ");
                                        }
                                        String title = area.title;
                                        if (title == null) {
                                            title = area.name;
                                        }
                                        sb.append(title);
                                        ++changedCount;
                                        needsEnable = true;
                                    }
                                }
                                // Choosing the wording. If areas change in both directions the
                                // action is Switch; if all changes are switch-ons it is Enable;
                                // otherwise it is Disable. Example: area A (value 1, state 0) and
                                // area B (value 0, state 1) set both flags and changedCount to 2,
                                // which gives Switch with the plural format and the list "A, B".
                                if (sb.length() > 0) {
                                    int actionRes = needsEnable && needsDisable ? StringIds.Switch
                                            : needsEnable ? StringIds.Enable : StringIds.Disable;
                                    String actionText = r.getString(actionRes);
                                    int fmtRes = changedCount > 1 ? StringIds.ActionWithDesiredAreasQstFmt
                                            : StringIds.ActionWithDesiredAreaQstFmt;
                                    String message = getString(fmtRes, actionText, sb);
                                    DialogBuilder b = DialogBuilderPool.obtain(message);
                                    b.positiveText = r.getString(StringIds.Yes);
                                    b.negativeText = r.getString(StringIds.Back);
                                    b.neutralText = r.getString(StringIds.No);
                                    // Yes and No get AddressDialogListener modes 0 and 1. Back has
                                    // no listener and only dismisses the dialog, so the screen
                                    // stays as it was.
                                    b.positiveListener = new AddressDialogListener(this, 0);
                                    b.neutralListener = new AddressDialogListener(this, 1);
                                    b.flags = -3;
                                    enqueueDialog(b);
                                }
                                return;
                            }
                        }
                        return;
                    }
                }
                // Reached when there is no areas panel, no AreaAdapter is attached, or the
                // selection is not partial.
                finish();
            }
        }
    }

    @Override
    public final void updateWindowState(int winState) {
        super.updateWindowState(winState);
        String mapStyle = App.mapStyle;
        // An empty map style is treated like a missing one. In that case the action-bar title is
        // cleared and the map action is hidden.
        if (mapStyle == null || mapStyle.length() <= 0) {
            mapStyle = null;
        }
        ActionBar ab = actionBar;
        if (ab != null) {
            ab.setTitle2(mapStyle);
        }
        View mapAction = actionMap;
        if (mapAction != null) {
            int vis = mapStyle == null ? View.GONE : View.VISIBLE;
            ViewUtils.setVisibilityIfChanged(vis, mapAction);
        }
        RowHolder rmh = mapHolder;
        // Retries a failed map load at zoom 13, but only while the map container is on screen, the
        // activity is not paused and no dialog is showing.
        if (rmh != null && rmh.container.getVisibility() == View.VISIBLE
                && mapError && !paused && currentDialog == null) {
            loadMap(13.0);
        }
        int f = App.serverShowDesiredAddress;
        // Applies the server's desired-address setting only when it differs from the local one and
        // this screen was opened in forced mode.
        if (f != App.showDesiredAddress && forcedDesiredAddress) {
            AppUtils.setDesiredAddressMode(f, this);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AddressPickerView p = areasPanel;
        if (p != null) {
            ListAdapter a = p.list.getAdapter();
            AreaAdapter aa = a instanceof AreaAdapter ? (AreaAdapter) a : null;
            if (aa != null) {
                // Saves a copy of the adapter list. The title is re-saved from the intent, so a
                // restored instance reads both values from the bundle instead of the intent.
                outState.putParcelableArrayList("areas", new ArrayList<>(aa.areas));
            }
        }
        outState.putBoolean("forced_desired_address", forcedDesiredAddress);
        outState.putString("title", getIntent().getStringExtra("title"));
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Nothing is built when the layout was never set, for example when onCreate found the
        // activity finishing. Every panel field then stays null, and the other handlers skip their
        // work.
        if (!contentViewSet) {
            return;
        }

        View.OnClickListener backListener = null;
        boolean isDesiredAddressMode;
        String title;
        // A fresh start reads the forced flag and title from the intent; a recreation reads them,
        // together with the saved areas, from the bundle. In both cases an empty title is
        // normalised to null.
        if (savedInstanceState == null) {
            Intent i = getIntent();
            if (i.getBooleanExtra("forced_desired_address", false)) {
                forcedDesiredAddress = true;
                isDesiredAddressMode = true;
            } else {
                isDesiredAddressMode = false;
            }
            title = i.getStringExtra("title");
            if (title == null || title.length() == 0) {
                title = null;
            }
        } else {
            Parcelable[] parcelables;
            // From API 34 the areas are read through the typed getter; older releases cast each
            // entry by hand.
            if (Build.VERSION.SDK_INT >= 34) {
                ArrayList<DesiredArea> saved = savedInstanceState.getParcelableArrayList("areas", DesiredArea.class);
                parcelables = saved != null ? saved.toArray(new DesiredArea[0]) : null;
            } else {
                ArrayList<Parcelable> saved = savedInstanceState.getParcelableArrayList("areas");
                Parcelable[] arr = saved != null ? saved.toArray(new Parcelable[0]) : null;
                if (arr != null) {
                    int len = arr.length;
                    // An empty saved list is treated the same as no list, so areaItems ends up
                    // null rather than an empty array.
                    if (len <= 0) {
                        arr = null;
                    }
                    if (arr != null) {
                        DesiredArea[] tmp = new DesiredArea[len];
                        for (int i = 0; i < len; ++i) {
                            tmp[i] = (DesiredArea) arr[i];
                        }
                        parcelables = tmp;
                    } else {
                        parcelables = null;
                    }
                } else {
                    parcelables = null;
                }
            }
            DesiredArea[] areas = (DesiredArea[]) parcelables;
            DesiredArea[] compacted;
            if (areas != null) {
                // Move the non-null entries to the front and drop the rest.
                int length = areas.length;
                int count = 0;
                for (int i = 0; i < length; ++i) {
                    DesiredArea area = areas[i];
                    if (area != null) {
                        // Example: [A, null, B] leaves A in place and then swaps B from index 2
                        // with the null at index 1, giving [A, B, null] and count 2. Arrays.copyOf
                        // trims this to [A, B]. An array of only nulls gives null.
                        if (count < i) {
                            areas[i] = areas[count];
                            areas[count] = area;
                        }
                        ++count;
                    }
                }
                if (count == 0) {
                    compacted = null;
                } else if (count != length) {
                    compacted = Arrays.copyOf(areas, count);
                } else {
                    compacted = areas;
                }
            } else {
                compacted = null;
            }
            areaItems = compacted;
            if (savedInstanceState.getBoolean("forced_desired_address", false)) {
                forcedDesiredAddress = true;
                isDesiredAddressMode = true;
            } else {
                isDesiredAddressMode = false;
            }
            title = savedInstanceState.getString("title");
            if (title == null || title.length() == 0) {
                title = null;
            }
        }

        // An explicit title always wins. Without one, non-forced mode shows the current
        // App.desiredAddress when it is set, and every other case falls back to the DesiredAddress
        // string.
        if (title == null) {
            if (!isDesiredAddressMode) {
                String desiredAddress = App.desiredAddress;
                if (desiredAddress != null) {
                    setScreenTitle(desiredAddress);
                } else {
                    setTitleRes(StringIds.DesiredAddress);
                }
            } else {
                setTitleRes(StringIds.DesiredAddress);
            }
        } else {
            setScreenTitle(title);
        }
        View root = (ViewGroup) findViewById(ResourceIds.Content);
        progressBar = (ProgressBar) root.findViewById(ResourceIds.ProgressBar);
        // The same autocomplete flag is passed to both the search panel and the areas panel.
        boolean autocomplete = buildStoreSourceIds;
        float ts = App.textSize;

        ViewGroup mapContainer = (ViewGroup) root.findViewById(ResourceIds.MapContainer);
        RowHolder map = new RowHolder();
        map.container = mapContainer;
        map.label = (TextView) mapContainer.findViewById(ResourceIds.PreparingMap);
        TypefaceHelper.scaleRegular(ts, map.label);
        mapHolder = map;
        ViewGroup searchContainer = (ViewGroup) root.findViewById(ResourceIds.SearchContainer);
        SearchPanel searchPanel = new SearchPanel(ts, searchContainer, autocomplete);
        View backView = searchPanel.back;
        ActionBar ab = actionBar;
        // The search panel's back arrow reuses the action bar's home action when that action is
        // also a click listener. Otherwise it gets a BackPressAction of its own.
        ActionBar.Action homeAction = ab != null ? ab.getHomeAction() : null;
        if (homeAction instanceof View.OnClickListener) {
            backListener = (View.OnClickListener) homeAction;
        }
        if (backListener == null) {
            backListener = new BackPressAction(this, DrawableRes.ic_actionbar_back);
        }
        backView.setOnClickListener(backListener);
        searchPanel.clear.setOnClickListener(this);
        // The microphone is shown and wired only when servicesAvailable is true. It stays in its
        // layout state otherwise.
        if (servicesAvailable) {
            View mic = searchPanel.mic;
            mic.setVisibility(View.VISIBLE);
            mic.setOnClickListener(this);
        }
        EditText search = searchPanel.search;
        searchPanel.searchPane.setOnClickListener(new ClickDispatcher(search, 2));
        // Edits in the search field go to an InputWatcher2 bound to this activity and this panel.
        search.addTextChangedListener(new InputWatcher2(this, searchPanel, 1));
        final XListView l = searchPanel.list;
        l.setIndicator(searchPanel.shadowBottom);
        l.setItemsCanFocus(true);
        // Registering this activity makes scrolling the suggestions list drive the keyboard
        // through onScroll and onScrollStateChanged.
        l.setOnScrollListener(this);
        this.searchPanel = searchPanel;
        Resources res = getResources();
        ViewGroup areasContainer = (ViewGroup) root.findViewById(ResourceIds.AreasContainer);
        AddressPickerView ap = new AddressPickerView(areasContainer, ts, autocomplete, res);
        ap.map1.setOnClickListener(this);
        ap.map2.setOnClickListener(this);
        ap.search1.setOnClickListener(this);
        ap.search2.setOnClickListener(this);
        ap.done.setOnClickListener(this);
        ap.list.setIndicator(ap.shadowBottom);
        // Chooses the same orientation-dependent layout that onConfigurationChanged applies later.
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ap.setHorizontalLayout();
        } else {
            ap.setVerticalLayout();
        }
        areasPanel = ap;
        if (started) onStartCheck(); // onStart ran before the panels existed: ask for the areas now
    }

    @Override
    public final void onConfigurationChanged(Configuration c) {
        super.onConfigurationChanged(c);
        AddressPickerView p = areasPanel;
        if (p != null) {
            if (c.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                p.setHorizontalLayout();
            } else {
                p.setVerticalLayout();
            }
        }
    }

    @Override
    public final void setupActionBar(ActionBar actionBar) {
        super.setupActionBar(actionBar);
        // The view returned for ResetDeleteAction mode 0 is kept as actionMap. The one for mode 1
        // starts hidden and is kept as actionResetView.
        actionMap = actionBar.b(new ResetDeleteAction(this, 0));
        View reset = actionBar.b(new ResetDeleteAction(this, 1));
        if (reset != null) {
            reset.setVisibility(View.GONE);
        }
        actionResetView = reset;
    }

    @Override
    public void onClick(View v) {
        // The click is dispatched by view id: Search1/Search2 open the search panel, Clear empties
        // the field, Mic starts speech input, Map1/Map2 call showAreasPanel and Done calls
        // finishWithAreas. A null view or any other id does nothing.
        Integer id = v != null ? v.getId() : null;
        int s1 = ResourceIds.Search1;
        if (id == null || id.intValue() != s1) {
            int s2 = ResourceIds.Search2;
            if (id == null || id.intValue() != s2) {
                int clear = ResourceIds.Clear;
                if (id == null || id.intValue() != clear) {
                    int mic = ResourceIds.Mic;
                    if (id == null || id.intValue() != mic) {
                        int m1 = ResourceIds.Map1;
                        if (id == null || id.intValue() != m1) {
                            int m2 = ResourceIds.Map2;
                            if (id == null || id.intValue() != m2) {
                                int done = ResourceIds.Done;
                                if (id == null || id.intValue() != done) {
                                    return;
                                }
                                finishWithAreas();
                                return;
                            }
                        }
                        showAreasPanel();
                        return;
                    }
                    // Asks for free-form speech in Russian under request code 1, which
                    // onActivityResult matches. If starting the intent throws, it is tried once
                    // more, and a second failure is reported through AppUtils.reportError.
                    try {
                        Intent i = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                        i.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                        i.putExtra("android.speech.extra.LANGUAGE", "ru");
                        startActivityForResult(i, 1);
                        return;
                    } catch (Throwable e) {
                        try {
                            Intent i = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                            i.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                            i.putExtra("android.speech.extra.LANGUAGE", "ru");
                            startActivityForResult(i, 1);
                            return;
                        } catch (Throwable th) {
                            AppUtils.reportError(th);
                            return;
                        }
                    }
                }
                SearchPanel sp = searchPanel;
                if (sp != null) {
                    TextView search = sp.search;
                    if (search != null) {
                        search.setText("");
                        return;
                    }
                }
                return;
            }
        }
        // Opening search hides the areas panel and the action bar, empties the field, focuses it
        // and shows the keyboard, then schedules a DeferredAction 333 ms later. The final
        // runSearch("") starts the empty-text branch, which asks for addresses near the current
        // location.
        SearchPanel sp = searchPanel;
        if (sp != null) {
            ViewGroup p = sp.parent;
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, p);
            AddressPickerView ap = areasPanel;
            if (ap != null) {
                ViewGroup areas = ap.rootContainer;
                if (areas != null) {
                    ViewUtils.setVisibilityIfChanged(View.GONE, areas);
                }
            }
            ActionBar ab = actionBar;
            if (ab != null) {
                ViewUtils.setVisibilityIfChanged(View.GONE, ab);
            }
            EditText searchTextView = sp.search;
            if (searchTextView.length() > 0) {
                searchTextView.setText("");
            }
            sp.backIcon.setImageResource(DrawableRes.ic_actionbar_back);
            searchTextView.requestFocus();
            showSoftInput(searchTextView);
            MainThread.runOnMainDelayed(new DeferredAction(p, this, searchTextView, 2), 333L);
            runSearch("", sp);
        }
    }

    /**
     * Returns the result only when the selection is partial. The result holds the areas whose
     * state is 1 and whose id is non-zero. Without a partial selection the activity finishes
     * without setting a result here, and without an AreaAdapter nothing happens at all.
     */
    public final void finishWithAreas() {
        AddressPickerView ap = areasPanel;
        if (ap != null) {
            ListAdapter a = ap.list.getAdapter();
            AreaAdapter aa = a instanceof AreaAdapter ? (AreaAdapter) a : null;
            if (aa != null) {
                if (aa.hasPartialSelection()) {
                    ArrayList<DesiredArea> items = new ArrayList<>();
                    for (DesiredArea area : aa.areas) {
                        if (area.state == 1 && area.id != 0L) {
                            items.add(area);
                        }
                    }
                    Intent i = new Intent();
                    i.putParcelableArrayListExtra("areas", items);
                    i.putExtra("forced_desired_address", forcedDesiredAddress);
                    setResult(-1, i);
                    finish();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Shows the map container, hides the areas panel, the search panel and the reset action, then
     * retries a failed map load at zoom 13 when not paused. Nothing changes when mapHolder was
     * never built.
     */
    public final void showAreasPanel() {
        RowHolder rmh = mapHolder;
        if (rmh != null) {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, rmh.container);
            AddressPickerView ap = areasPanel;
            if (ap != null) {
                ViewGroup p = ap.rootContainer;
                if (p != null) {
                    ViewUtils.setVisibilityIfChanged(View.GONE, p);
                }
            }
            SearchPanel sp = searchPanel;
            if (sp != null) {
                ViewGroup p = sp.parent;
                if (p != null) {
                    ViewUtils.setVisibilityIfChanged(View.GONE, p);
                }
            }
            View reset = actionResetView;
            if (reset != null) {
                ViewUtils.setVisibilityIfChanged(View.GONE, reset);
            }
            if (mapError && !paused) {
                loadMap(13.0);
            }
        }
    }

    @Override
    public final void onMapFailed(MapLocationOverlay mo) {
        // mo is null when the map could not be built (MapActivity.loadMap); the label stays shown.
        RowHolder rmh = mapHolder;
        if (rmh != null) {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, rmh.label);
        }
    }

    /**
     * Handles a tapped suggestion. A suggestion with no id but with a name is treated as a
     * completion step rather than a final choice: for the name "Main St" the field becomes "Main
     * St " with the cursor at the end and the keyboard shown, and the activity stays open.
     */
    @Override
    public final void onUpdate(AutocompleteAdapter aa, OrderNote queryResult) {
        String id = queryResult.id;
        if (id == null || id.length() == 0) {
            String name = queryResult.name;
            if (name != null && name.length() != 0) {
                SearchPanel sp = searchPanel;
                if (sp != null) {
                    EditText et = sp.search;
                    if (et != null) {
                        StringBuilder sb = ViewUtils.getScratchBuilder();
                        sb.setLength(0);
                        String nextText = sb.append(name).append(' ').toString();
                        et.setTextKeepState(nextText);
                        int len2 = et.length();
                        et.setSelection(len2);
                        showSoftInput(et);
                    }
                }
                return;
            }
            // An entry of no kind (null) with no id, name or order number offers to pick the point on the
            // map instead of returning it.
            if (queryResult.kind == null) {
                String orderNumber = queryResult.orderNumber;
                if (orderNumber == null || orderNumber.length() == 0) {
                    Resources r = getResources();
                    String hint = r.getString(StringIds.SuggestRequestQst);
                    DialogBuilder b = DialogBuilderPool.obtain(hint);
                    b.positiveText = r.getString(StringIds.ShowOnMap);
                    b.positiveListener = new ActionClickListener(this, 4);
                    b.neutralText = r.getString(StringIds.Back);
                    enqueueDialog(b);
                    return;
                }
            }
        }
        // Reached when the suggestion has an id, or has a non-null kind, or carries an order
        // number. Its name, id and comment are returned as the result.
        Double lat = queryResult.latitude;
        Double lon = queryResult.longitude;
        Intent i = new Intent();
        i.putExtra("name", queryResult.name);
        i.putExtra("id", queryResult.id);
        i.putExtra("comment", queryResult.comment);
        // The coordinates are omitted only when both are present and both equal exactly 0.0.
        // Example: lat 0.0 with lon 30.5 is still sent, and a null latitude is passed through as a
        // null extra.
        if (lat == null || lat.doubleValue() != 0.0 || lon == null || lon.doubleValue() != 0.0) {
            i.putExtra("point_lat", lat);
            i.putExtra("point_lon", lon);
        }
        i.putExtra("forced_desired_address", forcedDesiredAddress);
        setResult(-1, i);
        finish();
    }

    @Override
    public final void onSearchResults(int requestId, OrderNote[] list, String query) {
        // Stale responses are ignored. The request id must equal the latest one stored in
        // AppSettings.syncCount, and a search must still be pending.
        if (!destroyed && requestId == AppSettings.syncCount && searchPending) {
            searchPending = false;
            SearchPanel sp = searchPanel;
            if (sp == null) {
                return;
            }
            if (sp.parent.getVisibility() == View.VISIBLE) {
                EditText et = sp.search;
                // If the field was emptied while the text search ran, the text results are dropped
                // and the empty-text (nearby) search runs instead.
                if (et.length() <= 0) {
                    runSearch(et.getText(), sp);
                } else {
                    updateSuggestions(sp, list, query, true);
                    if (searchRetry) {
                        runSearch(et.getText(), sp);
                    } else {
                        // An empty result list marks the field as selected, and the pending
                        // spinner task is cancelled. The progress view is then set to 4, which is
                        // View.INVISIBLE.
                        if ((list == null || list.length == 0) && !et.isSelected()) {
                            et.setSelected(true);
                        }
                        if (sp.searching) {
                            sp.searching = false;
                            MainThread.cancelOnMain(sp);
                        }
                        ViewUtils.setVisibilityIfChanged(4, sp.progress);
                    }
                }
            } else {
                // Once the search panel is hidden, a queued retry is dropped and the spinner is
                // stopped without showing any results.
                searchRetry = false;
                if (sp.searching) {
                    sp.searching = false;
                    MainThread.cancelOnMain(sp);
                }
                ViewUtils.setVisibilityIfChanged(4, sp.progress);
            }
        }
    }

    @Override
    public final void onSearchFinished(int requestId, OrderNote[] list) {
        // The counterpart of onSearchResults for the nearby search. It accepts only the latest
        // pending request, and if the field gained text meanwhile it runs the text search instead
        // of showing the nearby list.
        if (requestId != AppSettings.syncCount) {
            return;
        }
        if (!searchPending) {
            return;
        }
        searchPending = false;
        SearchPanel sp = searchPanel;
        if (sp == null) {
            return;
        }
        View progress = sp.progress;
        if (sp.parent.getVisibility() == View.VISIBLE) {
            EditText et = sp.search;
            if (et.length() > 0) {
                runSearch(et.getText(), sp);
            } else {
                updateSuggestions(sp, list == null ? OrderNote.EMPTY_ARRAY : list, null, false);
                if (searchRetry) {
                    runSearch(et.getText(), sp);
                } else {
                    if (sp.searching) {
                        sp.searching = false;
                        MainThread.cancelOnMain(sp);
                    }
                    ViewUtils.setVisibilityIfChanged(4, progress);
                }
            }
        } else {
            searchRetry = false;
            if (sp.searching) {
                sp.searching = false;
                MainThread.cancelOnMain(sp);
            }
            ViewUtils.setVisibilityIfChanged(4, progress);
        }
    }

    public final void runSearch(CharSequence newText, SearchPanel sp) {
        // The clear button follows the raw text on every call, even when the rest of the method is
        // skipped because the field is disabled or unfocused.
        ViewUtils.setVisibilityIfChanged(newText.length() > 0 ? View.VISIBLE : View.GONE, sp.clear);
        View et = sp.search;
        if (et.isEnabled() && et.isFocused()) {
            ViewUtils.setViewSelected(et, false);
            int cityCode = App.cityId;
            // Without a current city (cityId 0) no search can be made, and the activity closes.
            if (cityCode == 0) {
                finish();
                return;
            }
            String searchTerm;
            String queryAscii;
            if (newText.length() == 0) {
                searchTerm = "";
                queryAscii = "";
            } else {
                // Removes the matches found by TextFormat.removeMatches, then maps the ordinal
                // signs to plain letters before normalising: "5º" becomes "5o" and "1ª" becomes
                // "1a". If normalisation leaves nothing, the nearby branch below runs.
                queryAscii = StringsKt.replace(StringsKt.replace(TextFormat.removeMatches(newText), '\u00ba', 'o', false), '\u00aa', 'a', false);
                searchTerm = AddressNormalizer.normalize(queryAscii);
            }
            int strLen = searchTerm.length();
            View p = sp.progress;
            // With an empty term, the method looks for nearby addresses using a cached fused
            // location or else a fresh one. While that request runs, the current suggestions are
            // cleared. Without any location an empty list is shown, and in either case the spinner
            // is stopped here.
            if (strLen == 0) {
                long msNow = SystemClock.elapsedRealtime();
                Location location = AppUtils.getCachedFusedLocation(msNow);
                if (location == null) {
                    location = AppUtils.findFreshLocation(msNow);
                }
                if (location != null) {
                    if (searchPending) {
                        searchRetry = true;
                    } else {
                        searchRetry = false;
                        searchPending = true;
                        AppSettings.syncCount = AddressNormalizer.requestNearest(this,
                                location.getLatitude(), location.getLongitude());
                    }
                    AutocompleteAdapter aa = sp.handler;
                    if (aa != null) {
                        aa.items.clear();
                        aa.query = null;
                        aa.showEmptyState = false;
                        aa.notifyDataSetChanged();
                    }
                } else {
                    searchRetry = false;
                    updateSuggestions(sp, OrderNote.EMPTY_ARRAY, null, false);
                }
                if (sp.searching) {
                    sp.searching = false;
                    MainThread.cancelOnMain(sp);
                }
                ViewUtils.setVisibilityIfChanged(4, p);
            } else {
                int requestId = AppSettings.syncCount;
                // Only one request is ever in flight. While one is pending, the method just sets
                // searchRetry, and the response handler then searches again with whatever text the
                // field holds at that moment.
                if (searchPending) {
                    searchRetry = true;
                } else {
                    searchRetry = false;
                    searchPending = true;
                    requestId = AddressNormalizer.requestSearch(this, queryAscii, searchTerm, cityCode);
                    AppSettings.syncCount = requestId;
                }
                // The spinner task is scheduled 1000 ms ahead, and only once per search. Fast
                // responses cancel it through MainThread.cancelOnMain before the progress view
                // appears. A request id of 0 schedules nothing.
                if (p.getVisibility() != View.VISIBLE && !sp.searching && requestId != 0) {
                    sp.searching = true;
                    MainThread.runOnMainDelayed(sp, 1000L);
                }
            }
        }
    }

    /**
     * Closes the search panel p and brings the action bar back before refreshing it.
     */
    public final void fromSearch$Second_DriverAndroid_4_6_363__ds0_globalRelease(View p) {
        ActionBar ab = actionBar;
        if (ab != null) {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, ab);
            ab.c.getTag();
        }
        ViewUtils.setVisibilityIfChanged(View.GONE, p);
        refreshActionBar();
    }

    @Override
    public void showSoftInput(View v) {
        SearchPanel sp = searchPanel;
        View et = sp != null ? sp.search : null;
        // Calls for the search field are throttled to one accepted change per 1000 ms. Example: a
        // show at t=5000 moves lastSoftInputTime to 6000, so a hide at 5500 is dropped and a hide
        // at 6000 goes through. Calls for other views are never throttled.
        if (v == et) {
            long time = SystemClock.elapsedRealtime();
            if (time < lastSoftInputTime) {
                return;
            }
            lastSoftInputTime = time + 1000L;
            softInputSuppressed = false;
        }
        super.showSoftInput(v);
    }

    @Override
    public void hideSoftInput(View v) {
        SearchPanel sp = searchPanel;
        View et = sp != null ? sp.search : null;
        // Shares the same 1000 ms window with showSoftInput. An accepted hide sets
        // softInputSuppressed, which stops onScroll from hiding the keyboard again.
        if (v == et) {
            long time = SystemClock.elapsedRealtime();
            if (time < lastSoftInputTime) {
                return;
            }
            lastSoftInputTime = time + 1000L;
            softInputSuppressed = true;
        }
        super.hideSoftInput(v);
    }

    @Override
    public final void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Hides the keyboard once the suggestions list is scrolled past its first item, but only
        // while the search panel is visible and the keyboard was not already hidden by an accepted
        // call.
        if (paused || firstVisibleItem <= 0) {
            return;
        }
        if (softInputSuppressed) {
            return;
        }
        SearchPanel sp = searchPanel;
        if (sp != null && sp.parent.getVisibility() == View.VISIBLE) {
            hideSoftInput(sp.search);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView v, int scrollState) {
        // State 0 is AbsListView.SCROLL_STATE_IDLE. When scrolling stops with the list back at the
        // top, the keyboard is offered again, provided the search field is enabled.
        if (paused || scrollState != 0 || v == null) {
            return;
        }
        int firstPos = v.getFirstVisiblePosition();
        if (firstPos != 0) {
            return;
        }
        SearchPanel sp = searchPanel;
        if (sp != null && sp.parent.getVisibility() == View.VISIBLE) {
            View view = sp.search;
            if (view.isEnabled()) {
                showSoftInput(view);
            }
        }
    }

    public final void setMActionReset$Second_DriverAndroid_4_6_363__ds0_globalRelease(View view) {
        this.actionResetView = view;
    }

    /**
     * An existing adapter is refilled: if it is already attached the list jumps to the top,
     * otherwise it is attached. The first call builds the adapter from a copy of the array, and a
     * null array gives an empty list.
     */
    public final void updateSuggestions(SearchPanel sp, OrderNote[] list, String query, boolean strongQueryHint) {
        XListView suggestionsList = sp.list;
        AutocompleteAdapter adapter = sp.handler;
        if (adapter != null) {
            adapter.setItems(list, query, strongQueryHint);
            if (Intrinsics.areEqual(suggestionsList.getAdapter(), adapter)) {
                suggestionsList.setSelectionFromTop(0, 0);
            } else {
                suggestionsList.setAdapter(adapter);
            }
            return;
        }
        ArrayList<OrderNote> items = new ArrayList<>();
        if (list != null && list.length != 0) {
            Collections.addAll(items, Arrays.copyOf(list, list.length));
        }
        AutocompleteAdapter aa = new AutocompleteAdapter(this, items, query, App.textSize, strongQueryHint);
        sp.handler = aa;
        suggestionsList.setAdapter(aa);
    }

    @Override
    public final boolean applyCamera(double latitude, double longitude, double zoom) {
        // Any camera request made through this activity throws, because there is no camera backend
        // here.
        throw new UnsupportedOperationException("mapbox is unavailable");
    }

    @Override
    public final int[] getSettingsArray() {
        // Returns the shared default option array from FlowDefaults rather than a screen-specific
        // one.
        return (int[]) app.ui.FlowDefaults.DEFAULT_OPTIONS.getValue();
    }

    @Override
    public final Drawable[] getTileDrawables() {
        // This screen supplies no tile drawables to MapActivity.
        return null;
    }
}
