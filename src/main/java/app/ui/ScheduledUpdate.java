package app.ui;

import app.mapcore.Controller;

import geo.GeoPoint2;

import app.map.MapView;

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
      // Nothing happens once the activity is destroyed. Otherwise the running animation is
      // stopped first, so it does not override the zoom to the spans, and the map then scrolls to
      // the route centre (zeroPoint).
      MapLocationOverlay owner = this.owner;
      Controller target = this.target;
      MapView payload = this.payload;
      int offsetX = this.offsetX;
      int offsetY = this.offsetY;
      GeoPoint2 center = MapLocationOverlay.zeroPoint;
      if (!owner.activity.destroyed) {
         MapController controller = (MapController) target;
         controller.cancelAnimations();
         payload.getProjection();
         controller.zoomToFit(offsetX, offsetY);
         controller.scrollToPoint(center);
      }
   }
}
