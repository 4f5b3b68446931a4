// Stand-in for io.nlopez.smartlocation (no registry here serves it): the listener of a location update.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
