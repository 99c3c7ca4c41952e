/*
 * Reacts to selections in the nickname spinner on the registration screen. A real selection stores
 * the nickname on the activity and refreshes the form. A selection flagged by
 * RegisterActivity.ignoreNicknameSelection only clears that flag. In both cases, a non-empty
 * nickname shows an example built from the brand, model, lowercased color and plate parts read
 * from the car form, and a missing or empty nickname shows the note instead. The StringBuilder is
 * reused and reset on each call.
 */
package app.ui;

import activities.RegisterActivity;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.resources.StringIds;
import app.search.PlateKind;
import app.search.PlateKindList;
import app.sound.DeviceConstants;

import java.util.Locale;

import ui.CarFormViews;
import java.util.regex.Matcher;
import kotlin.collections.ArraysKt;

public final class NicknameSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final RegisterActivity activity;
    public final RegisterViews nicknameViews;
    public final StringBuilder builder;

    public NicknameSpinnerListener(RegisterActivity activity, RegisterViews nicknameViews) {
        this.activity = activity;
        this.nicknameViews = nicknameViews;
        this.builder = new StringBuilder();
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Object selectedItem = parent.getSelectedItem();
        Matcher matcher = null;
        // Items that are not Strings are treated as having no nickname.
        String nickname = selectedItem instanceof String ? (String) selectedItem : null;
        RegisterActivity activity = this.activity;
        // The flag is one-shot: it skips storing and refreshing for a single callback and is then
        // cleared, but the example below is still rebuilt.
        if (RegisterActivity.ignoreNicknameSelection) {
            RegisterActivity.ignoreNicknameSelection = false;
        } else if (position >= 0 && position < parent.getCount()) {
            // The counter is incremented for each accepted selection, even when the item is not a
            // non-empty string.
            BaseTagActivity.savedThirteenth++;
            if (nickname != null && nickname.length() != 0) {
                activity.nickname = nickname;
            }
            // refreshForm runs even for an empty nickname; in that case the previous
            // activity.nickname is kept.
            activity.refreshForm(false);
        }
        RegisterViews nicknameViews = this.nicknameViews;
        TextView nicknameExampleView = nicknameViews.nicknameExample;
        if (nickname != null && nickname.length() != 0) {
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, nicknameViews.nicknameExampleHead);
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, nicknameExampleView);
            ViewUtils.setVisibilityIfChanged(View.GONE, nicknameViews.nicknameNote);

            // Build the car description shown in the nickname example
            CarFormViews dataView = nicknameViews.carForm;
            TextView titleView = dataView.brand;
            CharSequence title = titleView.getText();
            TextView subtitleView = dataView.model;
            // A model view that carries a tag contributes no text.
            CharSequence subtitle = subtitleView.getTag() == null ? subtitleView.getText() : null;
            CharSequence label = dataView.color.getText();
            StringBuilder builder = this.builder;
            builder.setLength(0);
            // Without a brand, the model and color are both skipped, and only plate parts can
            // follow.
            if (title != null && title.length() != 0) {
                builder.append(title);
                // The model is added only when the brand view has no tag. For example, brand
                // "Brand", model "Model" and color "Red" produce "Brand Model red".
                if (titleView.getTag() == null && subtitle != null && subtitle.length() != 0) {
                    builder.append(' ');
                    builder.append(subtitle);
                }
                if (label != null && label.length() != 0) {
                    builder.append(' ');
                    builder.append(label.toString().toLowerCase(Locale.getDefault()));
                }
            }

            Matcher whitespaceMatcher = DeviceConstants.WHITESPACE_MATCHER;
            TextView statusView = dataView.number;
            // The shared matcher strips all whitespace from the plate text before matching, so "A
            // 123 BC" is matched as "A123BC".
            whitespaceMatcher.reset(statusView.getText());
            CharSequence status = whitespaceMatcher.replaceAll("");
            if (status.length() > 0) {
                Object tag = statusView.getTag();
                // A String tag on the plate view is the code used to pick the plate kind.
                CharSequence code = tag instanceof String ? (String) tag : null;
                PlateKind[] brands = PlateKindList.all();
                if (code != null && code.length() != 0) {
                    // Searches from the last kind down to index 1. Index 0 is used only when there
                    // is no code, so a code that matches no kind leaves matcher null and adds no
                    // plate parts.
                    for (int i = ArraysKt.getLastIndex(brands); i > 0; i--) {
                        PlateKind brand = brands[i];
                        String[] codes = brand.codes;
                        if (codes != null && ArraysKt.indexOf(codes, code) >= 0) {
                            matcher = brand.matcher;
                            break;
                        }
                    }
                } else {
                    matcher = brands[0].matcher;
                }
                // find() looks for the first match anywhere in the stripped plate text.
                if (matcher != null && matcher.reset(status).find()) {
                    int groupCount = matcher.groupCount();
                    // Each captured group that matched and is non-empty is added with a leading
                    // space. Groups that did not take part return -1 from start and are skipped.
                    // For example, groups "A", "123" and "BC" add " A 123 BC".
                    for (int group = 1; group <= groupCount; group++) {
                        int start = matcher.start(group);
                        if (start >= 0) {
                            int end = matcher.end(group);
                            if (end > start) {
                                builder.append(' ');
                                builder.append(status, start, end);
                            }
                        }
                    }
                }
            }

            Resources resources = activity.getResources();
            String companyName = resources.getString(StringIds.CompanyName);
            // details can be empty, for example when there is no brand and no plate match, and the
            // example is still shown.
            String details = builder.toString();
            // A trailing space marks a female nickname
            nicknameExampleView.setText(resources.getString(nickname.charAt(nickname.length() - 1) == ' ' ? StringIds.NicknameExampleFemaleFormat : StringIds.NicknameExampleMaleFormat, companyName, nickname, details));
        } else {
            ViewUtils.setVisibilityIfChanged(View.GONE, nicknameViews.nicknameExampleHead);
            ViewUtils.setVisibilityIfChanged(View.GONE, nicknameExampleView);
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, nicknameViews.nicknameNote);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Shows the same views as an empty nickname, without touching activity.nickname or the
        // form.
        RegisterViews nicknameViews2 = this.nicknameViews;
        ViewUtils.setVisibilityIfChanged(View.GONE, nicknameViews2.nicknameExampleHead);
        ViewUtils.setVisibilityIfChanged(View.GONE, nicknameViews2.nicknameExample);
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, nicknameViews2.nicknameNote);
    }
}
