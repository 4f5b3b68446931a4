// Stand-in for io.nlopez.smartlocation's SmartLocation (no registry here serves it): only the members this app
// calls. location().state() reads Android's LocationManager; oneFix().start() asks it for one GPS fix.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.utils.LocationState;

public class SmartLocation {
    private final LocationManager manager;

    private SmartLocation(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl();
    }

    public class LocationControl {
        public LocationState state() {
            return new LocationState(manager);
        }

        public LocationControl oneFix() {
            return this;
        }

        public LocationControl config(LocationParams params) {
            return this;
        }

        public void start(OnLocationUpdatedListener listener) {
            try {
                manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener::onLocationUpdated, Looper.getMainLooper());
            } catch (SecurityException e) {
                // no location permission yet: no fix
            }
        }
    }
}
