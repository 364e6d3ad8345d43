package com.google.ads;

/** Stand-in for the ad network's request, not the real service: asks for nothing. */
public class AdRequest {
}
