package com.dralavia.periodcalendar.model;

/**
 * A promotion shown as a picture; imageUrl is the path of the downloaded picture file.
 */
public class PromoteImage extends PromoteTarget {
    public String imageUrl;
}
