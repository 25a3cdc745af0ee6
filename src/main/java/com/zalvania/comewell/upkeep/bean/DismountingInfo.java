/*
 * Serializable holder of five text values, all public strings, with no behavior.
 */
package com.zalvania.comewell.upkeep.bean;

import java.io.Serializable;

public class DismountingInfo implements Serializable {
    public String institution;
    public String cut;
    public String money;
    public String ping;
    public String ci;

}
