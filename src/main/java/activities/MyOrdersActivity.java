package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.App;
import app.model.Order;
import app.resources.StringIds;
import app.ui.ListBaseActivity;

import java.util.ArrayList;

/**
 * The orders the driver has booked (App.statusOrders entries with flag bit 1), one row each with
 * its pickup and price; a tap opens the order (MyOrderActivity). The list follows each status.
 */
public class MyOrdersActivity extends ListBaseActivity implements AdapterView.OnItemClickListener {
    public final ArrayList<Order> shownOrders = new ArrayList<>();
    public ArrayAdapter<String> rowsAdapter;

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!contentViewSet) {
            return;
        }
        setScreenTitle(StringIds.MyOrder);
        this.rowsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        this.listView.setAdapter(this.rowsAdapter);
        this.listView.setOnItemClickListener(this);
        updateWindowState(0);
    }

    @Override
    public void updateWindowState(int state) {
        super.updateWindowState(state);
        ArrayAdapter<String> adapter = this.rowsAdapter;
        if (adapter == null) {
            return;
        }
        this.shownOrders.clear();
        ArrayList<String> rows = new ArrayList<>();
        Order[] orders = App.statusOrders;
        if (orders != null) {
            for (Order order : orders) {
                if (order != null && (order.flags & 1L) != 0L) {
                    this.shownOrders.add(order);
                    String title = order.title();
                    rows.add((title != null ? title : "") + " — " + Math.max(0, order.price));
                }
            }
        }
        adapter.clear();
        adapter.addAll(rows);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < this.shownOrders.size()) {
            Intent intent = new Intent(this, MyOrderActivity.class);
            intent.putExtra("item", this.shownOrders.get(position));
            if (!tryStartActivity(intent)) {
                showErrorMessage(StringIds.ErrorTryAgain);
            }
        }
    }
}
