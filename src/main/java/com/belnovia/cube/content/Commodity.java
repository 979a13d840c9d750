/*
 * Item listing decoded from JSON: tags, type, title, text, recommend value, price, pictures, id,
 * cover and a shop link; it is Serializable.
 */
package com.belnovia.cube.content;

import java.io.Serializable;
import java.util.ArrayList;

public class Commodity extends BaseContent implements Serializable {

    public ArrayList<String> tags;

    public int type;

    public String title;

    public String content;

    public int recommend;

    public float price;


    public ArrayList<String> pictures;

    public int commodity_id;

    public String cover;

    public String tao_bao_url;

}
