/*
 * Public profile of a user, built from JSON by parse or copied from a RankingData, that can also
 * gather NumberTime entries and format its good_at text.
 */
package com.belnovia.cube.content;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class SimpleUser extends BaseContent implements Serializable {

  public int user_id;

  public boolean gender;
  public String photo = "";
  public ArrayList<NumberTime> numberTimes;
  public String username;
  public String introduction;
  public String good_at;
  public int finish_count;

  public static SimpleUser parse(String content) {
    return JSONObject.parseObject(content, SimpleUser.class);
  }

  /**
   * Creates the list on first use, since JSON without that key leaves it null.
   */
  public void addNumberTimes(NumberTime numberTime) {
    if (numberTimes == null) {
      numberTimes = new ArrayList<>();
    }
    numberTimes.add(numberTime);
  }

  // Joins the backtick-separated entries of good_at with " | ".
  public String goodAt() {
    String goodAt = "";
    if (TextUtils.isEmpty(good_at)) return goodAt;
    // For example "a`b`c" becomes "a | b | c"; text without backticks comes back unchanged, and
    // split drops trailing empty pieces, so "a`" gives "a".
    String[] goodAts = good_at.split("`");
    for (int i = 0; i < goodAts.length; i++) {
      goodAt += goodAts[i];
      if (i < (goodAts.length - 1)) {
        goodAt += " | ";
      }
    }
    return goodAt;
  }
}
