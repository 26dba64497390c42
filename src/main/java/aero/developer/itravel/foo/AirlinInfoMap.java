package aero.developer.itravel.foo;

import app.DrawerMenuActivity;
import app.booking.tasks.DialogHelper;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import c.u.O;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import e.j.b.a.i.a.g_2;
import e.j.b.a.i.b.c_2;
import e.j.b.a.i.b_2;
import e.j.b.a.i.d_2;
import e.j.b.a.i.f_2;

public class AirlinInfoMap extends DrawerMenuActivity implements b_2.c_2, b_2.b_3, b_2.a_2, d_2 {
  public f_2 mapFragment;
  public b_2 googleMap;

  @Override
  public void a(b_2 map) {
    this.googleMap = map;
    String string_extra = getIntent().getStringExtra("coordinates");
    if (!TextUtils.isEmpty(string_extra)) {
      String[] split = string_extra.split(",");
      double latitude = Double.parseDouble(split[0]);
      double longitude = Double.parseDouble(split[1]);
      c_2 markerOptions = new c_2();
      markerOptions.a = new LatLng(latitude, longitude);
      googleMap.a(markerOptions);
      // Zoom 10, with no tilt and no bearing.
      CameraPosition position = new CameraPosition(markerOptions.a, 10f, 0.0f, 0.0f);
      e.j.b.a.i.a_2 cameraUpdate;
      // Builds the camera update through the remote camera update factory
      try {
        e.j.b.a.i.a.a_2 factoryDelegate = e.j.b.a.e.f.f_2.d;
        O.a(factoryDelegate, "CameraUpdateFactory is not initialized");
        e.j.b.a.h.h.a_2 proxy = (g_2) factoryDelegate;
        Parcel data = proxy.a();
        e.j.b.a.h.h.c_2.a(data, position);
        Parcel reply = proxy.a(7, data);
        e.j.b.a.f.b_2 wrapper = e.j.b.a.f.b_2.a_2.a(reply.readStrongBinder());
        reply.recycle();
        cameraUpdate = new e.j.b.a.i.a_2(wrapper);
      } catch (RemoteException e) {
        // Remote failures are rethrown unchecked, so they are not silently lost.
        throw new RuntimeRemoteException(e);
      }
      googleMap.a(cameraUpdate);
    }
  }


  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Reuses a fragment already registered as "map" and creates a new one only if none is found.
    mapFragment = (f_2) e().a("map");
    if (mapFragment == null) {
      mapFragment = new f_2();
      DialogHelper.showFragment(this, mapFragment, false, true);
    }

    try {
      mapFragment.b(bundle);
    } catch (IllegalStateException ignore) {

    }
    // The map is requested only while none is stored; onResume repeats this check.
    if (googleMap == null) {
      mapFragment.a((d_2) this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    mapFragment.I_2 = true;
    mapFragment.Y.a();
    if (googleMap == null) {
      mapFragment.a((d_2) this);
    }

  }

}
