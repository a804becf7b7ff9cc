/*
 * Keeps the device's latest coordinates in a shared singleton, together with the country,
 * administrative area and locality reverse-geocoded from them. A location comes either from a
 * listener callback or from the last known GPS or network fix. It goes to reverseGeocode, which
 * stores the coordinates and looks up the address on a new thread, and applyAddress then copies
 * the first address into the fields. requestLastKnownLocation does nothing without fine or coarse
 * location permission.
 */
package com.elnerel.etrust.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationHelper {
    public static LocationHelper instance;

    public String countryName;
    public String adminArea;
    public String locality;

    public double latitude;
    public double longitude;

    public boolean started = false;

    public static LocationHelper getInstance() {
        // Created lazily on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }


    // Listen to network/GPS location
    public class LocationUpdateListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            Log.i("LocationListener", "-----onLocationChanged");
            // Every position update is reverse-geocoded, each one on its own new thread.
            reverseGeocode(location); // Convert coordinates to address
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i("LocationListener", "-----onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i("LocationListener", "-----onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.i("LocationListener", "-----onProviderDisabled");
        }

        @Override
        public void onLocationChanged(List<Location> locations) {
            Log.i("LocationListener", "-----onLocationChanged,1");
            // The interface default hands each batched location to the single-location overload,
            // so batched updates reach reverseGeocode too.
            LocationListener.super.onLocationChanged(locations);
        }
    }

    // Convert coordinates to address
    public final void reverseGeocode(final Location location) {
        // A null location is ignored. Otherwise each call starts a fresh thread, because the
        // lookup used before API 33 blocks.
        if (location == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context context = LVSDPService.getInstance().getContext();
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                List<Address> addresses = null;
                try {
                    // Coordinates are stored before the lookup, so they update even if geocoding
                    // fails or finds nothing.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // On API 33 and above, the geocoder, the coordinates and a GeocodeListener are
                    // passed to o_2.i and the thread returns at once. Any address arrives through
                    // onGeocode, and errors are only logged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        androidx.activity.o_2.i(geocoder, location.getLatitude(), location.getLongitude(), new Geocoder.GeocodeListener() {
                            @Override
                            public void onGeocode(List<Address> addresses) {
                                if (addresses != null && !addresses.isEmpty()) {
                                    applyAddress(LocationHelper.this, addresses);
                                }
                            }

                            @Override
                            public void onError(String s) {
                                Log.e("LocationInfoManager", "Geocoding error: " + s);
                            }
                        });
                        return;
                    } else {
                        // Older releases use the blocking call and ask for at most one address.
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    }
                } catch (IOException e) {
                    // On an I/O failure the addresses stay null and the fields keep their previous
                    // values.
                    e.printStackTrace();
                }
                if (addresses != null) {
                    applyAddress(LocationHelper.this, addresses);
                }
            }
        }).start();
    }

    // Apply address (extract country, province, city)
    public static void applyAddress(LocationHelper helper, List addresses) {
        // Only the first address is used; an empty list leaves the previous country, area and
        // locality unchanged.
        if (!addresses.isEmpty()) {
            Address address = (Address) addresses.get(0);
            helper.countryName = address.getCountryName();
            helper.adminArea = address.getAdminArea();
            helper.locality = address.getLocality();
        }
    }

    public final boolean hasLocationPermission() {
        // Either fine or coarse location permission is enough.
        return androidx.camera.core.d_2.checkSelfPermission(LVSDPService.getInstance().getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || androidx.camera.core.d_2.checkSelfPermission(LVSDPService.getInstance().getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public LocationUpdateListener networkListener;

    public LocationUpdateListener gpsListener;

    // Get last known location
    @SuppressLint("MissingPermission")
    public void requestLastKnownLocation() {
        if (!hasLocationPermission()) return;
        LocationManager lm = (LocationManager) LVSDPService.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are queried, and a provider with no last fix is skipped.
        List<String> providers = lm.getProviders(true); // Enabled providers
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            Location gpsLast = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS and network fixes are geocoded on separate threads, so when both exist, the one
            // that finishes last sets the address fields.
            if (gpsLast != null) reverseGeocode(gpsLast);
        }
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            Location netLast = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (netLast != null) reverseGeocode(netLast);
        }
    }
}
