package com.zalvania.comewell.upkeep.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * evaluatePic starts empty rather than null.
 */
public class UpkeepCommentInfo$UpkeepCommentInfo1 {
   public String name;
   public String evaluate;
   public List<String> evaluatePic = new ArrayList<String>();
   public String evaluationDate;
   public String isAnonymous;
   public String evaluateInfo;

}
