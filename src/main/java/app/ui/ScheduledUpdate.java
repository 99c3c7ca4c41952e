package app.ui;

import control.Controller;

import geo.GeoPoint2;

import app.map.MapView;

import widgets.MapViewHelper;

public final class ScheduledUpdate implements Runnable {
    public final MapLocationOverlay owner;
    public final Controller target;
    public final MapView payload;
    public final int offsetX;
    public final int offsetY;

   public ScheduledUpdate(MapLocationOverlay owner, Controller target, MapView payload, int offsetX, int offsetY) {
      this.owner = owner;
      this.target = target;
      this.payload = payload;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
   }

   @Override
   public final void run() {
      // Nothing happens once the host is detached. Otherwise the running animation is stopped
      // first, so the offset scroll is not overridden, and the map then animates to
      // DEFAULT_CENTER.
      MapLocationOverlay owner = this.owner;
      Controller target = this.target;
      MapView payload = this.payload;
      int offsetX = this.offsetX;
      int offsetY = this.offsetY;
      GeoPoint2 center = MapLocationOverlay.DEFAULT_CENTER;
      if (!owner.host.detached) {
         MapController controller = (MapController) target;
         controller.stopAnimation();
         MapViewHelper.prepare(payload);
         controller.scrollBy(offsetX, offsetY);
         controller.animateTo(center);
      }
   }
}
