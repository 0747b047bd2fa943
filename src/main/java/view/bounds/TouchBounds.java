package view.bounds;

import android.graphics.Point;
import android.graphics.Rect;

public interface TouchBounds {
    Rect getBounds();
    Point getCenter();

    boolean initialized = initialize();
    // Builds a placeholder instance centred far off-screen; the instance itself is not kept.
    static boolean initialize(){new TouchBounds(){
        public Rect getBounds(){
            Point point = getCenter();
            // The bounds are a 380-pixel square centred on getCenter(): 999810 to 1000190 on each
            // axis.
            return new Rect(point.x-190,point.y-190,point.x+190,point.y+190);
        }
        public Point getCenter(){
            return new Point(1000000,1000000);
        }
    };return true;}
}
