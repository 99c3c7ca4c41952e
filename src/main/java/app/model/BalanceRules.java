/*
 * Gson model of balance rules: titles, comments and names for the bank card and phone cases,
 * min_sum and max_sum as ints, a message, int flags, the disable_* strings and balance_explain.
 * Loading the class builds a companion with a null marker and discards it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class BalanceRules {
    @SerializedName("title")
    public String title;
    @SerializedName("title2")
    public String title2;
    @SerializedName("comment_bank_card")
    public String commentBankCard;
    @SerializedName("comment_phone")
    public String commentPhone;
    @SerializedName("name_bank_card")
    public String nameBankCard;
    @SerializedName("name_phone")
    public String namePhone;
    @SerializedName("min_sum")
    public int minSum;
    @SerializedName("max_sum")
    public int maxSum;
    @SerializedName("message")
    public String message;
    @SerializedName("flags")
    public int flags;
    @SerializedName("disable_bank_card")
    public String disableBankCard;
    @SerializedName("disable_phone")
    public String disablePhone;
    @SerializedName("balance_explain")
    public String balanceExplain;

    static {
        new BalanceRulesCompanion(null);
    }
}
