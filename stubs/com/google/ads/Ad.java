package com.google.ads;

/** Stand-in for Admob's ad. */
public interface Ad
{
}
