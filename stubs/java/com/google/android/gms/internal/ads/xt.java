// Stand-in for the ad SDK (not served): the mediation adapter creator; this stand-in has no adapters.
package com.google.android.gms.internal.ads;

public final class xt {}
