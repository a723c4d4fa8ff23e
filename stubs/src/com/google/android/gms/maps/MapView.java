/*
 * Stand-in for Google Play services' map view, which no registry here serves. DoDontFragment only
 * declares a field of this type, so it has nothing to do.
 */
package com.google.android.gms.maps;

public class MapView {
}
