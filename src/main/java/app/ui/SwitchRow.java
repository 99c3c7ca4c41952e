package app.ui;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Holder for a pair of text views and a switch checkbox.
 */
public final class SwitchRow extends TextPairHolder {
	
	public final SwitchCompat toggle;
	
	/**
	 * Title and subtitle are kept by TextPairHolder; only the switch is stored here.
	 */
	public SwitchRow(TextView title, TextView subtitle, SwitchCompat switchCheckbox) {
		super(title, subtitle);
		this.toggle = switchCheckbox;
	}
}
