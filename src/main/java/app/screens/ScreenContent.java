package app.screens;

import activities.cars.CarsActivity;
import activities.phones.PhonesActivity;
import activities.profileData.ProfileDataActivity;
import activities.sbp.SbpActivity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import phones.ActivityHolder;

import app.ui3.ProfileDataPresenter;

import sbp.BankIconLoader;

import u9.abstract_;
import u9.switch_;

import unnamed.ThemeDimensions;

/**
 * Wraps one of four screens, chosen by kind, as a two-argument function. Kind 0 needs a
 * CarsActivity target, 1 a PhonesActivity, 2 a ProfileDataActivity and any other value an
 * SbpActivity. A mismatched pair fails with ClassCastException. In invoke, kinds 4 and up use
 * target for the emission check instead.
 */
public final class ScreenContent extends device.Byte implements i9.new_ {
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
      Composer.Companion companion = Composer.a;
      Object target = this.target;
      switch (kind) {
         case 0: {
            if ((changed & 11) == 2) {
               ComposerImpl impl = (ComposerImpl) composer;
               if (impl.C()) {
                  impl.R();
                  return;
               }
            }
            // The controller is built only when the value read back is Composer.Companion.b, and
            // is then passed to j0. Later passes therefore reuse the same CarsScreenController
            // instead of creating one per pass. The other branches keep their object the same way.
            ComposerImpl impl = (ComposerImpl) composer;
            impl.X(100807434);
            CarsActivity activity = (CarsActivity) target;
            Object remembered = impl.M();
            companion.getClass();
            if (remembered == Composer.Companion.b) {
               remembered = new CarsScreenController(activity);
               impl.j0(remembered);
            }
            CarsScreenController controller = (CarsScreenController) remembered;
            impl.u(false);
            // Every branch themes its content from the activity's buildStoreSourceIds. Each passes
            // the kept object and the activity to its own ScreenContentLambda variant: 0, 2, 4 or
            // 8.
            ThemeDimensions.AppTheme(activity.buildStoreSourceIds, 0L, 0L,
                  ComposableLambdaKt.b(impl, -1312764396, new ScreenContentLambda(0, controller, activity)), impl, 3072, 6);
            return;
         }
         case 1: {
            if ((changed & 11) == 2) {
               ComposerImpl impl = (ComposerImpl) composer;
               if (impl.C()) {
                  impl.R();
                  return;
               }
            }
            ComposerImpl impl = (ComposerImpl) composer;
            impl.X(-1010086634);
            PhonesActivity activity = (PhonesActivity) target;
            Object remembered = impl.M();
            companion.getClass();
            if (remembered == Composer.Companion.b) {
               remembered = new ActivityHolder(activity);
               impl.j0(remembered);
            }
            ActivityHolder holder = (ActivityHolder) remembered;
            impl.u(false);
            ThemeDimensions.AppTheme(activity.buildStoreSourceIds, 0L, 0L,
                  ComposableLambdaKt.b(impl, -249480734, new ScreenContentLambda(2, holder, activity)), impl, 3072, 6);
            return;
         }
         case 2: {
            if ((changed & 11) == 2) {
               ComposerImpl impl = (ComposerImpl) composer;
               if (impl.C()) {
                  impl.R();
                  return;
               }
            }
            ComposerImpl impl = (ComposerImpl) composer;
            impl.X(1827072769);
            ProfileDataActivity activity = (ProfileDataActivity) target;
            Object remembered = impl.M();
            companion.getClass();
            if (remembered == Composer.Companion.b) {
               remembered = new ProfileDataPresenter(activity);
               impl.j0(remembered);
            }
            ProfileDataPresenter presenter = (ProfileDataPresenter) remembered;
            impl.u(false);
            ThemeDimensions.AppTheme(activity.buildStoreSourceIds, 0L, 0L,
                  ComposableLambdaKt.b(impl, 467097068, new ScreenContentLambda(4, presenter, activity)), impl, 3072, 6);
            return;
         }
         // Any kind other than 0, 1 or 2 lands here, so kind 3 from invoke renders the SBP screen.
         default: {
            if ((changed & 11) == 2) {
               ComposerImpl impl = (ComposerImpl) composer;
               if (impl.C()) {
                  impl.R();
                  return;
               }
            }
            ComposerImpl impl = (ComposerImpl) composer;
            impl.X(-1217609212);
            SbpActivity activity = (SbpActivity) target;
            Object remembered = impl.M();
            companion.getClass();
            if (remembered == Composer.Companion.b) {
               remembered = new BankIconLoader(activity);
               impl.j0(remembered);
            }
            BankIconLoader loader = (BankIconLoader) remembered;
            impl.u(false);
            ThemeDimensions.AppTheme(activity.buildStoreSourceIds, 0L, 0L,
                  ComposableLambdaKt.b(impl, -2072605858, new ScreenContentLambda(8, loader, activity)), impl, 3072, 6);
            return;
         }
      }
   }

   @Override
   public final Object invoke(Object first, Object second) {
      y8.Byte unit = y8.Byte.a;
      switch (this.kind) {
         case 0:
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
            c9.con element = (c9.con) second;
            c9.nul key = element.getKey();
            c9.con collectElement = ((y9.com2) target).b.X(key);
            if (key == u9.com5.b) {
               switch_ expectedJob = (switch_) collectElement;
               switch_ job = (switch_) element;
               while (true) {
                  switch_ parent = null;
                  if (job == null) {
                     job = null;
                     break;
                  }
                  if (job == expectedJob || !(job instanceof z9.com1)) {
                     break;
                  }
                  abstract_ jobSupport = (abstract_) job;
                  // A job without a handle has no parent, which ends the walk with null.
                  u9.Byte handle = (u9.Byte) abstract_.b.get(jobSupport);
                  if (handle != null) {
                     parent = handle.getParent();
                  }
                  job = parent;
               }
               // Example: an emitting job whose parent chain reaches expectedJob passes. If the
               // chain stops first at another job or at null, the emission is rejected.
               if (job != expectedJob) {
                  throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                        + job + ", expected child of " + expectedJob
                        + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                        .toString());
               }
               // The job element adds to the count only when the collector holds a job of its own.
               return expectedJob != null ? count + 1 : count;
            }
            // Any other element must be the same instance the collector holds. A mismatch returns
            // Integer.MIN_VALUE instead of a count.
            return element != collectElement ? Integer.MIN_VALUE : count + 1;
         }
      }
   }
}
