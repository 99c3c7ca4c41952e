/*
 * Runs the screen that takes the user through photographing each document field the server asks
 * for, keeps each capture as a prepared entry, and uploads prepared entries one at a time.
 * photoList holds DocumentBundle objects whose FileNode fields carry a key, a state and an upload
 * path. The static uploadedPhotos map ties each prepared field key to a Pair of subtitle (or
 * "skip") and AppInfo, and currentPhoto holds a capture still waiting for Next or Send.
 * buildPhotoState scans these to pick the field to show next, refreshViews draws the matching
 * screen, and loadPhotoList reports the same state through AccountConfirmCallback. Replies come
 * back through addPhotos, onContinueResult, setCurrentPhoto, removeUploadedPhoto and
 * onUploadError, and onErrorHook, called from many of them, disables the controls while
 * isUploadBlocked holds and enables them otherwise. The static fields outlive any one instance,
 * and onDestroy clears only currentPhoto and uploadedPhotos among them.
 */
package activities;

import app.ui.AccountActionItem;
import app.ui.AccountConfirmCallback;
import app.ui.AccountConfirmRunnable;
import app.ui.AccountConfirmViews;
import app.ui.ActionClickListener;
import app.ui.ActivityDialogListener;
import app.ui.BaseCaptureActivity;
import app.ui.CacheCleanupJob;
import app.ui.ConfirmClickListener;
import ui.DocumentIcons;
import app.ui.ParcelExtras;
import app.ui.PendingPhoto;
import app.ui.PendingUploadArgs;
import ui.PhotoListFetchJob;
import app.ui.PhotoSaver;
import app.ui.PhotoUploadCallback;
import app.ui.PhotoSettingsUpdater;
import app.ui.PhotoEntry;
import app.ui.PhotoUploadLoader;
import app.ui.SortDefaults;
import app.ui.Utils2;
import app.ui.ViewUtils;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.core.MeteringPoint;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.App;
import app.AppUtils;

import com.markupartist.android.widget.ActionBar;

import app.resources.BoolIds;
import app.resources.ColorRes;
import app.resources.Dimens;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import app.model.DocumentBundle;
import app.model.FileNode;
import app.model.NamedEntity;

import device.DeviceUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ui4.CountTag;
import app.ui4.MainThread;
import app.ui4.TextStyleTag;
import app.ui4.TypefaceHelper;

import app.sound.AppInfo;
import app.sound.DeviceConstants;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.sound.GalleryItem;

import app.search.ApiRequester;
import app.search.CodecState;
import app.search.NetInfo;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import util.MaxWidthLinearLayout;
import util.ShrinkLinearLayout;



import app.download.DriverHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.ArrayIteratorKt;
import java.util.Iterator;
import kotlin.collections.ArraysKt;
import errors.ErrorFilter;
import app.camera3.BaseCameraActivity;

