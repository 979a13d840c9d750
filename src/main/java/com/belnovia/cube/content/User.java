/*
 * Holds one user's profile and auth tokens as public fields named like the wire keys. Small
 * helpers turn the gender flag and the backtick-joined specialty string into display forms.
 */
package com.belnovia.cube.content;

import android.content.Context;
import android.text.TextUtils;

import com.belnovia.cube.R;
import com.belnovia.cube.auth.CubeUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class User extends RequestContent implements Serializable {

    public int user_id;
    public String rong_token;
    public String username;
    /**
     * Starts as an empty string rather than null until it is set.
     */
    public String photo = "";
    public long train_seconds;
    public boolean gender;
    public String good_at;
    public String introduction;
    public long backup_time;
    public int platform;
    public boolean has_password;
    public String email;

    // auth
    public String access_token;
    public String refresh_token;

    /**
     * True picks the male string resource and false the female one, so every value of the flag
     * yields a label.
     */
    public String genderStr(Context context) {
        return gender ? context.getString(R.string.male) : context.getString(R.string.female);
    }

    public String goodAt() {
        return CubeUtils.formatUserGoodAt(this);
    }

    /**
     * Splits on the backtick. Null or empty gives an empty list, "a`b" gives [a, b], and "a``"
     * gives [a], since split drops trailing empty pieces.
     */
    public ArrayList<String> goodAtArr() {
        ArrayList<String> titles = new ArrayList<>();
        if (!TextUtils.isEmpty(this.good_at)) {
            for (String s : this.good_at.split("`")) {
                titles.add(s);
            }
        }
        return titles;
    }

    @Override
    public String interfaceVersion() {
        return "V1";
    }
}
