package start;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The start command's view of Compose screens: their texts, taps and typing go through the
 * semantics tree (what accessibility services and Compose's own tests use), since a Compose
 * screen is one view to the view tree.
 */
final class ComposeNodes {
    private ComposeNodes() {
    }

    /** Prints each node's text (a field with "[field]", a clickable one with "(tap)"). */
    static void print(PrintStream out, ViewRootForTest root, String indent) {
        for (SemanticsNode n : nodes(root)) {
            String text = text(n.getConfig());
            if (text.isEmpty()) continue;
            boolean field = n.getConfig().contains(SemanticsActions.INSTANCE.getSetText());
            boolean click = n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick());
            out.println(indent + "Compose \"" + text.replace("\n", "\\n") + "\"" + (field ? " [field]" : "") + (click ? " (tap)" : ""));
        }
    }

    /** Clicks the node whose text is (then contains) target, or its nearest clickable ancestor. */
    static boolean tap(List<View> windows, String target) {
        SemanticsNode n = withAction(find(windows, target), SemanticsActions.INSTANCE.getOnClick());
        if (n == null) return false;
        AccessibilityAction<Function0<Boolean>> a = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsActions.INSTANCE.getOnClick());
        a.getAction().invoke();
        return true;
    }

    /** Replaces the text of the field whose text or label is (then contains) target. */
    static boolean type(List<View> windows, String target, String text) {
        SemanticsNode n = withAction(find(windows, target), SemanticsActions.INSTANCE.getSetText());
        if (n == null) return false;
        AccessibilityAction<Function1<AnnotatedString, Boolean>> a = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsActions.INSTANCE.getSetText());
        a.getAction().invoke(new AnnotatedString(text, java.util.Collections.emptyList(), java.util.Collections.emptyList()));
        return true;
    }

    private static SemanticsNode withAction(SemanticsNode n, Object key) {
        for (; n != null; n = n.getParent()) {
            if (n.getConfig().contains((androidx.compose.ui.semantics.SemanticsPropertyKey<?>) key)) return n;
        }
        return null;
    }

    private static SemanticsNode find(List<View> windows, String target) {
        String key = target.startsWith("#") ? target.substring(1) : target;
        // Only the top window takes a finger: a dialog over a Compose screen covers its nodes.
        if (windows.isEmpty()) return null;
        List<View> top = roots(windows.get(windows.size() - 1), new ArrayList<>());
        for (int pass = 0; pass < 2; pass++) {
            for (View root : top) {
                for (SemanticsNode n : nodes((ViewRootForTest) root)) {
                    String s = text(n.getConfig());
                    if (pass == 0 ? s.equals(key) : s.toLowerCase().contains(key.toLowerCase())) return n;
                }
            }
        }
        return null;
    }

    private static List<View> roots(View v, List<View> found) {
        if (!v.isShown()) return found;
        if (v instanceof ViewRootForTest) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) roots(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    private static List<SemanticsNode> nodes(ViewRootForTest root) {
        // Compose lays out changed rows when it draws, which no frame here does: lay them out as its own tests do.
        if (root.getHasPendingMeasureOrLayout()) root.measureAndLayoutForTest();
        List<SemanticsNode> all = new ArrayList<>();
        walk(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), all);
        return all;
    }

    private static void walk(SemanticsNode n, List<SemanticsNode> all) {
        // A lazy list keeps the nodes of rows gone (a deleted phone) for reuse, unplaced: no screen shows them.
        if (n.getLayoutInfo().isDeactivated() || !n.getLayoutInfo().isPlaced()) return;
        all.add(n);
        for (SemanticsNode c : n.getChildren()) walk(c, all);
    }

    /** The node's own texts: its text, its field's text, its description. */
    private static String text(SemanticsConfiguration c) {
        StringBuilder sb = new StringBuilder();
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(c, SemanticsProperties.INSTANCE.getText());
        if (texts != null) for (AnnotatedString t : texts) sb.append(sb.length() > 0 ? " " : "").append(t.getText());
        AnnotatedString edit = SemanticsConfigurationKt.getOrNull(c, SemanticsProperties.INSTANCE.getEditableText());
        if (edit != null && edit.length() > 0) sb.append(sb.length() > 0 ? " " : "").append(edit.getText());
        List<String> desc = SemanticsConfigurationKt.getOrNull(c, SemanticsProperties.INSTANCE.getContentDescription());
        if (desc != null && sb.length() == 0) sb.append(String.join(" ", desc));
        return sb.toString();
    }
}
