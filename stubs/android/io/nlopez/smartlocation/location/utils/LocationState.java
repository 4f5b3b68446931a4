// Stand-in for io.nlopez.smartlocation (no registry here serves it): what Android's LocationManager says is on.
package io.nlopez.smartlocation.location.utils;

import android.location.LocationManager;

public class LocationState {
    private final LocationManager manager;

    public LocationState(LocationManager manager) {
        this.manager = manager;
    }

    public boolean locationServicesEnabled() {
        return manager.isLocationEnabled();
    }

    public boolean isGpsAvailable() {
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
