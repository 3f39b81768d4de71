package com.facebook.ads;

/** Stand-in for the Facebook Audience Network's ad type: serves no ad. */
public interface Ad {
}
