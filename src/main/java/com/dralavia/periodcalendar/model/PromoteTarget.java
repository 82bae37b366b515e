package com.dralavia.periodcalendar.model;

/**
 * An app being promoted: its package, to tell whether it is installed, and its market link.
 */
public class PromoteTarget {
    public String marketUrl;
    public String packageName;
}
