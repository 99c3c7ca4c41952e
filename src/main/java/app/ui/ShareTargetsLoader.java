/*
 * Coroutine body that builds the list of share targets by querying the package manager three
 * times: apps that accept plain-text SEND, apps that handle sms: SENDTO, and mailto: apps that
 * also answer an e-mail intent. Each package is used at most once, and the earliest query that
 * finds it wins. Known social and messenger packages are ordered by their position in fixed lists,
 * while any other plain-text app only adds a trailing "More" item. The result is an array ordered
 * primary, secondary, sms, then More, or null when nothing matched or the build threw. create
 * copies the manager and activity into a fresh instance, and invoke runs it at once.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;

import activities.BaseActivity;

import app.AppUtils;

import app.sound.IdDrawableItem;
import app.sound.DeviceConstants;

import java.util.HashSet;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import app.resources.DrawableRes;
import app.resources.StringIds;

public final class ShareTargetsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Set by create but never read by invokeSuspend.
    */
   public Object scope;
   public final PackageManager packageManager;
   public final BaseActivity activity;

   public ShareTargetsLoader(PackageManager packageManager, BaseActivity activity, Continuation completion) {
      super(2, completion);
      this.packageManager = packageManager;
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ShareTargetsLoader loader = new ShareTargetsLoader(this.packageManager, this.activity, completion);
      loader.scope = value;
      return loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Context context = this.activity;
      PackageManager packageManager = this.packageManager;
      // Rethrows if the coroutine resumed with a failure, before any query runs.
      ResultKt.throwOnFailure(result);
      try {
         SparseArray<IdDrawableItem> primaryTargets = new SparseArray<>();
         SparseArray<IdDrawableItem> secondaryTargets = new SparseArray<>();
         SparseArray<IdDrawableItem> smsTargets = new SparseArray<>();
         StringBuilder sharedBuilder = ViewUtils.getScratchBuilder();
         Intent sendIntent = new Intent("android.intent.action.SEND");
         sendIntent.addCategory("android.intent.category.DEFAULT");
         sendIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
         sendIntent.setType("text/plain");
         List<ResolveInfo> sendApps = packageManager.queryIntentActivities(sendIntent, 0);
         HashSet<String> seenPackages = new HashSet<>();
         // The fallback package is marked as seen up front, so none of the three queries can offer
         // it.
         seenPackages.add("com.android.fallback");
         String[] primaryPackages = DeviceConstants.SOCIAL_APP_PACKAGES;
         String[] secondaryPackages = DeviceConstants.MESSENGER_PACKAGES;
         boolean hasOtherTargets = false;

         // Results are keyed by their position in the primary or secondary list, not by list order. The
         // SparseArray therefore yields them in those arrays' order whatever order the query
         // returns.
         for (int index = sendApps.size() - 1; index >= 0; index--) {
            // A failure on one entry is recorded and skips only that entry, so one faulty app
            // cannot drop the rest.
            try {
               ResolveInfo info = sendApps.get(index);
               if (info == null) {
                  continue;
               }
               ActivityInfo activityInfo = info.activityInfo;
               if (activityInfo == null || !activityInfo.exported) {
                  continue;
               }
               String packageName = activityInfo.packageName;
               // Skipping seen packages keeps each app to a single item, even if it shows up in
               // more than one query.
               if (packageName == null || seenPackages.contains(packageName)) {
                  continue;
               }
               CharSequence label = info.loadLabel(packageManager);
               if (label == null || label.length() <= 0) {
                  continue;
               }

               // A package in the primary list is keyed by its index there, e.g. the third list
               // entry gets key 2 and sorts third among primary items.
               int primaryIndex = ArraysKt.indexOf(primaryPackages, packageName);
               if (primaryIndex >= 0) {
                  seenPackages.add(packageName);
                  Drawable icon = info.loadIcon(packageManager);
                  String text = label.toString();
                  primaryTargets.put(primaryIndex, new IdDrawableItem(0, icon, text, packageName));
               } else {
                  int secondaryIndex = ArraysKt.indexOf(secondaryPackages, packageName);
                  if (secondaryIndex >= 0) {
                     seenPackages.add(packageName);
                     Drawable icon = info.loadIcon(packageManager);
                     String text = label.toString();
                     secondaryTargets.put(secondaryIndex, new IdDrawableItem(0, icon, text, packageName));
                  } else if (Intrinsics.areEqual(packageName, "com.twitter.android")) {
                     seenPackages.add(packageName);
                     int key = primaryPackages.length;
                     Drawable icon = info.loadIcon(packageManager);
                     String text = label.toString();
                     primaryTargets.put(key, new IdDrawableItem(2, icon, text, packageName));
                  } else {
                     // Any other plain-text app is not listed itself; it only makes the array end
                     // with a More item.
                     hasOtherTargets = true;
                  }
               }
            } catch (Throwable t) {
               AppUtils.recordException(t);
            }
         }

         Intent smsIntent = new Intent("android.intent.action.SENDTO");
         smsIntent.addCategory("android.intent.category.DEFAULT");
         smsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
         smsIntent.setData(Uri.parse("sms:"));
         List<ResolveInfo> smsApps = packageManager.queryIntentActivities(smsIntent, 0);

         for (int index = smsApps.size() - 1; index >= 0; index--) {
            try {
               ResolveInfo info = smsApps.get(index);
               if (info == null) {
                  continue;
               }
               ActivityInfo activityInfo = info.activityInfo;
               if (activityInfo == null || !activityInfo.exported) {
                  continue;
               }
               String packageName = activityInfo.packageName;
               if (packageName == null || seenPackages.contains(packageName)) {
                  continue;
               }
               CharSequence label = info.loadLabel(packageManager);
               if (label == null || label.length() <= 0) {
                  continue;
               }

               seenPackages.add(packageName);
               Drawable icon = info.loadIcon(packageManager);
               String text = label.toString();
               // SMS apps are keyed by their query index and get type 3; the loop runs backward,
               // but the SparseArray still returns them in query order.
               smsTargets.put(index, new IdDrawableItem(3, icon, text, packageName));
            } catch (Throwable t) {
               AppUtils.recordException(t);
            }
         }

         Intent mailIntent = new Intent("android.intent.action.SENDTO");
         mailIntent.addCategory("android.intent.category.DEFAULT");
         mailIntent.setData(Uri.parse("mailto:"));
         List<ResolveInfo> mailApps = packageManager.queryIntentActivities(mailIntent, 0);
         // Apps resolving the e-mail intent from ViewUtils, matched by package name against each
         // mailto entry below.
         List<ResolveInfo> emailApps = packageManager.queryIntentActivities(ViewUtils.createEmailIntent("test"), 0);
         int secondarySize = secondaryTargets.size();
         // Gmail takes the key right after the secondary targets, other mail apps follow it.
         int mailBase;
         if (secondarySize > 0) {
            // E.g. secondary keys 0 and 3 give mailBase 5, so Gmail takes key 4 and a mail app at
            // query index 2 takes key 7, all after the messengers.
            mailBase = secondaryTargets.keyAt(secondarySize - 1) + 2;
         } else {
            // With no secondary targets, mailBase is 0 and Gmail's key is -1, which sorts before
            // the other mail apps at keys 0 and up.
            mailBase = 0;
         }

         for (int index = mailApps.size() - 1; index >= 0; index--) {
            try {
               ResolveInfo info = mailApps.get(index);
               if (info == null) {
                  continue;
               }
               ActivityInfo activityInfo = info.activityInfo;
               if (activityInfo == null || !activityInfo.exported) {
                  continue;
               }
               String packageName = activityInfo.packageName;
               if (packageName == null || seenPackages.contains(packageName)) {
                  continue;
               }
               CharSequence label = info.loadLabel(packageManager);
               if (label == null || label.length() <= 0) {
                  continue;
               }

               // Only mail apps that also handle the e-mail intent are offered.
               for (int candidateIndex = emailApps.size() - 1; candidateIndex >= 0; candidateIndex--) {
                  ResolveInfo candidate = emailApps.get(candidateIndex);
                  if (candidate == null) {
                     continue;
                  }
                  ActivityInfo candidateInfo = candidate.activityInfo;
                  if (candidateInfo == null || !candidateInfo.exported) {
                     continue;
                  }
                  if (Intrinsics.areEqual(packageName, candidateInfo.packageName)) {
                     seenPackages.add(packageName);
                     int key = Intrinsics.areEqual(packageName, "com.google.android.gm") ? mailBase - 1
                           : index + mailBase;
                     Drawable icon = info.loadIcon(packageManager);
                     String text = label.toString();
                     // Mail apps share the secondary array with the messengers and are tagged with
                     // type 1.
                     secondaryTargets.put(key, new IdDrawableItem(1, icon, text, packageName));
                     // Stops at the first matching e-mail entry, so the app is added only once.
                     break;
                  }
               }
            } catch (Throwable t) {
               AppUtils.recordException(t);
            }
         }

         int primaryCount = primaryTargets.size();
         int secondaryCount = secondaryTargets.size();
         int smsCount = smsTargets.size();
         // Returns null rather than an array holding only More when no known target matched.
         if (primaryCount <= 0 && secondaryCount <= 0 && smsCount <= 0) {
            return null;
         }

         // Running ends of each block: e.g. 2 primary, 3 secondary and 1 sms item give ends 2, 5
         // and 6, and other apps add a seventh slot for More.
         int secondaryEnd = secondaryCount + primaryCount;
         int smsEnd = smsCount + secondaryEnd;
         int total;
         if (hasOtherTargets) {
            total = smsEnd + 1;
         } else {
            total = smsEnd;
         }

         IdDrawableItem[] items = new IdDrawableItem[total];
         for (int position = 0; position < total; position++) {
            IdDrawableItem item;
            if (position < primaryCount) {
               // valueAt walks each SparseArray in ascending key order, which turns the keys into
               // the display order.
               item = primaryTargets.valueAt(position);
            } else if (position < secondaryEnd) {
               item = secondaryTargets.valueAt(position - primaryCount);
            } else if (position < smsEnd) {
               item = smsTargets.valueAt(position - secondaryEnd);
            } else {
               Drawable drawable = context.getDrawable(DrawableRes.share_more_white);
               String text = context.getString(StringIds.More);
               // The More item uses type 0 and the text "other" in place of a package name.
               item = new IdDrawableItem(0, drawable, text, "other");
            }
            items[position] = item;
         }
         return items;
      } catch (Throwable t) {
         // Any failure outside the per-entry guards, such as a query throwing, is recorded and
         // yields null.
         AppUtils.recordException(t);
         return null;
      }
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      // Runs the body at once on a fresh instance and returns its array or null.
      return ((ShareTargetsLoader) this.create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }
}
