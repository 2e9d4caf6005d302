/*
 * Exposes one fixed map coordinate as a static LatLng constant.
 */
package co.ixrinex.android.libraries.util;

import com.google.android.gms.maps.model.LatLng;

public class MapConstants {
	
	public static final LatLng tehranLocation = new LatLng(35.7448, 51.3753);
	
}
