// Stand-in for Google Play services measurement internal class zzke (play-services-measurement is not on the build path): only the members this app calls.
package com.google.android.gms.internal.measurement;

/** Obfuscated measurement type; the app only names it as a parameter type. */
public class zzke {
}
