/*
 * Action-bar item that opens the balance screen when tapped and takes its title from
 * App.balanceFlags. Only the bits under mask 6 pick the title, and bit 128 chooses between the two
 * withdraw titles.
 */
package app.ui2;

import activities.BalanceActivity;
import activities.MainActivity;

import android.view.View;

import app.App;
import app.resources.StringIds;
import app.ui4.ItemClickListenerBase;

import com.markupartist.android.widget.ActionBar;

public final class BalanceActionItem extends ItemClickListenerBase implements ActionBar.Action {
    public final MainActivity activity;

    public BalanceActionItem(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onItemClick(View view) {
        this.activity.startActivityOrError(BalanceActivity.class);
    }

    @Override
    public final int getTitleRes() {
        // The value flags & 6 picks the title. A value of 2 gives RefillBalance, 6 gives
        // MyBalance, 4 gives a withdraw title, and 0 returns 0. For example, flags 132 (128 + 4)
        // masks to 4, and because bit 128 is set it returns WithdrawBalance.
        int flags = App.balanceFlags;
        if ((flags & 6) != 2) {
            if ((flags & 6) != 6) {
                if ((flags & 6) == 4) {
                    if ((flags & 128) == 0) {
                        return StringIds.WithdrawBonus;
                    }
                    return StringIds.WithdrawBalance;
                }
                return 0;
            }
            return StringIds.MyBalance;
        }
        return StringIds.RefillBalance;
    }
}
