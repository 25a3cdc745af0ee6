package com.zalvania.comewell.upkeep.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * evaluate starts as an empty list, never null unless reassigned.
 */
public class UpkeepCommentInfo {

   public String total;
   public List<UpkeepCommentInfo$UpkeepCommentInfo1> evaluate = new ArrayList<UpkeepCommentInfo$UpkeepCommentInfo1>();

}
