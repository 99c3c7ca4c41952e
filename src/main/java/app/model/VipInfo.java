package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * VIP status (get_vip_status): the status line, the steps still to do, the check rows and the
 * button. type picks the screen's layout (4 = the car must be changed); count is how many
 * checks apply.
 */
public class VipInfo {
    @SerializedName("type")
    public int type;

    @SerializedName("count")
    public int count;

    @SerializedName("status_text")
    public String statusText;

    @SerializedName("steps")
    public String[] steps;

    @SerializedName("button_text")
    public String buttonText;

    @SerializedName("check1_text")
    public String check1Text;

    @SerializedName("check2_text")
    public String check2Text;

    @SerializedName("change_car_text")
    public String changeCarText;
}
