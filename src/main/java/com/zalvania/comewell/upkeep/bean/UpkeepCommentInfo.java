/*
 * Comment reply holding total as text plus a list of UpkeepCommentInfo1 entries. Each entry
 * carries name, evaluate, evaluationDate, isAnonymous and evaluateInfo strings and a list of
 * evaluatePic strings. Both lists start empty rather than null.
 */
package com.zalvania.comewell.upkeep.bean;

import java.util.ArrayList;
import java.util.List;

public class UpkeepCommentInfo {

   public String total;
   public List<UpkeepCommentInfo.UpkeepCommentInfo1> evaluate = new ArrayList<UpkeepCommentInfo.UpkeepCommentInfo1>();

   public static class UpkeepCommentInfo1 {
      public String name;
      public String evaluate;
      public List<String> evaluatePic = new ArrayList<String>();
      public String evaluationDate;
      public String isAnonymous;
      public String evaluateInfo;

   }
}
