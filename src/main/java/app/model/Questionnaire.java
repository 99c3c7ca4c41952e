/*
 * Named questionnaire with a comment, a description, confirmation text and a typed array of
 * FlaggedItem questions. Gson fills it from JSON, and it is passed between components as a Parcel.
 */
package app.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public final class Questionnaire extends NamedEntity {
    public static final QuestionnaireCreator CREATOR;
    @SerializedName("comment")
    public String comment;
    @SerializedName("confirm")
    public String confirm;
    @SerializedName("description")
    public String description;
    @SerializedName("questions")
    public FlaggedItem[] questions;

    public Questionnaire() {
        super();
    }

    static {
        CREATOR = new QuestionnaireCreator(null);
    }

    public Questionnaire(Parcel in) {
        // Reads comment, description, confirm, then questions, the same order writeToParcel uses,
        // which differs from the order the fields are declared in. Changing one side alone would
        // shift every later value.
        super(in);
        this.comment = in.readString();
        this.description = in.readString();
        this.confirm = in.readString();
        this.questions = in.createTypedArray(FlaggedItem.CREATOR);
    }

    @Override  // app.model.NamedEntity
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.comment);
        dest.writeString(this.description);
        dest.writeString(this.confirm);
        dest.writeTypedArray(this.questions, flags);
    }
}
