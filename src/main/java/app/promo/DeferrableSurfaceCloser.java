/*
 * Closes every DeferrableSurface in a list, but only when at least one of three quirk classes was
 * found in the two QuirkRegistry instances, which the constructor reads once. Quirk is looked up
 * in the second registry, and CaptureQuirk and SurfaceQuirk in the first.
 */
package app.promo;

import java.util.Iterator;
import java.util.List;

import camera.QuirkRegistry;
import quirk.Quirk;
import quirk.SurfaceQuirk;
import quirk.CaptureQuirk;
import support.InputValidator;
import surface.DeferrableSurface;

public final class DeferrableSurfaceCloser {
  public final boolean hasFirstQuirk;
  public final boolean hasSecondQuirk;
  public final boolean hasThirdQuirk;

  public DeferrableSurfaceCloser(QuirkRegistry firstQuirkRegistry, QuirkRegistry secondQuirkRegistry) {
    this.hasFirstQuirk = secondQuirkRegistry.contains(Quirk.class);
    this.hasSecondQuirk = firstQuirkRegistry.contains(CaptureQuirk.class);
    this.hasThirdQuirk = firstQuirkRegistry.contains(SurfaceQuirk.class);
  }

  public final void closeAll(List<DeferrableSurface> surfaces) {
    // A null list, or no quirk present, makes this a no-op with no log line.
    if ((this.hasFirstQuirk || this.hasSecondQuirk || this.hasThirdQuirk) && surfaces != null) {
      Iterator<DeferrableSurface> it = surfaces.iterator();
      while (it.hasNext()) {
        DeferrableSurface surface = it.next();
        surface.close();
      }
      InputValidator.i("ForceCloseDeferrableSurface", "deferrableSurface closed");
    }
  }

}
