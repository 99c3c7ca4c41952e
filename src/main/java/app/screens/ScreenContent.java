/*
 * Two-argument function class whose kind selects its role. Kinds 0 to 3 are composable roots.
 * renderContent wraps a screen in ThemeDimensions.AppTheme with a per-screen object built from the
 * target activity and remembered in composition: a CarsScreenController, ActivityHolder,
 * ProfileDataPresenter or BankIconLoader. Any other kind treats target as a SafeCollector and acts
 * as a fold step over a coroutine context. That step counts elements and checks that an emission's
 * context matches the collector's, including that the emitting job descends from the collecting
 * job.
 */
package app.screens;

import activities.cars.CarsActivity;
import activities.phones.PhonesActivity;
import activities.profileData.ProfileDataActivity;
import activities.sbp.SbpActivity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.phones.ui.ActivityHolder;

import app.ui3.ProfileDataPresenter;

import sbp.BankIconLoader;

import unnamed.ThemeDimensions;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class ScreenContent extends Lambda implements Function2 {
   public final int kind;
   public final Object target;

   public ScreenContent(Object target, int kind) {
      super(2);
      this.kind = kind;
      this.target = target;
   }

   // Renders the screen selected by kind inside the app theme.
   public final void renderContent(Composer composer, int changed) {
      int kind = this.kind;
      Composer.Companion companion = Composer.Companion;
      Object target = this.target;
      switch (kind) {
         case 0: {
            // Mask 11 giving 2 means the caller reports no change. For example, changed 2 skips
            // when the composer is skipping, while changed 3 always renders.
            if ((changed & 11) == 2) {
               ComposerImpl impl = (ComposerImpl) composer;
               if (impl.getSkipping()) {
                  impl.skipToGroupEnd();
                  return;
               }
            }
            // The controller is built only when the value read back is Composer.Companion.getEmpty(), and
            // is then passed to j0. Later passes therefore reuse the same CarsScreenController
            // instead of creating one per pass. The other branches keep their object the same way.
            ComposerImpl impl = (ComposerImpl) composer;
            impl.startReplaceableGroup(100807434);
            // target must match the kind: CarsActivity for 0, PhonesActivity for 1,
            // ProfileDataActivity for 2, and SbpActivity for 3. A mismatch throws
            // ClassCastException.
            CarsActivity activity = (CarsActivity) target;
            Object remembered = impl.rememberedValue();
            companion.getClass();
            if (remembered == Composer.Companion.getEmpty()) {
               remembered = new CarsScreenController(activity);
               impl.updateRememberedValue(remembered);
            }
            CarsScreenController controller = (CarsScreenController) remembered;
            impl.endReplaceableGroup();
            // AppTheme receives the activity's buildStoreSourceIds and a composable lambda holding
            // both the remembered object and the activity. The lambda's kind is 0 here, and 2, 4
            // and 8 in the other branches.
            ThemeDimensions.AppTheme(activity.buildStoreSourceIds, 0L, 0L,
                  ComposableLambdaKt.composableLambda(impl, -1312764396, true, new ScreenContentLambda(0, controller, activity)), impl, 3072, 6);
            return;
         }
         case 1: {
            if ((changed & 11) == 2) {
               ComposerImpl impl = (ComposerImpl) composer;
               if (impl.getSkipping()) {
                  impl.skipToGroupEnd();
                  return;
               }
            }
            ComposerImpl impl = (ComposerImpl) composer;
            impl.startReplaceableGroup(-1010086634);
            PhonesActivity activity = (PhonesActivity) target;
            Object remembered = impl.rememberedValue();
            companion.getClass();
            if (remembered == Composer.Companion.getEmpty()) {
               remembered = new ActivityHolder(activity);
               impl.updateRememberedValue(remembered);
            }
            ActivityHolder holder = (ActivityHolder) remembered;
            impl.endReplaceableGroup();
            ThemeDimensions.AppTheme(activity.buildStoreSourceIds, 0L, 0L,
                  ComposableLambdaKt.composableLambda(impl, -249480734, true, new ScreenContentLambda(2, holder, activity)), impl, 3072, 6);
            return;
         }
         case 2: {
            if ((changed & 11) == 2) {
               ComposerImpl impl = (ComposerImpl) composer;
               if (impl.getSkipping()) {
                  impl.skipToGroupEnd();
                  return;
               }
            }
            ComposerImpl impl = (ComposerImpl) composer;
            impl.startReplaceableGroup(1827072769);
            ProfileDataActivity activity = (ProfileDataActivity) target;
            Object remembered = impl.rememberedValue();
            companion.getClass();
            if (remembered == Composer.Companion.getEmpty()) {
               remembered = new ProfileDataPresenter(activity);
               impl.updateRememberedValue(remembered);
            }
            ProfileDataPresenter presenter = (ProfileDataPresenter) remembered;
            impl.endReplaceableGroup();
            ThemeDimensions.AppTheme(activity.buildStoreSourceIds, 0L, 0L,
                  ComposableLambdaKt.composableLambda(impl, 467097068, true, new ScreenContentLambda(4, presenter, activity)), impl, 3072, 6);
            return;
         }
         // Kind 3 from invoke arrives here, as does any other value passed directly to
         // renderContent.
         default: {
            if ((changed & 11) == 2) {
               ComposerImpl impl = (ComposerImpl) composer;
               if (impl.getSkipping()) {
                  impl.skipToGroupEnd();
                  return;
               }
            }
            ComposerImpl impl = (ComposerImpl) composer;
            impl.startReplaceableGroup(-1217609212);
            SbpActivity activity = (SbpActivity) target;
            Object remembered = impl.rememberedValue();
            companion.getClass();
            if (remembered == Composer.Companion.getEmpty()) {
               remembered = new BankIconLoader(activity);
               impl.updateRememberedValue(remembered);
            }
            BankIconLoader loader = (BankIconLoader) remembered;
            impl.endReplaceableGroup();
            ThemeDimensions.AppTheme(activity.buildStoreSourceIds, 0L, 0L,
                  ComposableLambdaKt.composableLambda(impl, -2072605858, true, new ScreenContentLambda(8, loader, activity)), impl, 3072, 6);
            return;
         }
      }
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Unit unit = Unit.INSTANCE;
      switch (this.kind) {
         case 0:
            // The first argument is the Composer and the second is the changed bits boxed as a
            // Number.
            renderContent((Composer) first, ((Number) second).intValue());
            return unit;
         case 1:
            renderContent((Composer) first, ((Number) second).intValue());
            return unit;
         case 2:
            renderContent((Composer) first, ((Number) second).intValue());
            return unit;
         case 3:
            renderContent((Composer) first, ((Number) second).intValue());
            return unit;
         default: {
            // Counts context elements and rejects emissions coming from another coroutine.
            int count = ((Number) first).intValue();
            CoroutineContext.Element element = (CoroutineContext.Element) second;
            // The element stored under the same key in the collector's context is the one the
            // emission must match.
            CoroutineContext.Key key = element.getKey();
            CoroutineContext.Element collectElement = ((SafeCollector) target).collectContext.get(key);
            // Starting at the emitting job, the loop climbs through parents while the job is a
            // ScopeCoroutine and not yet expectedJob. A missing parent handle yields null.
            if (key == Job.Key) {
               Job expectedJob = (Job) collectElement;
               Job job = (Job) element;
               while (true) {
                  Job parent = null;
                  if (job == null) {
                     job = null;
                     break;
                  }
                  if (job == expectedJob || !(job instanceof ScopeCoroutine)) {
                     break;
                  }
                  JobSupport jobSupport = (JobSupport) job;
                  ChildHandle handle = jobSupport.getParentHandle$kotlinx_coroutines_core();
                  if (handle != null) {
                     parent = handle.getParent();
                  }
                  job = parent;
               }
               // For example, a ScopeCoroutine whose parent is expectedJob reaches it in one step
               // and passes. A job from an unrelated coroutine stops at a different job and
               // throws.
               if (job != expectedJob) {
                  throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                        + job + ", expected child of " + expectedJob
                        + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                        .toString());
               }
               // When both jobs are null the check passes, and the count is not incremented.
               return expectedJob != null ? count + 1 : count;
            }
            // After a mismatch returns Integer.MIN_VALUE, each later step adds at most 1, so for
            // any realistic number of elements the total stays negative.
            return element != collectElement ? Integer.MIN_VALUE : count + 1;
         }
      }
   }
}
