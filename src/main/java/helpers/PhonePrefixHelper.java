package helpers;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The country prefix shown in front of a phone field. Numbers are entered without it, so the
 * prefix is "+7" and a tap on it moves the caret to the end of the number.
 */
public final class PhonePrefixHelper {
    private PhonePrefixHelper() {
    }

    public static void attach(TextView prefix, final EditText phone) {
        if (prefix == null || phone == null) return;
        prefix.setText("+7");
        prefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone.requestFocus();
                phone.setSelection(phone.length());
            }
        });
    }
}
