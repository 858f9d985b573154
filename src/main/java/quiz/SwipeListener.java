/*
 * Turns touches on a view into four swipe callbacks. onTouch passes each event to a
 * GestureDetector, whose listener classifies a fling by its dominant axis and direction and calls
 * the matching public onSwipe method. Subclasses override those methods and return true to report
 * the fling as consumed.
 */
package quiz;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeListener implements View.OnTouchListener{

    private final GestureDetector gestureDetector;

    public SwipeListener(Context context){
        gestureDetector = new GestureDetector(context,new SwipeGestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){
        return gestureDetector.onTouchEvent(event);
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener{
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e){
            // Returning true for the down event makes onTouch return true, so the view keeps
            // receiving the rest of the gesture and a fling can be detected.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
            boolean result = false;
            try{
                float distanceY = e2.getY() - e1.getY();
                float distanceX = e2.getX() - e1.getX();
                // Example: a fling moving 150 px right and 40 px down with velocityX 500 counts as
                // a right swipe; when both distances are equal in size the vertical branch
                // decides.
                if(Math.abs(distanceX) > Math.abs(distanceY)){
                    // Both limits are strict, so exactly 100 px or 100 px per second is not a
                    // swipe.
                    if(Math.abs(distanceX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD){
                        if(distanceX > 0){
                            result = onSwipeRight();
                        } else{
                            result = onSwipeLeft();
                        }
                    }
                } else{
                    if(Math.abs(distanceY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD){
                        if(distanceY > 0){
                            result = onSwipeDown();
                        } else{
                            result = onSwipeUp();
                        }
                    }
                }
            } catch(Exception exception){
                // An exception thrown by a callback is printed, and the fling is reported as not
                // consumed.
                exception.printStackTrace();
            }
            return result;
        }
    }

    public boolean onSwipeRight(){
        return false;
    }

    public boolean onSwipeLeft(){
        return false;
    }

    public boolean onSwipeUp(){
        return false;
    }

    public boolean onSwipeDown(){
        throw null;
    }

}
