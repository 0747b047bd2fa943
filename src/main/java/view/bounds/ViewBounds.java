/*
 * Adapts a View to TouchBounds by reading its window position on each call. getBounds sizes the
 * rectangle from the measured dimensions, while getCenter uses the laid-out width and height.
 */
package view.bounds;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewBounds implements TouchBounds {

    public final View view;
    public ViewBounds(View view){this.view=view;}
    @Override
    public Rect getBounds(){
        int [] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0],location[1],location[0]+view.getMeasuredWidth(),location[1]+view.getMeasuredHeight());
    }

    @Override
    public Point getCenter(){
        int [] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0], width = view.getWidth();
        // Integer halving: a view at (100,200) with width 51 and height 30 has its centre at
        // (125,215).
        return new Point(x + (width/2),location[1] + (view.getHeight()/2));
    }
    public View getView(){return view;}
}