public class AccountConfirmActivity extends BaseCaptureActivity
    implements Runnable, View.OnClickListener, ActionBar.Action {
  /**
   * Computed once by getPreviewSize and then kept for every later instance, so a change to the
   * dimension resources is not picked up until the process restarts.
   */
  public static Point imageSize;
  /**
   * Read from a dimension resource in onPostCreate only while still zero. refreshViews uses it as
   * the top padding of the detail text or the caption, whichever sits just under the image.
   */
  public static int paddingPx;
  /**
   * The image container's top margin from before applyLandscapeLayout set it to zero. It is
   * captured only while this field is zero, and onConfigurationChanged puts it back when the
   * layout returns to portrait.
   */
  public static int savedTopMargin;
  /**
   * Capture arguments stored by shouldSkipSave before the login screen opens. A new instance
   * started without saved state replays them in onPostCreate through processPendingUpload and then
   * sets this back to null.
   */
  public static PendingUploadArgs pendingUpload;
  /**
   * Reused buffer for cleanupUploadedPhotos. After a cleanup it holds the keys that were dropped
   * from uploadedPhotos, and that same list is handed to CacheCleanupJob.
   */
  public static ArrayList pendingPhotoNames;
  /**
   * A captured photo waiting for Next or Send. Its title is the key of the field it belongs to,
   * and its order is passed on as the flags for a retake. savePreparedState, onDestroy and
   * buildPhotoState (when no listed field has its key) set it back to null.
   */
  public static GalleryItem currentPhoto;
  /**
   * Set by the first cleanupUploadedPhotos that gets past its loop. Once it is true, later calls
   * return at once.
   */
  public static boolean cleanupStarted;
  /**
   * Prepared photos not yet uploaded, keyed by field key. Each value is a Pair whose first element
   * is a subtitle or "skip" and whose second is an AppInfo or null. It is null until fetched, and
   * refreshViews shows its loading screen until both it and photoList exist.
   */
  public static Map uploadedPhotos;
  /**
   * False from onBeforeNetwork until enableControls. While false, startNextUpload starts nothing,
   * and capture is refused once uploadedPhotos exists.
   */
  public static boolean idle = true;
  /**
   * The labels are boxed with new Integer so that each one is a distinct object. Views keep the
   * label in their tag, and refreshViews compares those tags with != (identity), so the same
   * constant must be used both when setting a tag and when checking it.
   */
  public static final Integer takePictureLabel = new Integer(StringIds.TakePicture);
  public static final Integer addPhotoLabel = new Integer(StringIds.AddPhoto);
  public static final Integer nextButtonLabel = new Integer(StringIds.NextButton);
  public static final Integer sendLabel = new Integer(StringIds.Send);
  public static final Integer pleaseWaitLabel = new Integer(StringIds.PleaseWait);
  public static final Integer noConnectionLabel = new Integer(StringIds.NoConnection);
  public static final Integer serverFaultLabel = new Integer(StringIds.ServerFault);
  public static final Integer noPhotosNeededLabel = new Integer(StringIds.NoPhotosNeededMsg);
  public static final Integer photosReadyLabel = new Integer(StringIds.PhotosAreReadyMsg);
  public static final Integer allUploadedLabel = new Integer(StringIds.AllPhotosAreUploadedMsg);
  public static final Integer allOkLabel = new Integer(StringIds.AllPhotosOkMsg);
  public static final Integer processingLabel = new Integer(StringIds.ProcessingPhoto);
  public static final Integer lockedUploadedLabel = new Integer(StringIds.LockedDocumentsUploaded);
  /**
   * Returned by every buildPhotoState call and overwritten by the next call, so a caller must read
   * the fields it needs before calling again.
   */
  public static final PhotoEntry resultHolder = new PhotoEntry();

  /**
   * Documents from the last addPhotos call that have at least one field with both an upload path
   * and a title. It is null before the first list arrives. addPhotos clears and refills the same
   * list object.
   */
  public List photoList;
  public AccountConfirmViews views;
  /**
   * Set by startPhotoSave and cleared by setCurrentPhoto or onUploadError. While true,
   * isUploadBlocked holds and refreshViews shows the processing screen.
   */
  public boolean uploadPending;
  /**
   * Set to 0 when no upload runs, to 1 for a full pass started by Upload or Send, and to 2 for a
   * pass over skippedNames only. Only 1 disables controls and counts as uploading in refreshViews.
   * savePreparedState turns 2 into 1 when Send is pressed during a skipped pass.
   */
  public int uploadState;
  /**
   * Keeps a processed image that arrived while the list was empty or still loading. addPhotos
   * replays it if its key is among the new fields, and clears it in either case.
   */
  public PendingPhoto queuedPhoto;
  /**
   * Set by loadPhotoList and cleared by addPhotos or a failed onContinueResult. Other code reloads
   * only while this is false, so two status requests are never started from those places at once.
   */
  public boolean loading;
  /**
   * True while PhotoListFetchJob runs. While it is set, loadPhotoList reports "loading" and
   * addPhotos ignores queuedPhoto.
   */
  public boolean fetchingList;
  public String token;
  /**
   * Set together with pendingPhotoKey by setPendingPhoto. addPhotos reads it to decide between
   * retrying the upload and showing a connection error when the pending key is still waiting.
   */
  public boolean awaitingAuth;
  /**
   * Caption colors: the red one is used when no photo has been captured for the field, the subtle
   * one once a capture is shown.
   */
  public ColorStateList redTextColor;
  public ColorStateList subtleTextColor;
  /**
   * Lock value taken from the intent or from App in onPostCreate. It decides the title, the
   * account note and whether Back asks for confirmation, and a change that no longer matches it
   * closes the screen.
   */
  public int lockType;
  /**
   * Key of a photo that setPendingPhoto asked to check by reloading the list. While it is
   * non-null, uploads are blocked and refreshViews shows the upload counter. addPhotos consumes
   * it.
   */
  public String pendingPhotoKey;
  public boolean pendingForce;
  public boolean serverFault;
  /**
   * Count of failed status loads in a row. Values 1 to 4 trigger an automatic retry after one
   * second, and from 2 up refreshViews shows an error label. At 5 the Retry button replaces the
   * spinner.
   */
  public int retryCount;
  /**
   * Uploads confirmed so far. It feeds the "n of m" counter and is kept across recreation in the
   * saved state.
   */
  public int uploadedCount;
  public boolean registered;
  /**
   * From the "foc" extra or the saved state. When the summary screen appears and this is set, it
   * is cleared and run() is scheduled.
   */
  public boolean focusRequested;
  /**
   * The "pme" extra, with an empty string stored as null. It is sent with every status and upload
   * request and forwarded to the login screen.
   */
  public String launchSource;
  /**
   * Keys confirmed with Next rather than Send, which a startNextUpload pass with skippedOnly
   * uploads. A full pass clears this list first.
   */
  public ArrayList skippedNames;
  /**
   * Set whenever the capture, review or ready-to-upload screen is shown. The next summary screen
   * sees it, clears it and calls onCompleted, so onCompleted runs once per arrival at a summary
   * screen.
   */
  public boolean needsRefresh;
  public View cameraFailedView;
  /**
   * True when the "does not work" button is wired up, meaning bits 0 and 1 of App.featureFlags are
   * not both set. refreshViews shows that button in portrait only when this is true.
   */
  public boolean hasRecapture;
  public View skipView;
  public TextView skipText;
  /**
   * Text color of the skip action when it was created, restored whenever a field gives no usable
   * text color.
   */
  public int skipTextColor;

  // Finds the field to capture next and summarises the state of all fields; the shared result holder is reused.
  public static PhotoEntry buildPhotoState(List photos, Map uploaded) {
    // In both branches a field counts only if its key is non-empty. A state of 0 or below means
    // still to be photographed, 1 counts as uploaded, and any other positive state counts only
    // toward hasAny.
    int total = photos.size();
    GalleryItem current = currentPhoto;
    boolean hasAny = true;
    boolean hasToUpload;
    boolean hasUploaded;
    boolean isLast;
    DocumentBundle foundDocument;
    FileNode foundField;
    search:
    {
      // With a capture pending, the search goes on past unprepared fields until it finds the field
      // whose key is the capture's title. The first unprepared field is remembered as a fallback
      // in case no field has that key.
      if (current != null) {
        String currentKey = current.title;
        // isLast means no later field is still waiting with state 0. It drives the Send/Next
        // label. Only the next keyed field in the same document is looked at, or, when there is
        // none, the first keyed field of each later document.
        isLast = true;
        int docIndex = 0;
        foundField = null;
        hasAny = false;
        hasToUpload = false;
        hasUploaded = false;
        foundDocument = null;
        FileNode field;
        documents:
        while (true) {
          if (docIndex >= total) {
            field = null;
            break;
          }
          DocumentBundle document = (DocumentBundle) photos.get(docIndex);
          FileNode[] fields = document.documents;
          if (fields != null) {
            int lastIndex = fields.length - 1;
            if (lastIndex >= 0) {
              int fieldIndex = 0;
              while (true) {
                field = fields[fieldIndex];
                String key = field.key;
                if (key != null && key.length() != 0) {
                  int state = field.state;
                  // Pending fields also set hasToUpload, whether or not they already have a
                  // prepared entry.
                  if (state <= 0) {
                    if (Intrinsics.areEqual(key, currentKey)) {
                      // Reset because a fallback candidate met earlier may already have set isLast
                      // to false.
                      isLast = true;
                      // The lookahead runs only for state 0. A matched field with a negative state
                      // keeps isLast true.
                      if (state == 0) {
                        int nextIndex = fieldIndex + 1;
                        boolean lastInDocument;
                        // Finds the next keyed field after fieldIndex in this document. Fields
                        // without a key are skipped. lastInDocument stays true only when none
                        // follows.
                        lookahead:
                        {
                          if (nextIndex <= lastIndex) {
                            while (true) {
                              FileNode nextField = fields[nextIndex];
                              String nextKey = nextField.key;
                              if (nextKey != null && nextKey.length() != 0) {
                                if (nextField.state == 0) {
                                  isLast = false;
                                }
                                lastInDocument = false;
                                break lookahead;
                              }
                              if (nextIndex == lastIndex) {
                                break;
                              }
                              nextIndex++;
                            }
                          }
                          lastInDocument = true;
                        }
                        if (lastInDocument) {
                          // Example: documents A [k1] and B [k2 state 0]. For k1 there is no next
                          // field in A, and B's first keyed field is k2 with state 0, so isLast
                          // becomes false and the button reads Next rather than Send.
                          for (int laterIndex = docIndex + 1; laterIndex < total; laterIndex++) {
                            FileNode[] laterFields = ((DocumentBundle) photos.get(laterIndex)).documents;
                            if (laterFields != null) {
                              for (FileNode laterField : laterFields) {
                                String laterKey = laterField.key;
                                if (laterKey != null && laterKey.length() != 0) {
                                  if (laterField.state == 0) {
                                    isLast = false;
                                  }
                                  break;
                                }
                              }
                            }
                          }
                        }
                      }
                      // The match wins over any fallback chosen earlier. The scan stops here, so
                      // flags such as hasUploaded reflect only the fields before this one.
                      foundField = field;
                      foundDocument = document;
                      hasAny = true;
                      hasToUpload = true;
                      break documents;
                    }
                    // The fallback is the first pending field without a prepared entry. Fields
                    // already prepared are passed over but still set hasToUpload below.
                    if (foundField == null && !uploaded.containsKey(key)) {
                      if (state == 0) {
                        int nextIndex = fieldIndex + 1;
                        boolean lastInDocument;
                        lookahead:
                        {
                          if (nextIndex <= lastIndex) {
                            while (true) {
                              FileNode nextField = fields[nextIndex];
                              String nextKey = nextField.key;
                              if (nextKey != null && nextKey.length() != 0) {
                                if (nextField.state == 0) {
                                  isLast = false;
                                }
                                lastInDocument = false;
                                break lookahead;
                              }
                              if (nextIndex == lastIndex) {
                                break;
                              }
                              nextIndex++;
                            }
                          }
                          lastInDocument = true;
                        }
                        if (lastInDocument) {
                          for (int laterIndex = docIndex + 1; laterIndex < total; laterIndex++) {
                            FileNode[] laterFields = ((DocumentBundle) photos.get(laterIndex)).documents;
                            if (laterFields != null) {
                              for (FileNode laterField : laterFields) {
                                String laterKey = laterField.key;
                                if (laterKey != null && laterKey.length() != 0) {
                                  if (laterField.state == 0) {
                                    isLast = false;
                                  }
                                  break;
                                }
                              }
                            }
                          }
                        }
                      }
                      foundField = field;
                      foundDocument = document;
                    }
                    hasAny = true;
                    hasToUpload = true;
                  } else {
                    hasAny = true;
                    if (state == 1) {
                      hasUploaded = true;
                    }
                  }
                }
                if (fieldIndex == lastIndex) {
                  break;
                }
                fieldIndex++;
              }
            }
          }
          docIndex++;
        }
        // The capture's field is gone from the list, so the capture is dropped. The result keeps
        // the fallback field found during the scan, or null if there was none.
        if (field == null) {
          currentPhoto = null;
          current = null;
        }
      } else {
        // Without a capture, the first pending field without a prepared entry is the answer.
        // Example: document [k1 state 0, k2 state 0] with k1 prepared: k1 is passed over and k2 is
        // chosen, and with nothing after it isLast is true.
        boolean anySeen = false;
        hasToUpload = false;
        hasUploaded = false;
        for (int docIndex = 0; docIndex < total; docIndex++) {
          foundDocument = (DocumentBundle) photos.get(docIndex);
          FileNode[] fields = foundDocument.documents;
          if (fields != null) {
            int lastIndex = fields.length - 1;
            if (lastIndex >= 0) {
              int fieldIndex = 0;
              while (true) {
                foundField = fields[fieldIndex];
                String key = foundField.key;
                if (key != null && key.length() != 0) {
                  int state = foundField.state;
                  if (state <= 0) {
                    if (!uploaded.containsKey(key)) {
                      int nextIndex = fieldIndex + 1;
                      boolean lastInDocument;
                      lookahead:
                      {
                        if (nextIndex <= lastIndex) {
                          while (true) {
                            FileNode nextField = fields[nextIndex];
                            String nextKey = nextField.key;
                            if (nextKey != null && nextKey.length() != 0) {
                              // Here the next keyed field decides on its own: isLast is false only
                              // if that field still has state 0.
                              isLast = nextField.state != 0;
                              lastInDocument = false;
                              break lookahead;
                            }
                            if (nextIndex == lastIndex) {
                              break;
                            }
                            nextIndex++;
                          }
                        }
                        isLast = true;
                        lastInDocument = true;
                      }
                      if (lastInDocument) {
                        for (int laterIndex = docIndex + 1; laterIndex < total; laterIndex++) {
                          FileNode[] laterFields = ((DocumentBundle) photos.get(laterIndex)).documents;
                          if (laterFields != null) {
                            for (FileNode laterField : laterFields) {
                              String laterKey = laterField.key;
                              if (laterKey != null && laterKey.length() != 0) {
                                if (laterField.state == 0) {
                                  isLast = false;
                                }
                                break;
                              }
                            }
                          }
                        }
                      }
                      // hasAny keeps its starting value of true. foundDocument and foundField hold
                      // the chosen field because the loop assigned them directly.
                      hasToUpload = true;
                      break search;
                    }
                    // A field that is pending but already prepared still counts as something to
                    // upload, which leads refreshViews to the ready-to-upload screen once nothing
                    // is left to capture.
                    anySeen = true;
                    hasToUpload = true;
                  } else if (state == 1) {
                    anySeen = true;
                    hasUploaded = true;
                  } else {
                    anySeen = true;
                  }
                }
                if (fieldIndex == lastIndex) {
                  break;
                }
                fieldIndex++;
              }
            }
          }
        }
        // No field is left to capture, so there is nothing to label. hasAny here means some keyed
        // field exists at all, and with none refreshViews shows the "no photos needed" text.
        isLast = true;
        hasAny = anySeen;
        foundDocument = null;
        foundField = null;
      }
    }
    // All seven fields are written on every call, so no value carries over from an earlier result.
    PhotoEntry result = resultHolder;
    result.hasAny = hasAny;
    result.hasToUpload = hasToUpload;
    result.hasUploaded = hasUploaded;
    result.document = foundDocument;
    result.field = foundField;
    result.isLast = isLast;
    result.current = current;
    return result;
  }

  /**
   * Remembers which upload to check, disables the controls, and asks for a fresh status unless one
   * is already loading. addPhotos later consumes the key, the force flag and awaitingAuth.
   */
  public void setPendingPhoto(String pendingPhotoKey, boolean pendingForce) {
    this.pendingPhotoKey = pendingPhotoKey;
    this.pendingForce = pendingForce;
    awaitingAuth = true;
    onBeforeNetwork();
    if (!loading) {
      loadPhotoList();
    }
  }

  /**
   * The preview is cleared first so the old image does not show while saving. Setting
   * uploadPending blocks uploads and makes refreshViews show the processing screen until
   * setCurrentPhoto or onUploadError clears it.
   */
  public void startPhotoSave(String key, Bitmap bitmap, BitmapDrawable drawable, byte[] bytes, String name,
      AppInfo info, float offsetX, float offsetY, int flags, String extra) {
    AccountConfirmViews views = this.views;
    if (views != null) {
      ImageView image = views.image;
      if (image == null) {
        Intrinsics.throwUninitializedPropertyAccessException("image");
        throw null;
      }
      if (image.getDrawable() != null) {
        image.setImageDrawable(null);
        image.setTag(null);
      }
    }
    uploadPending = true;
    onBeforeNetwork();
    new PhotoSaver(this, key, bitmap, drawable, bytes, name, info, offsetX, offsetY, flags, extra).start();
  }

  /**
   * Starts at most one upload: the first field, in list order, that has an upload path, a key and
   * a prepared entry. With skippedOnly set, only keys in skippedNames qualify. When nothing
   * qualifies, or the screen is busy, uploadState goes back to 0.
   */
  public void startNextUpload(boolean showError, boolean skippedOnly) {
    if (destroyed) {
      return;
    }
    if (idle && !processing) {
      ArrayList skipped = skippedNames;
      // A full pass covers skipped keys as well, so the skipped list is emptied.
      if (!skippedOnly && skipped != null && !skipped.isEmpty()) {
        skipped.clear();
      }
      List photos = photoList;
      if (photos != null) {
        int total = photos.size();
        // A skipped-only pass needs the skipped list. Without it, control falls through to the
        // reset below.
        if (total > 0 && (!skippedOnly || skipped != null)) {
          Map uploaded = uploadedPhotos;
          if (uploaded != null && !uploaded.isEmpty()) {
            for (int docIndex = 0; docIndex < total; docIndex++) {
              FileNode[] fields = ((DocumentBundle) photos.get(docIndex)).documents;
              if (fields != null) {
                for (FileNode field : fields) {
                  String uploadPath = field.uploadPath;
                  if (uploadPath != null && uploadPath.length() != 0) {
                    String key = field.key;
                    if (key != null && key.length() != 0) {
                      Pair prepared = (Pair) uploaded.get(key);
                      if (prepared != null) {
                        if (skippedOnly) {
                          int index;
                          if (skipped != null) {
                            index = skipped.indexOf(key);
                          } else {
                            index = 0;
                          }
                          if (index < 0) {
                            continue;
                          }
                          // A skipped-only pass does not call onBeforeNetwork, so the user can
                          // keep capturing while it runs.
                          uploadState = 2;
                          if (skipped != null) {
                            skipped.remove(index);
                          }
                        } else {
                          uploadState = 1;
                          onBeforeNetwork();
                        }
                        // A new upload starts its own sequence of retries.
                        retryCount = 0;
                        // A "skip" entry sends no image data. PhotoUploadCallback gets a null
                        // stream and the true flag in place of file contents.
                        if (Intrinsics.areEqual(prepared.first, "skip")) {
                          String path = field.uploadPath;
                          if (path != null) {
                            new PhotoUploadCallback(this, key, showError, skippedOnly)
                                .sendAccountConfirm(field.sourceId, path, null, null, 0, launchSource, true, null);
                          }
                        } else {
                          new PhotoUploadLoader(this, "account_confirm", field, (String) prepared.first,
                              (AppInfo) prepared.second, showError, skippedOnly).start();
                        }
                        // Only one upload is started per call. removeUploadedPhoto calls this
                        // again to move on to the next entry.
                        return;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Also reached when idle is false or processing is set. The error hook and message are left
    // out for skipped-only passes, which have no button of their own to report to.
    uploadState = 0;
    if (!skippedOnly) {
      onErrorHook();
      if (showError) {
        showMessageRes(StringIds.UploadPhotoLoadErrorMsg);
      }
    }
  }

  /**
   * Sends a prepared file already opened as a stream with its size. If the field has no key or no
   * upload path, nothing is sent and no error is shown.
   */
  public void uploadPhoto(FileNode field, FileInputStream stream, int size, AppInfo info, boolean showError,
      boolean skippedOnly) {
    if (destroyed) {
      return;
    }
    String key = field.key;
    if (key != null) {
      String uploadPath = field.uploadPath;
      if (uploadPath != null) {
        new PhotoUploadCallback(this, key, showError, skippedOnly)
            .sendAccountConfirm(field.sourceId, uploadPath, stream, info, size, launchSource, false, field.extra);
      }
    }
  }

  /**
   * Adds the skip item through the bar and caches its view, its text and its original text color,
   * which refreshViews needs when it restyles or hides the item per field.
   */
  public final void setupSkipAction(ActionBar bar, boolean initBar) {
    if (initBar) {
      super.setupActionBar(bar);
    }
    View view = bar.a(LayoutIds.action_skip, new AccountActionItem(this, 0));
    if (view != null) {
      TextView text = (TextView) view.findViewById(ResourceIds.Text);
      TypefaceHelper.scaleTitle(1.0F, text);
      skipView = view;
      skipText = text;
      skipTextColor = text.getCurrentTextColor();
    }
  }

  /**
   * Bit 3 of lockType is ignored here. Example: a lockType of 10 becomes 2, so with no order id
   * the title is the app name.
   */
  public int titleResId(int lockType) {
    return (lockType & ~8) == 2 && AppUtils.getOrderInfo().orderId == null ? StringIds.app_name : StringIds.PhotosUpload;
  }

  @Override
  public final int getToolbarMode() {
    return 0;
  }

  @Override
  public final void showMessage(CharSequence message) {
    DialogBuilder builder = DialogBuilderPool.obtain(message);
    builder.flags = -1;
    enqueueDialog(builder);
  }

  /**
   * Moves the image container from the vertical column into the horizontal row, so the image sits
   * beside the text and the column takes the remaining width through weight 1. A child count above
   * 1 in the row is how other code tells that this layout is active.
   */
  public final void applyLandscapeLayout(AccountConfirmViews views) {
    View horizontal = views.getHorizontal();
    ShrinkLinearLayout vertical = views.vertical;
    if (vertical == null) {
      Intrinsics.throwUninitializedPropertyAccessException("vertical");
      throw null;
    }
    View imageContainer = views.imageContainer;
    if (imageContainer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("imageContainer");
      throw null;
    }
    ImageView image = views.image;
    if (image == null) {
      Intrinsics.throwUninitializedPropertyAccessException("image");
      throw null;
    }
    vertical.removeView(imageContainer);
    vertical.setShrinkAlways(true);
    views.getHorizontal().addView(imageContainer);
    ViewGroup.LayoutParams verticalParams = vertical.getLayoutParams();
    LinearLayout.LayoutParams verticalLinearParams;
    if (verticalParams instanceof LinearLayout.LayoutParams) {
      verticalLinearParams = (LinearLayout.LayoutParams) verticalParams;
    } else {
      verticalLinearParams = null;
    }
    if (verticalLinearParams != null) {
      verticalLinearParams.width = -2;
      verticalLinearParams.weight = 1.0F;
      vertical.setLayoutParams(verticalLinearParams);
    }
    ViewGroup.LayoutParams horizontalParams = horizontal.getLayoutParams();
    if (horizontalParams != null) {
      horizontalParams.width = -2;
      horizontal.setLayoutParams(horizontalParams);
    }
    ViewGroup.LayoutParams imageParams = imageContainer.getLayoutParams();
    LinearLayout.LayoutParams imageLinearParams;
    if (imageParams instanceof LinearLayout.LayoutParams) {
      imageLinearParams = (LinearLayout.LayoutParams) imageParams;
    } else {
      imageLinearParams = null;
    }
    if (imageLinearParams != null) {
      imageLinearParams.width = -2;
      imageLinearParams.height = -2;
      // Taken only while zero so that a second call does not store the margin it has just set to
      // 0.
      if (savedTopMargin == 0) {
        savedTopMargin = imageLinearParams.topMargin;
      }
      imageLinearParams.topMargin = 0;
      imageContainer.setLayoutParams(imageLinearParams);
    }
    View status = views.status;
    if (status == null) {
      Intrinsics.throwUninitializedPropertyAccessException("status");
      throw null;
    }
    // The left and right padding of the status text is copied so the image lines up with it.
    imageContainer.setPadding(status.getPaddingLeft(), imageContainer.getPaddingTop(), status.getPaddingRight(),
        imageContainer.getPaddingBottom());
    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
    FrameLayout.LayoutParams frameParams;
    if (layoutParams instanceof FrameLayout.LayoutParams) {
      frameParams = (FrameLayout.LayoutParams) layoutParams;
    } else {
      frameParams = null;
    }
    if (frameParams != null) {
      // 19 is Gravity.LEFT | Gravity.CENTER_VERTICAL.
      frameParams.gravity = 19;
      frameParams.leftMargin = 0;
      image.setLayoutParams(frameParams);
    }
    try {
      // Example: on a 1080 x 2400 screen the text column is capped at 1080 and the image at 1200,
      // half the longer side. A failure to read the size is recorded and the caps are left
      // unchanged.
      Point size = (Point) screenSize.getValue();
      int x = size.x;
      int y = size.y;
      MaxWidthLinearLayout vertical2 = views.vertical2;
      if (vertical2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("vertical2");
        throw null;
      }
      vertical2.setMaxWidth(Math.min(x, y));
      image.setMaxWidth(Math.max(x, y) >> 1);
    } catch (Throwable e) {
      AppUtils.recordException(e);
    }
  }

  /**
   * Only bits 0x47 count. If they match neither App.hourIndex nor App.groupCount (the fallback),
   * the screen closes; otherwise an idle, loaded screen reports its state again.
   */
  public void checkLockState() {
    int lock = lockType & 0x47;
    if (lock != (App.hourIndex & 0x47) && lock != (App.groupCount & 0x47)) {
      finish();
      return;
    }
    // A screen still idle with a loaded list sends a fresh status report through loadPhotoList.
    if (idle && !loading && photoList != null) {
      loadPhotoList();
    }
  }

  @Override
  public final int getSnackbarParentId() {
    return ResourceIds.SnackBarContainer;
  }

  /**
   * Capture is allowed while idle, and also before uploadedPhotos is fetched, whatever idle says.
   */
  @Override
  public final boolean isCaptureEnabled() {
    return idle || uploadedPhotos == null;
  }

  @Override
  public final String getSourceTag() {
    // The token of the first document, or null when the list is missing or empty.
    List photos = photoList;
    return photos != null && !photos.isEmpty() ? ((DocumentBundle) photos.get(0)).token : null;
  }

  @Override
  public boolean onHomeAction() {
    ActionBar actionBar = this.actionBar;
    if (actionBar != null) {
      actionBar.c();
    }
    return false;
  }

  /**
   * Unlike checkLockState, lockType is compared with only bit 3 cleared, while the new value is
   * masked with 0x47. A mismatch closes the screen and returns true.
   */
  @Override
  public boolean onLockChanged(int lock) {
    if ((lockType & ~8) != (lock & 0x47)) {
      finish();
      return true;
    }
    return false;
  }

  @Override
  public int getState() {
    return 3;
  }

  /**
   * Example: a width resource of 200 px gives a preview width of 300 px. Integer division rounds
   * down, so 201 px gives 301.
   */
  @Override
  public final Point getPreviewSize(Resources resources) {
    Point size = imageSize;
    if (size == null) {
      size = new Point(resources.getDimensionPixelSize(Dimens.account_confirm_image_width) * 3 / 2,
          resources.getDimensionPixelSize(Dimens.account_confirm_image_height) * 3 / 2);
      imageSize = size;
    }
    return size;
  }

  @Override
  public final boolean onPendingRules(long agreementId, List orders) {
    return false;
  }

  @Override
  public boolean onCloseAction() {
    finish();
    return true;
  }

  /**
   * Bit 2 of the current photo's order (its position) decides.
   */
  @Override
  public final boolean isSecureCamera() {
    GalleryItem current = currentPhoto;
    return current == null || (current.order & 2) == 0;
  }

  @Override
  public final boolean shouldWriteLocation() {
    return true;
  }

  /**
   * Returns true at once when authorized. Otherwise the capture arguments go into pendingUpload,
   * the login screen opens with this component plus the "foc" and "pme" extras, and false is
   * returned.
   */
  @Override
  public final boolean shouldSkipSave(String name, AppInfo info, Uri uri, boolean mirrored, float offsetX,
      float offsetY, boolean cropped, int flags, String extra) {
    if (App.authorized) {
      return true;
    }
    pendingUpload = new PendingUploadArgs(name, info, uri, mirrored, offsetX, offsetY, cropped, flags, extra);
    Intent intent = new Intent(this, LoginActivity2.class);
    intent.putExtra("launch", getComponentName());
    if (focusRequested) {
      intent.putExtra("foc", true);
    }
    intent.putExtra("pme", launchSource);
    startActivityWithFlags(intent, true);
    return false;
  }

  /**
   * The base class handles it only when the camera worked and bit 2 of the flags is set. Every
   * other case runs PhotoSettingsUpdater in a coroutine on the main dispatcher of the lifecycle
   * scope.
   */
  @Override
  public final void runPostProcessing(float offsetX, float offsetY, int flags, String key, boolean cameraFailed,
      boolean special) {
    if (!cameraFailed && (flags & 2) != 0) {
      super.runPostProcessing(offsetX, offsetY, flags, key, false, special);
    } else {
      LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
      CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
      BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
          (coroutineScope, continuation) -> new PhotoSettingsUpdater(this, cameraFailed, special, offsetX, offsetY, key, flags)
              .update(continuation));
    }
  }

  /**
   * A processed image is matched to its field by key. It is saved if it matches the pending
   * capture or any field in the list. An empty key or an unknown key leads only to onErrorHook.
   */
  @Override
  public final void onImageProcessed(String key, Bitmap bitmap, BitmapDrawable drawable, byte[] bytes, String name,
      AppInfo info, float offsetX, float offsetY, int flags, String extra) {
    if (key != null && key.length() != 0) {
      List photos = photoList;
      int total;
      if (photos != null) {
        total = photos.size();
      } else {
        total = 0;
      }
      // The image is queued when the list is empty, fetching or loading, so addPhotos can replay
      // it once the list arrives. Otherwise any earlier queued image is dropped.
      queuedPhoto = total > 0 && !fetchingList && !loading ? null
          : new PendingPhoto(key, bitmap, drawable, bytes, name, info, offsetX, offsetY, flags, extra);
      GalleryItem current = currentPhoto;
      if (current != null && Intrinsics.areEqual(current.title, key)) {
        startPhotoSave(key, bitmap, drawable, bytes, name, info, offsetX, offsetY, flags, extra);
        return;
      }
      if (photos != null) {
        for (int docIndex = 0; docIndex < total; docIndex++) {
          FileNode[] fields = ((DocumentBundle) photos.get(docIndex)).documents;
          if (fields != null) {
            for (FileNode field : fields) {
              if (Intrinsics.areEqual(key, field.key)) {
                // The extra string is stored on the field so that uploadPhoto sends it with the
                // file.
                field.extra = extra;
                startPhotoSave(key, bitmap, drawable, bytes, name, info, offsetX, offsetY, flags, extra);
                return;
              }
            }
          }
        }
      }
      onErrorHook();
      return;
    }
    onErrorHook();
  }

  @Override
  public final String getFileName() {
    return "account_confirm";
  }

  /**
   * Draws one of several screens: loading or error when the list or the prepared map is missing, a
   * progress screen while uploading or processing, the capture or review screen for the next
   * field, and otherwise ready-to-upload, all uploaded, all OK, or no photos needed. Every branch
   * sets the visibility of every view, so any screen can follow any other.
   */
  public void refreshViews() {
    AccountConfirmViews views = this.views;
    if (views == null) {
      return;
    }
    View noteContainer = views.noteContainer;
    // All views fetched below except noteContainer and doesNotWork are required, and an unbound
    // one throws.
    View spaceTop = views.spaceTop;
    if (spaceTop == null) {
      Intrinsics.throwUninitializedPropertyAccessException("spaceTop");
      throw null;
    }
    View vertical2 = views.vertical2;
    if (vertical2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("vertical2");
      throw null;
    }
    TextView title = views.title;
    if (title == null) {
      Intrinsics.throwUninitializedPropertyAccessException("title");
      throw null;
    }
    TextView title2 = views.title2;
    if (title2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("title2");
      throw null;
    }
    View spaceText = views.spaceText;
    if (spaceText == null) {
      Intrinsics.throwUninitializedPropertyAccessException("spaceText");
      throw null;
    }
    TextView text = views.text;
    if (text == null) {
      Intrinsics.throwUninitializedPropertyAccessException("text");
      throw null;
    }
    View spaceComment = views.spaceComment;
    if (spaceComment == null) {
      Intrinsics.throwUninitializedPropertyAccessException("spaceComment");
      throw null;
    }
    TextView comment = views.comment;
    if (comment == null) {
      Intrinsics.throwUninitializedPropertyAccessException("comment");
      throw null;
    }
    View spaceBottom = views.spaceBottom;
    if (spaceBottom == null) {
      Intrinsics.throwUninitializedPropertyAccessException("spaceBottom");
      throw null;
    }
    ImageView image = views.image;
    if (image == null) {
      Intrinsics.throwUninitializedPropertyAccessException("image");
      throw null;
    }
    View imageContainer = views.imageContainer;
    if (imageContainer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("imageContainer");
      throw null;
    }
    TextView status = views.status;
    if (status == null) {
      Intrinsics.throwUninitializedPropertyAccessException("status");
      throw null;
    }
    TextView slowNetworkWarning = views.slowNetworkWarning;
    if (slowNetworkWarning == null) {
      Intrinsics.throwUninitializedPropertyAccessException("slowNetworkWarning");
      throw null;
    }
    Button upload = views.upload;
    if (upload == null) {
      Intrinsics.throwUninitializedPropertyAccessException("upload");
      throw null;
    }
    Button takePicture = views.takePicture;
    if (takePicture == null) {
      Intrinsics.throwUninitializedPropertyAccessException("takePicture");
      throw null;
    }
    View doesNotWork = views.doesNotWork;
    Button recapture = views.getRecapture();
    Button next = views.getNext();
    View progress = views.progress;
    if (progress == null) {
      Intrinsics.throwUninitializedPropertyAccessException("progress");
      throw null;
    }
    Button retry = views.retry;
    if (retry == null) {
      Intrinsics.throwUninitializedPropertyAccessException("retry");
      throw null;
    }
    View cameraFailedView = this.cameraFailedView;
    List photos = photoList;
    Map uploaded = uploadedPhotos;
    View skipView = this.skipView;
    // Both the list and the prepared map must exist before any field-based screen can be drawn.
    if (photos != null && uploaded != null) {
      ViewUtils.setVisibilityIfChanged(8, retry);
      boolean uploading;
      // uploadState 2, a skipped-only pass, does not count here, so the capture screen stays up
      // while skipped photos upload in the background.
      if (uploadState != 1 && pendingPhotoKey == null) {
        uploading = false;
      } else {
        uploading = true;
      }
      if (!uploading && !processing && !uploadPending) {
        if (photos.size() > 0) {
          // Fields are copied out of the shared result right away, because any later
          // buildPhotoState call would overwrite them.
          PhotoEntry state = buildPhotoState(photos, uploaded);
          FileNode field = state.field;
          if (field != null) {
            GalleryItem current = state.current;
            NamedEntity document = state.document;
            if (noteContainer != null) {
              int noteVisibility;
              if (isLockedToAccount()) {
                noteVisibility = View.VISIBLE;
              } else {
                noteVisibility = View.GONE;
              }
              ViewUtils.setVisibilityIfChanged(noteVisibility, noteContainer);
            }
            ViewUtils.setVisibilityIfChanged(8, status);
            ViewUtils.setVisibilityIfChanged(8, progress);
            String titleText = field.titleText;
            // An empty title becomes a single space so the title view keeps its height.
            titleText = titleText != null && titleText.length() > 0 ? titleText : " ";
            // A field whose flags have bit 1 set shows a count over all such flagged fields. A
            // flagged field counts as done if it is the field shown, its state is 1 or more, or it
            // is prepared. Example: three flagged fields, one uploaded and the shown one: done 2,
            // required 3.
            if ((field.flags & 1) == 0) {
              if (!titleText.contentEquals(title.getText())) {
                title.setText(titleText);
                title.setTag(null);
                title.requestLayout();
              }
            } else {
              Map uploadedNow = AccountConfirmActivity.uploadedPhotos;
              int total = photos.size();
              int required = 0;
              int done = 0;
              for (int docIndex = 0; docIndex < total; docIndex++) {
                FileNode[] nodes = ((DocumentBundle) photos.get(docIndex)).documents;
                if (nodes != null) {
                  for (FileNode node : nodes) {
                    if ((node.flags & 1) != 0) {
                      required++;
                      if (Intrinsics.areEqual(node, field) || node.state >= 1
                          || uploadedNow != null && uploadedNow.containsKey(node.key)) {
                        done++;
                      }
                    }
                  }
                }
              }
              Object tag = title.getTag();
              CountTag countTag;
              if (tag instanceof CountTag) {
                countTag = (CountTag) tag;
              } else {
                countTag = null;
              }
              // The CountTag on the view remembers the last title and counts, so the text is
              // rebuilt only when one of them changes.
              if (countTag == null || countTag.total != required || countTag.done != done
                  || !Intrinsics.areEqual(titleText, countTag.text)) {
                if (countTag == null) {
                  title.setTag(new CountTag(required, done, titleText));
                } else {
                  countTag.total = required;
                  countTag.done = done;
                  countTag.text = titleText;
                }
                StringBuilder builder = ViewUtils.getScratchBuilder();
                builder.setLength(0);
                // The title is the field's title, then " (", done, a fixed separator string,
                // required and ")".
                title.setText(builder.append(titleText).append(" (").append(done).append(" \u0438\u0437 ")
                    .append(required).append(')').toString());
                title.requestLayout();
              }
            }
            ViewUtils.setVisibilityIfChanged(0, title);
            // True when bindStatusText hid the caption. It decides whether the top padding goes on
            // the detail text or the caption, and whether the comment spacer shows.
            boolean commentHidden = !bindStatusText(field, comment, current);
            // The default width and height values are ViewGroup.LayoutParams constants: -1 is
            // MATCH_PARENT and -2 is WRAP_CONTENT.
            int containerWidth = -2;
            int verticalWidth = -1;
            int verticalHeight;
            int verticalGravity;
            int spaceVisibility;
            // With no capture, the image shows the field's stock icon, if any, looked up by its
            // code.
            if (current == null) {
              int code = field.code;
              // iconPairs is a flat array of code and drawable pairs, so only even indexes are
              // tried. For a length of 6, getProgressionLastElement(0, 5, 2) gives 4, so indexes
              // 0, 2 and 4 are checked and the drawable is read at the next index.
              int[] iconPairs = (int[]) DocumentIcons.iconPairs.getValue();
              int lastPairIndex = ProgressionUtilKt.getProgressionLastElement(0, iconPairs.length - 1, 2);
              int iconRes;
              lookup:
              {
                if (lastPairIndex >= 0) {
                  int pairIndex = 0;
                  while (true) {
                    if (iconPairs[pairIndex] == code) {
                      iconRes = iconPairs[pairIndex + 1];
                      break lookup;
                    }
                    if (pairIndex == lastPairIndex) {
                      break;
                    }
                    pairIndex += 2;
                  }
                }
                iconRes = 0;
              }
              // With no icon, the image area is hidden and the text column fills the height,
              // centred horizontally (gravity 1), with the spacers shown.
              if (iconRes == 0) {
                if (image.getDrawable() != null) {
                  image.setImageDrawable(null);
                  image.setTag(null);
                }
                ViewUtils.setVisibilityIfChanged(8, imageContainer);
                if (text.getPaddingTop() != 0) {
                  text.setPadding(0, 0, 0, 0);
                }
                if (comment.getPaddingTop() != 0) {
                  comment.setPadding(0, 0, 0, 0);
                }
                verticalHeight = -1;
                verticalGravity = 1;
                spaceVisibility = View.VISIBLE;
              } else {
                Object tag = image.getTag();
                if (!(tag instanceof Integer) || !Intrinsics.areEqual(tag, iconRes)) {
                  image.setImageResource(iconRes);
                  image.setTag(Integer.valueOf(iconRes));
                }
                ViewUtils.setVisibilityIfChanged(0, imageContainer);
                // One child in the row means the portrait layout. There the column wraps its
                // content and drops the spacers. In landscape it fills the height with gravity 5
                // (RIGHT).
                if (views.getHorizontal().getChildCount() == 1) {
                  verticalHeight = -2;
                  containerWidth = -1;
                  spaceVisibility = View.GONE;
                  verticalGravity = 1;
                } else {
                  verticalHeight = -1;
                  spaceVisibility = View.VISIBLE;
                  verticalGravity = 5;
                }
                ViewGroup.LayoutParams containerParams = imageContainer.getLayoutParams();
                if (containerParams != null && containerParams.width != -1) {
                  containerParams.width = -1;
                  imageContainer.setLayoutParams(containerParams);
                }
                // The padding goes on whichever text is directly under the image: the detail text
                // when the caption is hidden, otherwise the caption.
                int padding = paddingPx;
                if (commentHidden) {
                  if (text.getPaddingTop() != padding) {
                    text.setPadding(0, padding, 0, 0);
                  }
                } else {
                  if (text.getPaddingTop() != 0) {
                    text.setPadding(0, 0, 0, 0);
                  }
                  if (comment.getPaddingTop() != padding) {
                    comment.setPadding(0, padding, 0, 0);
                  }
                }
                verticalWidth = containerWidth;
              }
            } else {
              // With a capture, its own bitmap is shown. In portrait the container fills the width
              // only for a landscape-shaped image, wider than it is tall.
              BitmapDrawable icon = current.icon;
              if (!Intrinsics.areEqual(image.getDrawable(), icon)) {
                image.setImageDrawable(icon);
                image.setTag(null);
              }
              ViewUtils.setVisibilityIfChanged(0, imageContainer);
              if (views.getHorizontal().getChildCount() == 1) {
                containerWidth = icon.getIntrinsicWidth() > icon.getIntrinsicHeight() ? -1 : -2;
                spaceVisibility = View.GONE;
                verticalGravity = 1;
                verticalHeight = -2;
              } else {
                verticalHeight = -1;
                spaceVisibility = View.VISIBLE;
                verticalGravity = 5;
                verticalWidth = -2;
              }
              ViewGroup.LayoutParams containerParams = imageContainer.getLayoutParams();
              if (containerParams != null && containerParams.width != containerWidth) {
                containerParams.width = containerWidth;
                imageContainer.setLayoutParams(containerParams);
              }
              int padding = paddingPx;
              if (commentHidden) {
                if (text.getPaddingTop() != padding) {
                  text.setPadding(0, padding, 0, 0);
                }
              } else {
                if (text.getPaddingTop() != 0) {
                  text.setPadding(0, 0, 0, 0);
                }
                if (comment.getPaddingTop() != padding) {
                  comment.setPadding(0, padding, 0, 0);
                }
              }
            }
            ViewUtils.setVisibilityIfChanged(0, vertical2);
            ViewGroup.LayoutParams layoutParams = vertical2.getLayoutParams();
            LinearLayout.LayoutParams linearParams;
            if (layoutParams instanceof LinearLayout.LayoutParams) {
              linearParams = (LinearLayout.LayoutParams) layoutParams;
            } else {
              linearParams = null;
            }
            // Layout parameters are written back only when one of them differs, so an unchanged
            // screen triggers no new layout. A gravity change rewrites all three values.
            if (linearParams != null) {
              if (linearParams.gravity != verticalGravity) {
                linearParams.gravity = verticalGravity;
                linearParams.width = verticalWidth;
                linearParams.height = verticalHeight;
                vertical2.setLayoutParams(linearParams);
              } else if (linearParams.width != verticalWidth) {
                linearParams.width = verticalWidth;
                linearParams.height = verticalHeight;
                vertical2.setLayoutParams(linearParams);
              } else if (linearParams.height != verticalHeight) {
                linearParams.height = verticalHeight;
                vertical2.setLayoutParams(linearParams);
              }
            }
            ViewUtils.setVisibilityIfChanged(spaceVisibility, spaceTop);
            int commentSpaceVisibility;
            // The comment spacer follows the other spacers unless the caption is hidden.
            if (commentHidden) {
              commentSpaceVisibility = View.GONE;
            } else {
              commentSpaceVisibility = spaceVisibility;
            }
            ViewUtils.setVisibilityIfChanged(commentSpaceVisibility, spaceComment);
            ViewUtils.setVisibilityIfChanged(spaceVisibility, spaceBottom);
            String documentName;
            if (document != null) {
              documentName = document.name;
            } else {
              documentName = null;
            }
            // The tag holds the document name last shown, so the "for <name>" line is rebuilt only
            // when the document changes.
            if (documentName != null && documentName.length() != 0) {
              if (!Intrinsics.areEqual(documentName, title2.getTag())) {
                StringBuilder builder = ViewUtils.getScratchBuilder();
                builder.setLength(0);
                title2.setText(builder.append(getString(StringIds._for)).append(' ').append(documentName).toString());
                title2.requestLayout();
                title2.setTag(documentName);
              }
              ViewUtils.setVisibilityIfChanged(0, title2);
            } else {
              ViewUtils.setVisibilityIfChanged(8, title2);
            }
            String detailText = field.detailText;
            if (detailText != null && detailText.length() != 0) {
              if (!TextUtils.equals(detailText, text.getText())) {
                text.setText(detailText);
                text.requestLayout();
              }
              ViewUtils.setVisibilityIfChanged(0, text);
              ViewUtils.setVisibilityIfChanged(spaceVisibility, spaceText);
            } else {
              ViewUtils.setVisibilityIfChanged(8, text);
              ViewUtils.setVisibilityIfChanged(8, spaceText);
            }
            ViewUtils.setVisibilityIfChanged(8, slowNetworkWarning);
            // Bit 2 of the field's flags switches the button text to "add photo". The tag records
            // which label is showing.
            if ((field.flags & 2) == 0) {
              if (takePicture.getTag() != null) {
                takePicture.setText(takePictureLabel.intValue());
                takePicture.setTag(null);
              }
            } else {
              Integer addPhoto = addPhotoLabel;
              if (takePicture.getTag() != addPhoto) {
                takePicture.setText(addPhoto.intValue());
                takePicture.setTag(addPhoto);
              }
            }
            // Only a field in state 0 can be captured. A negative state leaves the take-picture
            // button disabled and hides both camera-failure entries.
            if (field.state == 0) {
              takePicture.setEnabled(true);
              // In landscape the action-bar camera-failed item is shown in place of the inline
              // "does not work" button. In portrait the inline button shows only when hasRecapture
              // is set.
              if (views.getHorizontal().getChildCount() > 1) {
                if (doesNotWork != null) {
                  ViewUtils.setVisibilityIfChanged(8, doesNotWork);
                }
                if (cameraFailedView != null) {
                  ViewUtils.setVisibilityIfChanged(0, cameraFailedView);
                }
              } else {
                if (hasRecapture && doesNotWork != null) {
                  ViewUtils.setVisibilityIfChanged(0, doesNotWork);
                }
                if (cameraFailedView != null) {
                  ViewUtils.setVisibilityIfChanged(8, cameraFailedView);
                }
              }
            } else {
              takePicture.setEnabled(false);
              if (doesNotWork != null) {
                ViewUtils.setVisibilityIfChanged(8, doesNotWork);
              }
              if (cameraFailedView != null) {
                ViewUtils.setVisibilityIfChanged(8, cameraFailedView);
              }
            }
            // No capture yet: the capture screen. The skip action appears only when bit 8 of the
            // field's flags is set, styled with the field's colors for the current theme.
            if (current == null) {
              if (skipView != null) {
                if ((field.flags & 8) == 0) {
                  ViewUtils.setVisibilityIfChanged(8, skipView);
                } else {
                  ViewUtils.setVisibilityIfChanged(0, skipView);
                  TextView skipText = this.skipText;
                  if (skipText != null) {
                    // Index 0 of each color array serves the light theme and index 1 the dark one.
                    // A missing or empty entry means the default look is used.
                    int themeIndex = darkTheme ? 1 : 0;
                    Object tag = skipText.getTag();
                    TextStyleTag styleTag;
                    if (tag instanceof TextStyleTag) {
                      styleTag = (TextStyleTag) tag;
                    } else {
                      styleTag = null;
                    }
                    String[] backgroundColors = field.backgroundColors;
                    String backgroundColor;
                    if (backgroundColors == null
                        || (backgroundColor = ArraysKt.getOrNull(backgroundColors, themeIndex)) == null
                        || backgroundColor.length() <= 0) {
                      backgroundColor = null;
                    }
                    String[] textColors = field.textColors;
                    String textColor;
                    if (textColors == null || (textColor = ArraysKt.getOrNull(textColors, themeIndex)) == null
                        || textColor.length() <= 0) {
                      textColor = null;
                    }
                    // The TextStyleTag on the view remembers the colors last applied, so the
                    // restyling below runs only when either color changes.
                    if (!Intrinsics.areEqual(backgroundColor, styleTag != null ? styleTag.backgroundColor : null)
                        || !Intrinsics.areEqual(textColor, styleTag != null ? styleTag.textColor : null)) {
                      background:
                      {
                        if (backgroundColor != null) {
                          try {
                            DeviceUtils.checkRadix(16);
                            // Colors are hexadecimal strings. Example: "FF8800" parses to 0xFF8800
                            // and is then made opaque by toOpaqueColor.
                            int color = AppUtils.toOpaqueColor(Integer.parseInt(backgroundColor, 16));
                            // When DeviceConstants.ALWAYS_ON_B is set, a background tint is used.
                            // Otherwise a color filter is set on a mutated copy of the background,
                            // so other views sharing the drawable keep their look.
                            if (DeviceConstants.ALWAYS_ON_B) {
                              skipText.setBackgroundTintList(ColorStateList.valueOf(color));
                              break background;
                            }
                            skipText.getBackground().mutate()
                                .setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                            break background;
                          } catch (Throwable e) {
                            // A color that fails to parse is recorded when ErrorFilter allows it,
                            // and control falls through to reset the background to its default.
                            Throwable error = e;
                            if (error != null
                                && ErrorFilter.shouldReport(error, (ArrayMap) SortDefaults.defaultFilter.getValue())) {
                              AppUtils.recordException(error);
                            }
                          }
                        }
                        if (DeviceConstants.ALWAYS_ON_B) {
                          skipText.setBackgroundTintList(null);
                        } else {
                          skipText.getBackground().setColorFilter(null);
                        }
                      }
                      foreground:
                      {
                        if (textColor != null) {
                          try {
                            DeviceUtils.checkRadix(16);
                            skipText.setTextColor(AppUtils.toOpaqueColor(Integer.parseInt(textColor, 16)));
                            break foreground;
                          } catch (Throwable e) {
                            Throwable error = e;
                            if (error != null
                                && ErrorFilter.shouldReport(error, (ArrayMap) SortDefaults.defaultFilter.getValue())) {
                              AppUtils.recordException(error);
                            }
                          }
                        }
                        // Reached when the text color is missing or unparsable: the color cached
                        // by setupSkipAction is restored.
                        skipText.setTextColor(skipTextColor);
                      }
                      if (styleTag == null) {
                        skipText.setTag(new TextStyleTag(backgroundColor, textColor));
                      } else {
                        styleTag.backgroundColor = backgroundColor;
                        styleTag.textColor = textColor;
                      }
                    }
                  }
                }
              }
              ViewUtils.setVisibilityIfChanged(0, takePicture);
              ViewUtils.setVisibilityIfChanged(8, recapture);
              ViewUtils.setVisibilityIfChanged(8, next);
            } else {
              // A capture is showing: the review screen. Its button reads Send when isLast is true
              // and Next otherwise. onNext passes the button's tag on, and savePreparedState
              // compares it with sendLabel.
              Integer nextLabel;
              if (state.isLast) {
                nextLabel = sendLabel;
              } else {
                nextLabel = nextButtonLabel;
              }
              if (next.getTag() != nextLabel) {
                next.setText(nextLabel.intValue());
                next.setTag(nextLabel);
              }
              if (skipView != null) {
                ViewUtils.setVisibilityIfChanged(8, skipView);
              }
              ViewUtils.setVisibilityIfChanged(8, takePicture);
              ViewUtils.setVisibilityIfChanged(0, recapture);
              ViewUtils.setVisibilityIfChanged(0, next);
            }
            ViewUtils.setVisibilityIfChanged(8, upload);
            // Marks that a capture or review screen was shown, so the next summary screen calls
            // onCompleted.
            needsRefresh = true;
            return;
          }
          // Nothing is left to capture but some pending fields are prepared: the ready-to-upload
          // screen. The slow-network warning shows when NetInfo.networkType is "edge" or "gprs".
          if (state.hasToUpload) {
            if (noteContainer != null) {
              ViewUtils.setVisibilityIfChanged(isLockedToAccount() ? 0 : 8, noteContainer);
            }
            ViewUtils.setVisibilityIfChanged(0, status);
            Integer label = photosReadyLabel;
            if (status.getTag() != label) {
              Utils2.setTextAndTag(label, status, label);
            }
            ViewUtils.setVisibilityIfChanged(8, progress);
            ViewUtils.setVisibilityIfChanged(8, imageContainer);
            if (image.getDrawable() != null) {
              image.setImageDrawable(null);
              image.setTag(null);
            }
            ViewUtils.setVisibilityIfChanged(8, vertical2);
            String networkType = NetInfo.networkType;
            ViewUtils.setVisibilityIfChanged(
                !Intrinsics.areEqual("edge", networkType) && !Intrinsics.areEqual("gprs", networkType) ? 8 : 0, slowNetworkWarning);
            ViewUtils.setVisibilityIfChanged(0, upload);
            if (skipView != null) {
              ViewUtils.setVisibilityIfChanged(8, skipView);
            }
            ViewUtils.setVisibilityIfChanged(8, takePicture);
            if (doesNotWork != null) {
              ViewUtils.setVisibilityIfChanged(8, doesNotWork);
            }
            ViewUtils.setVisibilityIfChanged(8, recapture);
            ViewUtils.setVisibilityIfChanged(8, next);
            if (cameraFailedView != null) {
              ViewUtils.setVisibilityIfChanged(8, cameraFailedView);
            }
            needsRefresh = true;
            return;
          }
          if (state.hasUploaded) {
            if (noteContainer != null) {
              ViewUtils.setVisibilityIfChanged(8, noteContainer);
            }
            ViewUtils.setVisibilityIfChanged(0, status);
            Integer label;
            // When App.hourIndex masked with 0x47 equals 2, the locked-documents text is shown and
            // no automatic close is scheduled.
            if ((App.hourIndex & 0x47) == 2) {
              label = lockedUploadedLabel;
            } else {
              // focusRequested is cleared before run() is scheduled, so a second refresh does not
              // schedule it again.
              if (focusRequested) {
                focusRequested = false;
                MainThread.runOnMainDelayed(this, 2000L);
              }
              label = allUploadedLabel;
            }
            if (label != status.getTag()) {
              Utils2.setTextAndTag(label, status, label);
            }
            ViewUtils.setVisibilityIfChanged(8, progress);
            ViewUtils.setVisibilityIfChanged(8, imageContainer);
            if (image.getDrawable() != null) {
              image.setImageDrawable(null);
              image.setTag(null);
            }
            ViewUtils.setVisibilityIfChanged(8, vertical2);
            ViewUtils.setVisibilityIfChanged(8, slowNetworkWarning);
            ViewUtils.setVisibilityIfChanged(8, upload);
            if (skipView != null) {
              ViewUtils.setVisibilityIfChanged(8, skipView);
            }
            ViewUtils.setVisibilityIfChanged(8, takePicture);
            if (doesNotWork != null) {
              ViewUtils.setVisibilityIfChanged(8, doesNotWork);
            }
            ViewUtils.setVisibilityIfChanged(8, recapture);
            ViewUtils.setVisibilityIfChanged(8, next);
            if (cameraFailedView != null) {
              ViewUtils.setVisibilityIfChanged(8, cameraFailedView);
            }
            // onCompleted runs only when a capture, review or ready screen came before this one.
            if (needsRefresh) {
              needsRefresh = false;
              onCompleted();
            }
            return;
          }
          // Keyed fields exist but none is pending or uploaded: the "all OK" screen, with the same
          // lock and focus handling as the uploaded case.
          if (state.hasAny) {
            if (noteContainer != null) {
              ViewUtils.setVisibilityIfChanged(8, noteContainer);
            }
            if (noteContainer != null) {
              ViewUtils.setVisibilityIfChanged(8, noteContainer);
            }
            ViewUtils.setVisibilityIfChanged(0, status);
            Integer label;
            if ((App.hourIndex & 0x47) == 2) {
              label = lockedUploadedLabel;
            } else {
              if (focusRequested) {
                focusRequested = false;
                MainThread.runOnMainDelayed(this, 2000L);
              }
              label = allOkLabel;
            }
            if (label != status.getTag()) {
              Utils2.setTextAndTag(label, status, label);
            }
            ViewUtils.setVisibilityIfChanged(8, progress);
            ViewUtils.setVisibilityIfChanged(8, imageContainer);
            if (image.getDrawable() != null) {
              image.setImageDrawable(null);
              image.setTag(null);
            }
            ViewUtils.setVisibilityIfChanged(8, vertical2);
            ViewUtils.setVisibilityIfChanged(8, slowNetworkWarning);
            ViewUtils.setVisibilityIfChanged(8, upload);
            if (skipView != null) {
              ViewUtils.setVisibilityIfChanged(8, skipView);
            }
            ViewUtils.setVisibilityIfChanged(8, takePicture);
            if (doesNotWork != null) {
              ViewUtils.setVisibilityIfChanged(8, doesNotWork);
            }
            ViewUtils.setVisibilityIfChanged(8, recapture);
            ViewUtils.setVisibilityIfChanged(8, next);
            if (cameraFailedView != null) {
              ViewUtils.setVisibilityIfChanged(8, cameraFailedView);
            }
            if (needsRefresh) {
              needsRefresh = false;
              onCompleted();
            }
            return;
          }
        }
        // Reached when the list is empty or no field has a key.
        if (noteContainer != null) {
          ViewUtils.setVisibilityIfChanged(8, noteContainer);
        }
        ViewUtils.setVisibilityIfChanged(0, status);
        Integer label = noPhotosNeededLabel;
        if (status.getTag() != label) {
          Utils2.setTextAndTag(label, status, label);
        }
        ViewUtils.setVisibilityIfChanged(8, progress);
        ViewUtils.setVisibilityIfChanged(8, imageContainer);
        if (image.getDrawable() != null) {
          image.setImageDrawable(null);
          image.setTag(null);
        }
        ViewUtils.setVisibilityIfChanged(8, vertical2);
        ViewUtils.setVisibilityIfChanged(8, slowNetworkWarning);
        ViewUtils.setVisibilityIfChanged(8, upload);
        if (skipView != null) {
          ViewUtils.setVisibilityIfChanged(8, skipView);
        }
        ViewUtils.setVisibilityIfChanged(8, takePicture);
        if (doesNotWork != null) {
          ViewUtils.setVisibilityIfChanged(8, doesNotWork);
        }
        ViewUtils.setVisibilityIfChanged(8, recapture);
        ViewUtils.setVisibilityIfChanged(8, next);
        if (cameraFailedView != null) {
          ViewUtils.setVisibilityIfChanged(8, cameraFailedView);
        }
        if (needsRefresh) {
          needsRefresh = false;
          onCompleted();
        }
        return;
      }
      // Upload or processing in progress: a spinner, plus either the "n of m" counter while
      // uploading or the processing text.
      if (noteContainer != null) {
        ViewUtils.setVisibilityIfChanged(isLockedToAccount() ? 0 : 8, noteContainer);
      }
      ViewUtils.setVisibilityIfChanged(0, status);
      if (uploading) {
        updateUploadingCounter(photos, status);
      } else {
        Integer label = processingLabel;
        if (status.getTag() != label) {
          Utils2.setTextAndTag(label, status, label);
        }
      }
      ViewUtils.setVisibilityIfChanged(0, progress);
      ViewUtils.setVisibilityIfChanged(8, imageContainer);
      if (image.getDrawable() != null) {
        image.setImageDrawable(null);
        image.setTag(null);
      }
      ViewUtils.setVisibilityIfChanged(8, vertical2);
      ViewUtils.setVisibilityIfChanged(8, slowNetworkWarning);
      ViewUtils.setVisibilityIfChanged(8, upload);
      if (skipView != null) {
        ViewUtils.setVisibilityIfChanged(8, skipView);
      }
      ViewUtils.setVisibilityIfChanged(8, takePicture);
      if (doesNotWork != null) {
        ViewUtils.setVisibilityIfChanged(8, doesNotWork);
      }
      ViewUtils.setVisibilityIfChanged(8, recapture);
      ViewUtils.setVisibilityIfChanged(8, next);
      if (cameraFailedView != null) {
        ViewUtils.setVisibilityIfChanged(8, cameraFailedView);
      }
      return;
    }
    // The list or the prepared map is still missing. The first failure keeps "please wait". From a
    // retryCount of 2 the label shows a server fault or no connection, depending on the last
    // reply.
    if (noteContainer != null) {
      ViewUtils.setVisibilityIfChanged(isLockedToAccount() ? 0 : 8, noteContainer);
    }
    ViewUtils.setVisibilityIfChanged(0, status);
    int retries = this.retryCount;
    Integer label;
    if (retries > 1) {
      if (serverFault) {
        label = serverFaultLabel;
      } else {
        label = noConnectionLabel;
      }
    } else {
      label = pleaseWaitLabel;
    }
    if (status.getTag() != label) {
      Utils2.setTextAndTag(label, status, label);
    }
    // Example: at a retryCount of 3 the error label shows with the spinner still running. At 5 the
    // spinner is replaced by the Retry button, whose click sets the count back to 0.
    if (retries < 5) {
      ViewUtils.setVisibilityIfChanged(0, progress);
      ViewUtils.setVisibilityIfChanged(8, retry);
    } else {
      ViewUtils.setVisibilityIfChanged(8, progress);
      ViewUtils.setVisibilityIfChanged(0, retry);
    }
    ViewUtils.setVisibilityIfChanged(8, imageContainer);
    if (image.getDrawable() != null) {
      image.setImageDrawable(null);
      image.setTag(null);
    }
    ViewUtils.setVisibilityIfChanged(8, vertical2);
    ViewUtils.setVisibilityIfChanged(8, slowNetworkWarning);
    ViewUtils.setVisibilityIfChanged(8, upload);
    if (skipView != null) {
      ViewUtils.setVisibilityIfChanged(8, skipView);
    }
    ViewUtils.setVisibilityIfChanged(8, takePicture);
    if (doesNotWork != null) {
      ViewUtils.setVisibilityIfChanged(8, doesNotWork);
    }
    ViewUtils.setVisibilityIfChanged(8, recapture);
    ViewUtils.setVisibilityIfChanged(8, next);
    if (cameraFailedView != null) {
      ViewUtils.setVisibilityIfChanged(8, cameraFailedView);
    }
  }

  @Override
  public final void loadEntries(DriverHolder source, List items) {
    // An empty list, or a null from filterManagerEntries, leaves the base class's entries as they
    // are.
    if (!items.isEmpty()) {
      List filtered = filterManagerEntries(source, items);
      if (filtered != null) {
        super.loadEntries(source, filtered);
      }
    }
  }

  /**
   * Shows the field's caption only while the field is still pending (state 0 or below) and the
   * caption is non-empty. Returns whether it is shown, and refreshViews uses that to place padding
   * and spacers.
   */
  public boolean bindStatusText(FileNode field, TextView view, GalleryItem current) {
    String caption = field.caption;
    if (field.state <= 0 && caption != null && caption.length() != 0) {
      ViewUtils.setVisibilityIfChanged(0, view);
      if (!caption.contentEquals(view.getText())) {
        view.setText(caption);
        view.requestLayout();
      }
      ColorStateList color;
      // Red warns that nothing has been captured for this field yet. Once a capture is shown, the
      // subtle color is used.
      if (current == null) {
        color = this.redTextColor;
      } else {
        color = subtleTextColor;
      }
      if (color != null && !Intrinsics.areEqual(color, view.getTextColors())) {
        view.setTextColor(color);
      }
      return true;
    }
    ViewUtils.setVisibilityIfChanged(8, view);
    return false;
  }

  /**
   * Counts keyed fields still pending in state 0 or below across all documents. Walking them from
   * last to first gives the same count as walking forward.
   */
  public void updateUploadingCounter(List photos, TextView status) {
    int index = photos.size() - 1;
    int remaining = 0;
    if (index >= 0) {
      while (true) {
        int nextIndex = index - 1;
        FileNode[] fields = ((DocumentBundle) photos.get(index)).documents;
        if (fields != null) {
          for (FileNode field : fields) {
            String key = field.key;
            if (key != null && key.length() != 0 && field.state <= 0) {
              remaining++;
            }
          }
        }
        if (nextIndex < 0) {
          break;
        }
        index = nextIndex;
      }
    }
    int done = this.uploadedCount;
    // The tag packs the uploaded count into the high bits and the remaining count into the low bits.
    int encoded = (done << 16) + remaining;
    Object tag = status.getTag();
    if (!(tag instanceof Integer) || !Intrinsics.areEqual(tag, encoded)) {
      // Example: uploadedCount 2 and 3 remaining gives "3 of 5" through the format string, and the
      // tag becomes 2 << 16 + 3 = 131075. With none remaining, the first number stays at
      // uploadedCount.
      status.setText(getString(StringIds.UploadingPhotosFormat, Integer.valueOf(remaining > 0 ? done + 1 : done),
          Integer.valueOf(done + remaining)));
      status.setTag(Integer.valueOf(encoded));
    }
  }

  @Override
  public final int getPhotoCountForFlag(boolean skip) {
    return countForFlag(skip);
  }

  /** How many prepared photos are marked skip (skip true) or hold a local file (skip false). */
  public static int countForFlag(boolean skip) {
    Map uploaded = uploadedPhotos;
    int count = 0;
    if (uploaded != null) {
      for (Object prepared : uploaded.values()) {
        // Values that are not a Pair are counted for neither flag.
        if (prepared instanceof Pair && Intrinsics.areEqual(((Pair) prepared).first, "skip") == skip) {
          count++;
        }
      }
    }
    return count;
  }

  /** Runs 2 s after a focused launch ("foc") saw every photo uploaded: the screen closes. */
  @Override
  public void run() {
    // Nothing happens if the screen was destroyed or is already finishing during the delay.
    if (!destroyed && !isFinishing()) {
      finish();
    }
  }

  /**
   * The counterpart of onBeforeNetwork. Retake is enabled only as allowRetake allows. idle is set
   * before refreshViews so the redraw sees the idle state.
   */
  public void enableControls() {
    AccountConfirmViews views = this.views;
    if (views != null) {
      TextView title = views.title;
      if (title == null) {
        Intrinsics.throwUninitializedPropertyAccessException("title");
        throw null;
      }
      title.setEnabled(true);
      TextView title2 = views.title2;
      if (title2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("title2");
        throw null;
      }
      title2.setEnabled(true);
      TextView text = views.text;
      if (text == null) {
        Intrinsics.throwUninitializedPropertyAccessException("text");
        throw null;
      }
      text.setEnabled(true);
      TextView comment = views.comment;
      if (comment == null) {
        Intrinsics.throwUninitializedPropertyAccessException("comment");
        throw null;
      }
      comment.setEnabled(true);
      View takePicture = views.takePicture;
      if (takePicture == null) {
        Intrinsics.throwUninitializedPropertyAccessException("takePicture");
        throw null;
      }
      takePicture.setEnabled(true);
      views.getRecapture().setEnabled(allowRetake());
      views.getNext().setEnabled(true);
      View upload = views.upload;
      if (upload == null) {
        Intrinsics.throwUninitializedPropertyAccessException("upload");
        throw null;
      }
      upload.setEnabled(true);
      View doesNotWork = views.doesNotWork;
      if (doesNotWork != null) {
        doesNotWork.setEnabled(true);
      }
    }
    idle = true;
    refreshViews();
  }

  /**
   * Needs lockType to be exactly 2, while titleResId ignores bit 3. Example: with lockType 10 and
   * no order id, the title becomes the app name but the account note stays hidden.
   */
  public boolean isLockedToAccount() {
    return lockType == 2 && AppUtils.getOrderInfo().orderId == null;
  }

  /** The launch source as the "mode" parameter of an upload, or null when there is none. */
  public String getUploadMode() {
    String source = launchSource;
    // Example: a launch source "x" gives "&mode=x".
    return source == null ? null : "&mode=" + source;
  }

  /** A refresh was asked for: the photo list is loaded again unless a load is running. */
  public void onRefreshRequested() {
    if (!loading) {
      loadPhotoList();
    }
  }

  /** Checks again whether the lock still needs this screen; it closes when not. */
  public void refreshFinishState() {
    checkLockState();
  }

  @Override
  public void supportResume() {
    // The base class's finishWithLogin is called through super, because this class overrides it
    // with an empty body.
    super.finishWithLogin();
    super.supportResume();
    if (contentViewSet && !isFinishing()) {
      // Registration happens once per instance and only when DeviceConstants.ALWAYS_ON_B is set.
      if (DeviceConstants.ALWAYS_ON_B && !registered) {
        registered = true;
        AppUtils.registerActivity(0, this);
      }
      if (photoList != null) {
        int retries = this.retryCount;
        // On resume, a reload starts when the list was never loaded, or when an automatic retry
        // sequence (1 to 4 failures) is under way and no load is running.
        if (1 <= retries && retries < 5 && !loading) {
          loadPhotoList();
        }
      } else {
        loadPhotoList();
      }
      // The prepared map is fetched once per process when missing, unless a fetch is already
      // running.
      if (uploadedPhotos == null && !fetchingList) {
        fetchMissingPhotos();
      }
      refreshFinishState();
    }
  }

  @Override
  public final boolean isNavigationBlocked() {
    return false;
  }

  /**
   * Read by enableControls. Returning false keeps the Retake button disabled.
   */
  public boolean allowRetake() {
    return true;
  }

  /**
   * Drops stale entries from uploadedPhotos: keys matching no listed field, plus keepKey if it
   * matches a field. Those keys are handed to CacheCleanupJob on the IO dispatcher. Example: map
   * {a, b, z}, fields a and b, keepKey b: b and z are removed and a stays.
   */
  public final void cleanupUploadedPhotos(List photos, Map uploaded, String keepKey) {
    if (!cleanupStarted) {
      int count = uploaded.size();
      ArrayList names = pendingPhotoNames;
      if (names == null) {
        names = new ArrayList<>();
        pendingPhotoNames = names;
      } else {
        names.clear();
      }
      try {
        if (count > 0) {
          for (String name : (Set<String>) uploaded.keySet()) {
            names.add(name);
          }
        }
        // Every key found among the fields comes out of names, except keepKey, and count drops
        // with it. Because names started as a copy of the map's keys, count always equals the
        // number of names left.
        int index = photos.size() - 1;
        if (index >= 0) {
          while (true) {
            int nextIndex = index - 1;
            FileNode[] fields = ((DocumentBundle) photos.get(index)).documents;
            if (fields != null) {
              for (FileNode field : fields) {
                String key = field.key;
                if (key != null && key.length() != 0) {
                  int position = names.indexOf(key);
                  if (position >= 0 && !Intrinsics.areEqual(key, keepKey)) {
                    names.remove(position);
                    count--;
                  }
                }
              }
            }
            if (nextIndex < 0) {
              break;
            }
            index = nextIndex;
          }
        }
        // Removes every name left in the list, since count now equals the list size.
        for (int i = 0; i < count; i++) {
          uploaded.remove(names.get(i));
        }
        // Set before the job launches. If anything above throws, it stays false and the list is
        // emptied, so a later call can try again.
        cleanupStarted = true;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
            new CacheCleanupJob(this, names, null));
      } catch (Throwable e) {
        AppUtils.recordException(e);
        names.clear();
      }
    }
  }

  @Override
  public void onBackPressed() {
    // A screen locked to an account with no order asks through confirmExit instead of closing.
    if (lockType == 2 && AppUtils.getOrderInfo().orderId == null) {
      confirmExit();
      return;
    }
    boolean nothingPrepared = true;
    boolean blocked;
    // While a save, upload or processing step is running, leaving always needs confirmation, with
    // Wait as the default choice.
    if (!processing && !uploadPending && uploadState != 1) {
      blocked = false;
    } else {
      blocked = true;
    }
    if (!blocked) {
      List photos = photoList;
      if (photos == null) {
        finish();
        return;
      }
      int count = photos.size();
      if (count <= 0) {
        finish();
        return;
      }
      Map uploaded = uploadedPhotos;
      // When idle, the screen closes at once unless some field still in state 0 with an upload
      // path has a prepared entry. Only then does leaving need confirmation, with Stay as the
      // default.
      if (uploaded == null || uploaded.isEmpty()) {
        finish();
        return;
      }
      for (int docIndex = 0; docIndex < count; docIndex++) {
        FileNode[] fields = ((DocumentBundle) photos.get(docIndex)).documents;
        if (fields != null) {
          for (FileNode field : fields) {
            if (field.state == 0) {
              CharSequence uploadPath = field.uploadPath;
              if (uploadPath != null && uploadPath.length() != 0) {
                CharSequence key = field.key;
                if (key != null && key.length() != 0 && uploaded.containsKey(key)) {
                  nothingPrepared = false;
                  break;
                }
              }
            }
          }
        }
      }
      if (nothingPrepared) {
        finish();
        return;
      }
    }
    Resources resources = getResources();
    String message;
    String confirm;
    if (blocked) {
      message = resources.getString(StringIds.SomePhotosRemainQst);
      confirm = resources.getString(StringIds.DoWait);
    } else {
      message = resources.getString(StringIds.SomePhotosRemainMsg);
      confirm = resources.getString(StringIds.Stay);
    }
    DialogBuilder builder = DialogBuilderPool.obtain(message);
    builder.positiveText = confirm;
    builder.neutralText = resources.getString(StringIds.Quit);
    // Quit is the neutral button, handled by ActivityDialogListener with code 2.
    builder.neutralListener = new ActivityDialogListener(this, 2);
    enqueueDialog(builder);
  }

  @Override
  public void onClick(View view) {
    if (view != null) {
      int id = view.getId();
      // Retry resets the failure count so the automatic retries start over from the beginning.
      if (id == ResourceIds.Retry) {
        retryCount = 0;
        if (!loading) {
          loadPhotoList();
        }
      } else if (id == ResourceIds.Next) {
        onNext(view);
      } else if (id == ResourceIds.Upload) {
        startNextUpload(false, false);
      } else if (id == ResourceIds.TakePicture || id == ResourceIds.Recapture) {
        onTakePictureClicked(false);
      } else if (id == ResourceIds.DoesNotWork) {
        onTakePictureClicked(true);
      }
    }
  }

  @Override
  public final void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    AccountConfirmViews views = this.views;
    if (views != null) {
      ViewGroup horizontal = views.getHorizontal();
      // The landscape layout is applied only once, while the row has a single child. Going back to
      // portrait reverses each change made by applyLandscapeLayout.
      if (getResources().getBoolean(BoolIds.account_confirm_landscape)) {
        if (horizontal.getChildCount() < 2) {
          applyLandscapeLayout(views);
          refreshViews();
        }
      } else if (horizontal.getChildCount() > 1) {
        View imageContainer = views.imageContainer;
        if (imageContainer == null) {
          Intrinsics.throwUninitializedPropertyAccessException("imageContainer");
          throw null;
        }
        ShrinkLinearLayout vertical = views.vertical;
        if (vertical == null) {
          Intrinsics.throwUninitializedPropertyAccessException("vertical");
          throw null;
        }
        ImageView image = views.image;
        if (image == null) {
          Intrinsics.throwUninitializedPropertyAccessException("image");
          throw null;
        }
        horizontal.removeView(imageContainer);
        vertical.addView(imageContainer);
        vertical.setShrinkAlways(false);
        ViewGroup.LayoutParams verticalParams = vertical.getLayoutParams();
        LinearLayout.LayoutParams verticalLinearParams;
        if (verticalParams instanceof LinearLayout.LayoutParams) {
          verticalLinearParams = (LinearLayout.LayoutParams) verticalParams;
        } else {
          verticalLinearParams = null;
        }
        int matchParent = -1;
        if (verticalLinearParams != null) {
          verticalLinearParams.width = -1;
          verticalLinearParams.weight = 0.0F;
          vertical.setLayoutParams(verticalLinearParams);
        }
        ViewGroup.LayoutParams horizontalParams = horizontal.getLayoutParams();
        if (horizontalParams != null) {
          horizontalParams.width = -1;
          horizontal.setLayoutParams(horizontalParams);
        }
        ViewGroup.LayoutParams imageParams = imageContainer.getLayoutParams();
        LinearLayout.LayoutParams imageLinearParams;
        if (imageParams instanceof LinearLayout.LayoutParams) {
          imageLinearParams = (LinearLayout.LayoutParams) imageParams;
        } else {
          imageLinearParams = null;
        }
        if (imageLinearParams != null) {
          // The container wraps a portrait-shaped or square image and fills the width otherwise,
          // including when there is no drawable.
          Drawable drawable = image.getDrawable();
          imageLinearParams.width = drawable != null && drawable.getIntrinsicWidth() <= drawable.getIntrinsicHeight()
              ? -2 : matchParent;
          imageLinearParams.height = -2;
          imageLinearParams.topMargin = savedTopMargin;
          imageContainer.setLayoutParams(imageLinearParams);
        }
        imageContainer.setPadding(0, imageContainer.getPaddingTop(), 0, imageContainer.getPaddingBottom());
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        FrameLayout.LayoutParams frameParams;
        if (layoutParams instanceof FrameLayout.LayoutParams) {
          frameParams = (FrameLayout.LayoutParams) layoutParams;
        } else {
          frameParams = null;
        }
        if (frameParams != null) {
          frameParams.gravity = 1;
          // Copying the right margin onto the left keeps the horizontally centred image (gravity
          // 1) symmetric.
          frameParams.leftMargin = frameParams.rightMargin;
          image.setLayoutParams(frameParams);
        }
        image.setMaxWidth(Integer.MAX_VALUE);
        MaxWidthLinearLayout vertical2 = views.vertical2;
        if (vertical2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("vertical2");
          throw null;
        }
        vertical2.setMaxWidth(0);
        refreshViews();
      }
    }
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // A screen that is already finishing skips inflating its layout.
    if (!isFinishing()) {
      setContentViewSafe(LayoutIds.account_confirm);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // These static fields are cleared when any instance is destroyed, so the pending capture and
    // the prepared map are dropped for the whole process.
    currentPhoto = null;
    uploadedPhotos = null;
    photoList = null;
    views = null;
    redTextColor = null;
    subtleTextColor = null;
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null) {
      // The lock changes only if the intent carries one. focusRequested, by contrast, is replaced
      // each time and becomes false when the new intent has no "foc" extra.
      if (intent.hasExtra("lock")) {
        lockType = intent.getIntExtra("lock", 0);
      }
      focusRequested = intent.hasExtra("foc");
      String extra = intent.getStringExtra("pme");
      launchSource = extra == null || extra.length() == 0 ? null : extra;
    }
  }

  public void onNext(View view) {
    Map uploaded = uploadedPhotos;
    GalleryItem current = currentPhoto;
    if (uploaded != null && current != null) {
      // The clicked button's tag, Send or Next, decides whether savePreparedState starts a full
      // upload or a skipped-only one. Without a capture or a prepared map, only the error hook
      // runs.
      savePreparedState(current, uploaded, view.getTag());
      return;
    }
    onErrorHook();
  }

  /**
   * Lock priority: intent extra, then App.hourIndex, then App.groupCount when hourIndex is 0. If
   * the base class did not set the content view, nothing is bound.
   */
  @Override
  public void onPostCreate(Bundle bundle) {
    Intent intent = getIntent();
    int lock = App.hourIndex;
    if (lock == 0) {
      lock = App.groupCount;
    }
    if (intent != null) {
      lock = intent.getIntExtra("lock", lock);
    }
    lockType = lock;
    token = AppUtils.getToken(this);
    super.onPostCreate(bundle);
    if (!contentViewSet) {
      return;
    }
    setTitleRes(titleResId(lock));
    Resources resources = getResources();
    try {
      Resources.Theme theme = getTheme();
      // Colors are chosen per theme. A failure is recorded and leaves the fields null, and
      // bindStatusText then keeps the caption's current color.
      if (darkTheme) {
        redTextColor = ViewUtils.getColorStateListCompat(resources, ColorRes.text_red_light, theme);
        subtleTextColor = ViewUtils.getColorStateListCompat(resources, ColorRes.text_subtle_white, theme);
      } else {
        redTextColor = ViewUtils.getColorStateListCompat(resources, ColorRes.text_red, theme);
        subtleTextColor = ViewUtils.getColorStateListCompat(resources, ColorRes.text_subtle, theme);
      }
      if (paddingPx == 0) {
        paddingPx = resources.getDimensionPixelOffset(Dimens.account_confirm_padding);
      }
    } catch (Throwable e) {
      AppUtils.recordException(e);
    }
    ViewGroup container = (ViewGroup) findViewById(ResourceIds.Container);
    AccountConfirmViews views = new AccountConfirmViews();
    // All view fields are bound here. Any later lookup of a required view that was not bound
    // throws.
    views.bind(App.textSize, container);
    this.views = views;
    View takePicture = views.takePicture;
    if (takePicture == null) {
      Intrinsics.throwUninitializedPropertyAccessException("takePicture");
      throw null;
    }
    takePicture.setOnClickListener(this);
    if (DeviceConstants.ALWAYS_ON_B) {
      View doesNotWork = views.doesNotWork;
      long features = App.featureFlags;
      MeteringPoint meteringPoint = BaseCameraActivity.centerMeteringPoint;
      boolean reportEnabled;
      // When bits 0 and 1 of App.featureFlags are both set, the "does not work" button is hidden
      // and no action-bar item is added. Otherwise both are wired to this activity.
      if ((features & 3L) != 3L) {
        if (doesNotWork != null) {
          doesNotWork.setOnClickListener(this);
        }
        ActionBar bar = (ActionBar) findViewById(ResourceIds.actionbar);
        if (bar != null) {
          View view = bar.a(LayoutIds.action_camera_does_not_work, this);
          if (view != null) {
            cameraFailedView = view;
            float size = Math.min(App.textSize, resources.getDimension(Dimens.max_text_size));
            TypefaceHelper.scaleRegular(size, (TextView) view.findViewById(ResourceIds.Hint));
            TypefaceHelper.scaleTitle(size, (TextView) view.findViewById(ResourceIds.Text));
          }
        }
        reportEnabled = true;
      } else {
        if (doesNotWork != null) {
          doesNotWork.setVisibility(View.GONE);
        }
        reportEnabled = false;
      }
      hasRecapture = reportEnabled;
    }
    views.getRecapture().setOnClickListener(this);
    views.getNext().setOnClickListener(this);
    View upload = views.upload;
    if (upload == null) {
      Intrinsics.throwUninitializedPropertyAccessException("upload");
      throw null;
    }
    upload.setOnClickListener(this);
    View retry = views.retry;
    if (retry == null) {
      Intrinsics.throwUninitializedPropertyAccessException("retry");
      throw null;
    }
    retry.setOnClickListener(this);
    // A fresh start reads its extras from the intent and replays any capture left by
    // shouldSkipSave. A recreation instead restores the count, the documents and the extras from
    // the bundle.
    if (bundle == null) {
      if (intent != null) {
        if (intent.hasExtra("foc")) {
          focusRequested = true;
        }
        String extra = intent.getStringExtra("pme");
        launchSource = extra == null || extra.length() == 0 ? null : extra;
      }
      PendingUploadArgs args = pendingUpload;
      if (args != null) {
        processPendingUpload(args.name, args.info, args.uri, args.mirrored, args.offsetX, args.offsetY, args.cropped,
            args.flags, args.extra);
        pendingUpload = null;
      }
    } else {
      uploadedCount = bundle.getInt("uploaded", 0);
      Parcelable[] parcelables;
      // From API 34 the typed ParcelExtras reader is used. Older versions copy the untyped array
      // into a DocumentBundle array, and an empty array counts as none.
      if (Build.VERSION.SDK_INT >= 34) {
        parcelables = ParcelExtras.getDataArray(bundle);
      } else {
        Parcelable[] parcelableArray = bundle.getParcelableArray("data");
        if (parcelableArray != null) {
          int length = parcelableArray.length;
          if (length <= 0) {
            parcelableArray = null;
          }
          if (parcelableArray != null) {
            DocumentBundle[] copy = new DocumentBundle[length];
            for (int index = 0; index < length; index++) {
              ((Object[]) copy)[index] = parcelableArray[index];
            }
            parcelables = copy;
          } else {
            parcelables = null;
          }
        } else {
          parcelables = null;
        }
      }
      DocumentBundle[] restored = (DocumentBundle[]) parcelables;
      // Null entries are dropped before the documents pass through addPhotos, as if they had just
      // been loaded, with no keepKey.
      if (restored != null && restored.length != 0) {
        ArrayList list = new ArrayList<>();
        Iterator iterator = ArrayIteratorKt.iterator(restored);
        while (iterator.hasNext()) {
          DocumentBundle document = (DocumentBundle) iterator.next();
          if (document != null) {
            list.add(document);
          }
        }
        int size = list.size();
        if (size > 0) {
          DocumentBundle[] documents = new DocumentBundle[size];
          for (int index = 0; index < size; index++) {
            ((Object[]) documents)[index] = list.get(index);
          }
          addPhotos(documents, null, true);
        }
      }
      if (bundle.containsKey("foc")) {
        focusRequested = true;
      }
      String extra = bundle.getString("pme");
      launchSource = extra != null && extra.length() != 0 ? extra : null;
    }
    // Landscape is applied after the views are bound, because applyLandscapeLayout reads them.
    if (resources.getBoolean(BoolIds.account_confirm_landscape)) {
      applyLandscapeLayout(views);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    List photos = photoList;
    // The documents are saved only when the list has any. The prepared map and the capture live in
    // static fields and are not written to the bundle.
    if (photos != null) {
      int size = photos.size();
      if (size <= 0) {
        photos = null;
      }
      if (photos != null) {
        DocumentBundle[] documents = new DocumentBundle[size];
        for (int index = 0; index < size; index++) {
          ((Object[]) documents)[index] = photos.get(index);
        }
        bundle.putParcelableArray("data", documents);
      }
    }
    bundle.putInt("uploaded", uploadedCount);
    if (focusRequested) {
      bundle.putBoolean("foc", true);
    }
    bundle.putString("pme", launchSource);
  }

  public final boolean isUploadBlocked() {
    // Any one of these conditions blocks uploads: a missing list or map, a full upload in
    // progress, a pending save, processing, or a pending key awaiting a reload.
    return photoList == null || uploadedPhotos == null || uploadState == 1 || uploadPending || processing
        || pendingPhotoKey != null;
  }

  /** As an action bar button: the camera icon, titled "take picture". */
  @Override
  public int getIconRes() {
    return DrawableRes.camera_actionbar_action;
  }

  @Override
  public int getTitleRes() {
    return StringIds.TakePicture;
  }

  @Override
  public void performAction(View view) {
    // The action-bar button takes the same path as the "does not work" button, passing
    // cameraFailed true.
    onTakePictureClicked(true);
  }

  /**
   * Left empty, so the base class's version runs only where supportResume calls it through super.
   */
  @Override
  public final void finishWithLogin() {
  }

  public void loadPhotoList() {
    // Reports the screen's state through AccountConfirmCallback. A busy screen reports only
    // "loading", "uploading" or "processing", with -1 in place of the position and the current
    // flag.
    loading = true;
    if (fetchingList) {
      new AccountConfirmCallback(this).sendAccountStatus(-1, -1, "loading", null, null, launchSource);
    } else if (uploadState == 1) {
      new AccountConfirmCallback(this).sendAccountStatus(-1, -1, "uploading", null, null, launchSource);
    } else if (processing) {
      new AccountConfirmCallback(this).sendAccountStatus(-1, -1, "processing", null, null, launchSource);
    } else {
      List photos = photoList;
      if (photos != null && !photos.isEmpty()) {
        Map uploaded = uploadedPhotos;
        if (uploaded == null) {
          // Creating an empty map here lets refreshViews leave its loading screen even before the
          // prepared photos are fetched.
          uploaded = new HashMap<>();
          uploadedPhotos = uploaded;
        }
        PhotoEntry state = buildPhotoState(photos, uploaded);
        boolean hasAny = state.hasAny;
        String status = "unknown";
        if (hasAny) {
          // The key reported is the capture's title when a capture exists, with isCurrent 1, and
          // otherwise the next field's key, with isCurrent 0.
          GalleryItem current = state.current;
          String key;
          if (current != null) {
            key = current.title;
          } else {
            key = null;
          }
          int length;
          if (key != null) {
            length = key.length();
          } else {
            length = 0;
          }
          int isCurrent;
          if (length > 0) {
            isCurrent = 1;
          } else {
            isCurrent = 0;
          }
          if (isCurrent == 0) {
            FileNode field = state.field;
            if (field != null) {
              key = field.key;
            } else {
              key = null;
            }
            if (key != null) {
              length = key.length();
            } else {
              length = 0;
            }
          }
          if (key != null && length > 0) {
            int total = photos.size();
            String encodedKey = null;
            String encodedTitle = null;
            String encodedDetail = null;
            int position = 0;
            documents:
            for (int docIndex = 0; docIndex < total; docIndex++) {
              DocumentBundle document = (DocumentBundle) photos.get(docIndex);
              String prefix = document.id;
              int prefixLength;
              // The prefix is the document's id, which FileNameResolver puts before its field keys.
              // A document is searched only if it has no prefix, or if the key starts with the
              // prefix and has '_' right after it. Prefix "doc" matches key "doc_1" but not "doc1"
              // or "doc". Documents that do not match add their field count to position; matching
              // ones add nothing.
              if (prefix != null && (prefixLength = prefix.length()) > 0
                  && (!StringsKt.startsWith(key, prefix, false) || length <= prefixLength
                  || key.charAt(prefixLength) != '_')) {
                FileNode[] fields = document.documents;
                // Example: documents "a" with 2 fields and "b" with 3, key "b_x": only "a" fails
                // the prefix test, so the position sent is 2.
                position += fields != null ? fields.length : 0;
              } else {
                FileNode[] fields = document.documents;
                if (fields != null) {
                  Iterator iterator = ArrayIteratorKt.iterator(fields);
                  FileNode field;
                  String fieldKey;
                  // Walks the document's fields until one has the key. If none does, the next
                  // document is tried.
                  do {
                    if (!iterator.hasNext()) {
                      continue documents;
                    }
                    field = (FileNode) iterator.next();
                    fieldKey = field.key;
                  } while (!Intrinsics.areEqual(key, fieldKey));
                  encodedKey = Uri.encode(fieldKey);
                  String titleText = field.titleText;
                  encodedTitle = titleText != null ? titleText.length() == 0 ? null : Uri.encode(titleText) : null;
                  String detailText = field.detailText;
                  encodedDetail = detailText != null ? detailText.length() == 0 ? null : Uri.encode(detailText) : null;
                }
              }
            }
            // A key matching no field is sent as is, not encoded, with position -1.
            if (encodedKey == null) {
              position = -1;
            } else {
              key = encodedKey;
            }
            new AccountConfirmCallback(this).sendAccountStatus(position, isCurrent, key, encodedTitle, encodedDetail, launchSource);
          } else {
            // With no key to report, the strongest summary is sent: to_upload, then all_uploaded,
            // then all_verified.
            ApiRequester requester = new AccountConfirmCallback(this);
            if (state.hasToUpload) {
              status = "to_upload";
            } else if (state.hasUploaded) {
              status = "all_uploaded";
            } else if (state.hasAny) {
              status = "all_verified";
            }
            requester.sendAccountStatus(-1, -1, status, null, null, launchSource);
          }
        } else {
          new AccountConfirmCallback(this).sendAccountStatus(-1, -1,
              state.hasToUpload ? "to_upload" : state.hasUploaded ? "all_uploaded" : state.hasAny ? "all_verified" : "unknown",
              null, null, launchSource);
        }
      } else {
        // An empty or missing list is reported as "empty" and no prepared map is created.
        new AccountConfirmCallback(this).sendAccountStatus(-1, -1, "empty", null, null, launchSource);
      }
    }
  }

  /**
   * fetchingList is set before the refresh, so the UI and onImageProcessed treat the list as
   * loading until the job returns.
   */
  public void fetchMissingPhotos() {
    fetchingList = true;
    refreshViews();
    // The job runs on the IO dispatcher within the lifecycle scope, so it is cancelled when the
    // screen is destroyed.
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
        new PhotoListFetchJob(this, null));
  }

  /**
   * The saved photo state read back by AccountConfirmRestore.restore, on the main thread: applied
   * like a fetched photo map (kept may be null).
   */
  public final void onRestored(Map kept, GalleryItem recovered) {
    kotlin.jvm.internal.Ref.ObjectRef result = new kotlin.jvm.internal.Ref.ObjectRef();
    result.element = kept;
    new app.ui.ConfirmResultHandler(this, result, recovered, null).invokeSuspend(kotlin.Unit.INSTANCE);
  }

  /**
   * Ends the save started by startPhotoSave: uploadPending is cleared, the controls are restored
   * through onErrorHook, and the message is shown. Nothing happens after destroy.
   */
  public final void onUploadError(int messageRes) {
    if (destroyed) {
      return;
    }
    uploadPending = false;
    onErrorHook();
    showMessageRes(messageRes);
  }

  /**
   * Records a finished capture, reusing the existing GalleryItem if there is one. The position
   * becomes the item's order, which later serves as retake flags. Clearing uploadPending and
   * calling onErrorHook moves the screen to the review view.
   */
  public void setCurrentPhoto(String title, BitmapDrawable icon, String subtitle, AppInfo info, float offsetX,
      float offsetY, int position, String link) {
    if (destroyed) {
      return;
    }
    GalleryItem current = currentPhoto;
    if (current == null) {
      currentPhoto = new GalleryItem(offsetX, offsetY, position, 0L, icon, info, title, subtitle, link);
    } else {
      current.title = title;
      current.icon = icon;
      current.subtitle = subtitle;
      current.info = info;
      current.offsetX = offsetX;
      current.offsetY = offsetY;
      current.order = position;
      current.link = link;
    }
    uploadPending = false;
    onErrorHook();
  }

  /**
   * A successful reply with documents resets the retry count and rebuilds the list. Any failure
   * clears loading and counts one more retry.
   */
  public void onContinueResult(DocumentBundle[] documents, CodecState result) {
    if (result.success && documents != null) {
      retryCount = 0;
      addPhotos(documents, null, true);
    } else {
      loading = false;
      int retries = retryCount + 1;
      String pendingKey = this.pendingPhotoKey;
      // Below 5 failures, the error label shows and AccountConfirmRunnable is posted to run after
      // one second. Example: a retryCount of 4 becomes 5 here, after which only the Retry button
      // remains.
      if (retries < 5) {
        retryCount = retries;
        serverFault = result.serverFault;
        refreshViews();
        MainThread.runOnMainDelayed(new AccountConfirmRunnable(this, 0), 1000L);
      } else if (pendingKey == null) {
        // With no pending key, automatic retries stop and the Retry button takes over.
        retryCount = retries;
        serverFault = result.serverFault;
        refreshViews();
      } else {
        // With a pending key, the check is given up after five failures: the key and flags are
        // cleared and an error dialog offers to repeat it.
        retryCount = 0;
        this.pendingPhotoKey = null;
        awaitingAuth = false;
        boolean force = this.pendingForce;
        if (force) {
          this.pendingForce = false;
        }
        showErrorDialog(pendingKey, result.serverFault ? StringIds.ServerFaultRecommendation : StringIds.NoConnection,
            force);
        onErrorHook();
      }
    }
  }

  /**
   * Replaces the list contents with the usable documents, then handles three things waiting on the
   * list: the pending key from setPendingPhoto, the queued image, and stale prepared entries.
   */
  public final void addPhotos(DocumentBundle[] documents, String keepKey, boolean update) {
    loading = false;
    List photos = photoList;
    boolean force;
    boolean retryUpload;
    String pendingKey;
    // On the first load, any pending key is simply dropped, with no dialog or retry.
    if (photos == null) {
      photos = new ArrayList<>();
      photoList = photos;
      pendingPhotoKey = null;
      force = false;
      retryUpload = false;
      pendingKey = null;
    } else {
      photos.clear();
      pendingKey = pendingPhotoKey;
      if (pendingKey != null) {
        force = pendingForce;
        retryUpload = awaitingAuth;
        pendingPhotoKey = null;
        if (retryUpload) {
          awaitingAuth = false;
        }
      } else {
        force = false;
        retryUpload = false;
      }
    }
    PendingPhoto queued;
    // While the photo list is being fetched, the queued image is not replayed here.
    if (fetchingList) {
      queued = null;
    } else {
      queued = queuedPhoto;
    }
    String queuedKey;
    if (queued != null) {
      queuedKey = queued.key;
    } else {
      queuedKey = null;
    }
    // Stays true while the pending key is not found among the fields still waiting for upload.
    boolean pendingUploaded = pendingKey != null;
    boolean queuedFound = false;
    for (DocumentBundle document : documents) {
      FileNode[] fields = document.documents;
      boolean usable;
      if (fields != null) {
        usable = false;
        for (FileNode field : fields) {
          CharSequence uploadPath = field.uploadPath;
          if (uploadPath != null && uploadPath.length() != 0) {
            CharSequence titleText = field.titleText;
            if (titleText != null && titleText.length() != 0) {
              String key = field.key;
              // A pending key counts as uploaded unless a usable field still has it in state 0 or
              // below.
              if (pendingUploaded && Intrinsics.areEqual(pendingKey, key) && field.state <= 0) {
                pendingUploaded = false;
              }
              if (!queuedFound && Intrinsics.areEqual(queuedKey, key)) {
                queuedFound = true;
                usable = true;
              } else {
                usable = true;
              }
            }
          }
        }
      } else {
        usable = false;
      }
      // A document is kept when at least one field has both an upload path and a title. Both
      // branches above set usable, so matching the queued key does not change this.
      if (usable) {
        photos.add(document);
      }
    }
    Map uploaded = uploadedPhotos;
    if (uploaded != null) {
      // An explicit keepKey wins. Otherwise the pending key is dropped from the map only when its
      // field is no longer pending.
      cleanupUploadedPhotos(photos, uploaded, keepKey == null ? pendingUploaded ? pendingKey : null : keepKey);
    }
    if (queued != null) {
      if (queuedFound && queuedKey != null) {
        startPhotoSave(queuedKey, queued.bitmap, queued.drawable, queued.bytes, queued.name, queued.info,
            queued.offsetX, queued.offsetY, queued.flags, queued.extra);
      }
      // The queued image is cleared whether or not its field was found, so an image for a field
      // that has gone is discarded.
      queuedPhoto = null;
    }
    if (update) {
      onErrorHook();
      // With a pending key and no upload running: an uploaded key adds one to the count and moves
      // on to the next upload, a waiting key is retried if awaitingAuth was set, and otherwise a
      // connection error dialog appears.
      if (pendingKey != null && uploadState == 0) {
        if (pendingUploaded) {
          this.uploadedCount++;
          startNextUpload(force, false);
        } else if (retryUpload) {
          startNextUpload(force, false);
        } else {
          showErrorDialog(null, StringIds.ConnectionErrorText, force);
        }
      }
    }
  }

  /**
   * Called for a prepared entry whose upload is done. The entry is removed and the next upload
   * starts. A skipped-only pass becomes a full pass once Send has set uploadState to 1.
   */
  public void removeUploadedPhoto(String key, boolean skippedOnly) {
    if (destroyed) {
      return;
    }
    Map uploaded = uploadedPhotos;
    if (uploaded != null) {
      uploaded.remove(key);
    }
    startNextUpload(true, skippedOnly && uploadState == 1 ? false : skippedOnly);
  }

  @Override
  public void setupActionBar(ActionBar bar) {
    // With lockType 2, the base setup is skipped and only the skip item is added.
    setupSkipAction(bar, lockType != 2);
  }

  /**
   * Disables the field and action controls and marks the screen busy. The upload button is
   * disabled only while an upload is under way (uploadState not 0).
   */
  @Override
  public void onBeforeNetwork() {
    AccountConfirmViews views = this.views;
    if (views != null) {
      TextView title = views.title;
      if (title == null) {
        Intrinsics.throwUninitializedPropertyAccessException("title");
        throw null;
      }
      title.setEnabled(false);
      TextView title2 = views.title2;
      if (title2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("title2");
        throw null;
      }
      title2.setEnabled(false);
      TextView text = views.text;
      if (text == null) {
        Intrinsics.throwUninitializedPropertyAccessException("text");
        throw null;
      }
      text.setEnabled(false);
      TextView comment = views.comment;
      if (comment == null) {
        Intrinsics.throwUninitializedPropertyAccessException("comment");
        throw null;
      }
      comment.setEnabled(false);
      View takePicture = views.takePicture;
      if (takePicture == null) {
        Intrinsics.throwUninitializedPropertyAccessException("takePicture");
        throw null;
      }
      takePicture.setEnabled(false);
      views.getRecapture().setEnabled(false);
      views.getNext().setEnabled(false);
      View doesNotWork = views.doesNotWork;
      if (doesNotWork != null) {
        doesNotWork.setEnabled(false);
      }
      View upload = views.upload;
      if (upload == null) {
        Intrinsics.throwUninitializedPropertyAccessException("upload");
        throw null;
      }
      if (upload.isEnabled() && uploadState != 0) {
        upload.setEnabled(false);
      }
    }
    idle = false;
    refreshViews();
  }

  @Override
  public void onLockStateChanged(int state) {
    super.onLockStateChanged(state);
    // While stopped, the lock check waits until supportResume calls refreshFinishState.
    if (!stopped) {
      checkLockState();
      refreshViews();
    }
  }

  /**
   * Saves the capture and the prepared map to the "account_confirm" preferences, then adds the
   * capture to the map and clears it. Send starts or upgrades a full upload, while Next queues the
   * key for a skipped-only pass.
   */
  public void savePreparedState(GalleryItem current, Map uploaded, Object tag) {
    String title = current.title;
    SharedPreferences.Editor editor = getSharedPreferences("account_confirm", 0).edit();
    StringBuilder builder = ViewUtils.getScratchBuilder();
    builder.setLength(0);
    String subtitle = current.subtitle;
    AppInfo info = current.info;
    // Example: capture k1 with subtitle s1 and no info, and a map holding k0 as skip, gives
    // "k1/s1;k0/skip". The capture comes first because it is added to the map only after this
    // string is written.
    builder.append(title);
    builder.append('/');
    builder.append(subtitle);
    if (info != null) {
      builder.append('/');
      builder.append(info.packageName);
      builder.append('/');
      builder.append(info.title);
      builder.append('/');
      builder.append(info.appName);
      String label = info.signature;
      if (label != null) {
        builder.append('/');
        builder.append(label);
      }
    }
    if (!uploaded.isEmpty()) {
      for (Map.Entry entry : (Set<Map.Entry>) uploaded.entrySet()) {
        builder.append(';');
        builder.append((String) entry.getKey());
        Pair value = (Pair) entry.getValue();
        builder.append('/');
        builder.append((String) value.first);
        AppInfo secondInfo = (AppInfo) value.second;
        if (secondInfo != null) {
          builder.append('/');
          builder.append(secondInfo.packageName);
          builder.append('/');
          builder.append(secondInfo.title);
          builder.append('/');
          builder.append(secondInfo.appName);
          String label = secondInfo.signature;
          if (label != null) {
            builder.append('/');
            builder.append(label);
          }
        }
      }
    }
    editor.putString("prepared", builder.toString());
    editor.putString("token", token);
    editor.remove("current");
    // commit writes synchronously, so the saved state is on disk before the map changes.
    editor.commit();
    uploaded.put(title, new Pair<>(subtitle, info));
    currentPhoto = null;
    if (Intrinsics.areEqual(tag, sendLabel)) {
      int state = uploadState;
      if (state != 0) {
        // Send during a skipped-only pass turns it into a full pass, so removeUploadedPhoto goes
        // on through every prepared entry. If a full pass is already running, nothing more is
        // needed.
        if (state == 2) {
          uploadState = 1;
        }
      } else {
        startNextUpload(false, false);
      }
    } else {
      ArrayList skipped = skippedNames;
      if (skipped == null) {
        skipped = new ArrayList<>();
        skippedNames = skipped;
      }
      skipped.add(title);
      // A skipped-only pass starts only when no upload is running. A running pass picks the key up
      // when removeUploadedPhoto calls startNextUpload.
      if (uploadState == 0) {
        startNextUpload(false, true);
      }
    }
    refreshViews();
  }

  /**
   * The single point that settles control state after an event: blocked means disabled and busy,
   * otherwise enabled and idle. Either way the screen is redrawn.
   */
  @Override
  public final void onErrorHook() {
    if (isUploadBlocked()) {
      onBeforeNetwork();
    } else {
      enableControls();
    }
  }

  public void showErrorDialog(String key, int messageRes, boolean force) {
    Resources resources = getResources();
    DialogBuilder builder = DialogBuilderPool.obtain(resources.getString(messageRes));
    builder.positiveText = resources.getString(StringIds.DoRepeat);
    builder.neutralText = resources.getString(StringIds.Cancel);
    // Repeat goes to ConfirmClickListener with the key and the force flag. Cancel gets a listener
    // only for forced checks, and otherwise has none.
    builder.positiveListener = new ConfirmClickListener(this, key, force);
    if (force) {
      builder.neutralListener = new ActionClickListener(this, 0);
    }
    builder.flags = -2;
    enqueueDialog(builder);
  }

  public final void onTakePictureClicked(boolean cameraFailed) {
    List photos = photoList;
    Map uploaded;
    FileNode field;
    boolean special;
    // special is true when the next field's code is listed in DocumentIcons.specialCodes. It is
    // computed before the branch so that a retake of a capture uses it too.
    if (photos != null && (uploaded = uploadedPhotos) != null && (field = buildPhotoState(photos, uploaded).field) != null) {
      special = ArraysKt.indexOf((int[]) DocumentIcons.specialCodes.getValue(), field.code) >= 0;
    } else {
      special = false;
    }
    GalleryItem current = currentPhoto;
    if (current != null) {
      String key = current.title;
      // A retake reuses the capture's offsets, with its order passed as the flags.
      runPostProcessing(current.offsetX, current.offsetY, current.order, key, cameraFailed, special);
      return;
    }
    Map uploadedMap = uploadedPhotos;
    if (uploadedMap != null) {
      List list = photoList;
      if (list != null) {
        int total = list.size();
        if (total > 0) {
          for (int docIndex = 0; docIndex < total; docIndex++) {
            FileNode[] fields = ((DocumentBundle) list.get(docIndex)).documents;
            if (fields != null) {
              for (FileNode node : fields) {
                String key = node.key;
                // Otherwise the first field still in state 0 without a prepared entry is captured,
                // with its own offsets and flags. When none is found, onErrorHook runs. If the
                // list or the map is missing, nothing happens.
                if (key != null && key.length() > 0 && node.state == 0 && !uploadedMap.containsKey(key)) {
                  runPostProcessing(node.offsetX, node.offsetY, node.flags, key, cameraFailed, special);
                  return;
                }
              }
            }
          }
        }
        onErrorHook();
      }
    }
  }
}
