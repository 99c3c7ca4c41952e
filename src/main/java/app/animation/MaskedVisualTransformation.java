/*
 * Shows typed characters inside a fixed mask in which each 'X' marks a slot. The constructor
 * records the index of every 'X'. filter then truncates the input to the slot count and fills the
 * slots left to right. It emits the filled part as plain text, followed by the rest of the mask in
 * the placeholder colour. filter also updates transformedLength and prefixLength, which the shared
 * MaskOffsetMapping reads, so the mapping reflects the most recent call.
 */
package app.animation;

import app.theme.ComposeBridge;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;

import java.util.ArrayList;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class MaskedVisualTransformation implements VisualTransformation {
    public final String mask;
    public final TextFieldColors colors;
    public final ArrayList maskPositions;
    public final MaskOffsetMapping offsetMapping;
    public int transformedLength;
    public int prefixLength;

    public MaskedVisualTransformation(String str, TextFieldColors textFieldColors) {
        this.mask = str;
        this.colors = textFieldColors;
        // An empty mask gives the range 0 to -1, which is empty, so no slots are recorded.
        IntRange indices = new IntRange(0, str.length() - 1);
        ArrayList arrayList = new ArrayList();
        IntIterator iterator = indices.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (this.mask.charAt(((Number) next).intValue()) == 'X') {
                arrayList.add(next);
            }
        }
        this.maskPositions = arrayList;
        this.offsetMapping = new MaskOffsetMapping(this);
    }

    @Override
    public final TransformedText filter(AnnotatedString annotatedString) {
        String string = annotatedString.getText();
        int size = this.maskPositions.size();
        // Input beyond the slot count is dropped; with three slots, "12345" becomes "123".
        if (string.length() > size) {
            IntRange range = RangesKt.until(0, size);
            string = string.substring(Integer.valueOf(range.getFirst()).intValue(), Integer.valueOf(range.getLast()).intValue() + 1);
        }
        this.transformedLength = string.length();
        AnnotatedString.Builder builder = new AnnotatedString.Builder();
        int length = string.length();
        String str = this.mask;
        String filled = str;
        // Put each typed character into the next free 'X' slot of the mask
        for (int i = 0; i < length; i++) {
            char typed = string.charAt(i);
            int slot = StringsKt.indexOf(filled, 'X', 0, false);
            if (slot >= 0) {
                filled = StringsKt.replaceRange(filled, slot, slot + 1, String.valueOf(typed)).toString();
            }
        }
        int filledLength = filled.length();
        int i2 = 0;
        // Cuts the filled mask at the first slot that still holds 'X': mask "(XXX) XXX" with input
        // "12" becomes "(12X) XXX", which is cut to "(12".
        while (true) {
            if (i2 >= filledLength) {
                break;
            } else if (filled.charAt(i2) == 'X') {
                filled = filled.substring(0, i2);
                break;
            } else {
                i2++;
            }
        }
        String prefix = StringsKt.trim(filled).toString();
        // prefixLength counts the trimmed prefix, 3 in that example, and the suffix below starts
        // at that index of the original mask, giving "X) XXX".
        this.prefixLength = prefix.length();
        builder.append(prefix);
        long j = ComposeBridge.unfocusedPlaceholderColor(this.colors);
        builder.pushStyle(ComposeBridge.spanStyleColor(j));
        String suffix = str.substring(this.prefixLength, str.length());
        // The lengths match only when the prefix is empty, as with a mask that starts with 'X' and
        // no input; in that case the first slot shows '9' instead of the slot characters.
        if (suffix.length() == str.length()) {
            int slot = StringsKt.indexOf(suffix, 'X', 0, false);
            if (slot >= 0) {
                suffix = StringsKt.replaceRange(suffix, slot, slot + 1, String.valueOf('9')).toString();
            }
        }
        int suffixLength = suffix.length();
        for (int i3 = 0; i3 < suffixLength; i3++) {
            char maskChar = suffix.charAt(i3);
            // Each remaining slot is drawn as the two characters 8198 and 8226, and a mask
            // character 8210 gets 8198 placed before it; every other character is copied as it is.
            if (maskChar == 'X') {
                builder.append((char) 8198);
                builder.append((char) 8226);
            } else if (maskChar == 8210) {
                builder.append((char) 8198);
                builder.append((char) 8210);
            } else {
                builder.append(maskChar);
            }
        }
        return new TransformedText(builder.toAnnotatedString(), this.offsetMapping);
    }
}
