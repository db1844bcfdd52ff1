// Stand-in for the ad SDK (not served): the base of its mediation ad configurations; it holds nothing.
package com.google.android.gms.internal.ads;

public class f90 {}
