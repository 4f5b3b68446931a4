// Stand-in for io.nlopez.smartlocation (no registry here serves it): the accuracy asked of a location request.
package io.nlopez.smartlocation.location.config;

public class LocationParams {
    public static final LocationParams BEST_EFFORT = new LocationParams();
}
