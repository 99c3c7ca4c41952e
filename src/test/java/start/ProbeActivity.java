package start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Not part of the app: a plain screen that checks the start command itself (tap, type, toast,
 * dialog, service binding, back, screenshot) while the app's own screens do not compile yet. Start it with
 * "start start.ProbeActivity".
 */
public class ProbeActivity extends Activity {
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Probe screen");
        EditText field = new EditText(this);
        field.setHint("Your name");
        Button button = new Button(this);
        button.setText("Greet");
        button.setOnClickListener(v -> {
            title.setText("Hello, " + field.getText());
            Toast.makeText(this, "greeted", Toast.LENGTH_SHORT).show();
        });
        Button ask = new Button(this);
        ask.setText("Ask");
        ask.setOnClickListener(v -> new AlertDialog.Builder(this).setMessage("Sure?")
                .setPositiveButton("Yes", (d, w) -> title.setText("Yes"))
                .setNegativeButton("No", null).show());
        Button bind = new Button(this);
        bind.setText("Bind");
        bind.setOnClickListener(v -> bindService(new Intent(this, ProbeService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                title.setText("Bound: " + service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                title.setText("Unbound");
            }
        }, BIND_AUTO_CREATE));
        column.addView(title);
        column.addView(field);
        column.addView(button);
        column.addView(ask);
        column.addView(bind);
        setContentView(column);
    }

    /** The service the probe binds. */
    public static class ProbeService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return new Binder("probe");
        }
    }
}
