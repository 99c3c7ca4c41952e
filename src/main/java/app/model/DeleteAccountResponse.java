package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to delete_account and delete_account_status: the state of the account (as the status
 * poll's OrderInfo), the texts of the deletion screen, and success / message from ApiResponse.
 */
public final class DeleteAccountResponse extends ApiResponse {

    @SerializedName("status")
    public OrderInfo order;

    @SerializedName("content")
    public ContentHolder content;
}
