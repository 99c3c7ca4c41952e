package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * An ApiResponse that also carries the server's result code: positive for done, zero or negative
 * when message explains why not (save_ad, request_bank_card_url).
 */
public class CodeResponse extends ApiResponse {

    @SerializedName("code")
    public int code;
}
