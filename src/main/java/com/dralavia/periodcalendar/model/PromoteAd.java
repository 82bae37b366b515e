package com.dralavia.periodcalendar.model;

/**
 * A promotion shown as a row in the settings list, titled with the ad's name.
 */
public class PromoteAd extends PromoteTarget {
    public String adName;
}
