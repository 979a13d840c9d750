/*
 * Page of ranking rows with count and ranking, plus a separate row in me.
 */
package com.belnovia.cube.content;

import java.util.ArrayList;

public class RankingDay extends BaseContent {

    public int count;
    public int ranking;

    public ArrayList<RankingData> data;

    public RankingData me;

}
