/*
 * Shows one marker on a map at a location passed in the launching intent and centres the camera on
 * it. onCreate reuses the map fragment tagged "map" or creates and shows a new one, passes the
 * create call on to it, and asks for the map asynchronously. onResume asks again while no map has
 * arrived yet. onMapReady stores the map in the shared googleMap field, which ends further
 * requests, then parses the location and places the marker.
 */
package aero.developer.itravel.foo;

import app.DrawerMenuActivity;
import app.booking.tasks.DialogHelper;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

public class AirlinInfoMap extends DrawerMenuActivity implements OnMapReadyCallback {
  public SupportMapFragment mapFragment;
  public GoogleMap googleMap;

  @Override
  public void onMapReady(GoogleMap map) {
    this.googleMap = map;
    // The extra must be a comma-separated "latitude,longitude" pair; for example "12.5,101.3"
    // splits into 12.5 and 101.3. A missing or empty extra leaves the map without a marker or
    // camera move.
    String coordinates = getIntent().getStringExtra("coordinates");
    if (!TextUtils.isEmpty(coordinates)) {
      String[] split = coordinates.split(",");
      double latitude = Double.parseDouble(split[0]);
      double longitude = Double.parseDouble(split[1]);
      MarkerOptions markerOptions = new MarkerOptions();
      markerOptions.position(new LatLng(latitude, longitude));
      googleMap.addMarker(markerOptions);
      // The arguments are zoom 10, tilt 0 and bearing 0, with the target read back from the marker
      // options.
      CameraPosition position = new CameraPosition(markerOptions.getPosition(), 10f, 0.0f, 0.0f);
      // Builds the camera update through the remote camera update factory
      CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(position);
      // moveCamera jumps straight to the position with no animation.
      googleMap.moveCamera(cameraUpdate);
    }
  }


  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Reusing a fragment already registered under the "map" tag, for example after recreation,
    // keeps a second map fragment from being added.
    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("map");
    if (mapFragment == null) {
      mapFragment = new SupportMapFragment();
      DialogHelper.showFragment(this, mapFragment, false, true);
    }

    // The fragment's onCreate is called by hand; an IllegalStateException from it is swallowed so
    // it cannot abort the activity's own creation.
    try {
      mapFragment.onCreate(bundle);
    } catch (IllegalStateException ignore) {

    }
    // googleMap is set only in onMapReady, so requests keep being made until the first callback
    // arrives.
    if (googleMap == null) {
      mapFragment.getMapAsync((OnMapReadyCallback) this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The fragment's onResume is also called by hand, and the map is requested again if onCreate's
    // request has not answered yet.
    mapFragment.onResume();
    if (googleMap == null) {
      mapFragment.getMapAsync((OnMapReadyCallback) this);
    }

  }

}
