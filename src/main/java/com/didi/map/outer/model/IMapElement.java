package com.didi.map.outer.model;

import android.graphics.Rect;
import android.graphics.RectF;

public interface IMapElement {
      
      /**
       * the bound for this w.r.t zoom 20
       */
      public RectF getPixel20Bound(float scale);
      
      public Rect getBound();
      
}
