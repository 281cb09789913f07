/*
 * Bridges the ZXing decoder to the viewfinder: each candidate point reported while decoding goes
 * straight to ViewfinderView.addPossibleResultPoint, with no filtering or state of its own.
 */
package com.lormeza.base.qrcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * <p>A ResultPointCallback which updates viewfinder view with the point information</p>
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}
