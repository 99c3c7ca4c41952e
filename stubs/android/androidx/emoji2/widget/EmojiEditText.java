// Stand-in for androidx.emoji2:emoji2-views EmojiEditText (not served by the build's registry): only the members this app calls.
package androidx.emoji2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text for emoji input. AppCompatEditText already processes emoji through emoji2 when the
 * EmojiCompat instance is set up, so nothing is added here.
 */
public class EmojiEditText extends AppCompatEditText {
    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
