package com.evdavan.sdk;

/** Marker for classes whose names and members must survive shrinking (reflection, Gson, the game's API). */
public interface Proguard {
}
