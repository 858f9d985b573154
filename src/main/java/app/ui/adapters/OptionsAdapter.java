/*
 * Lists answer options as HTML text and reports taps to an OnItemClickListener as adapter
 * positions. Taps go through the holder's onClick, which drops them while clickEnabled is false. A
 * GestureDetector built with SwipeGestureListener classifies flings as mainly horizontal swipes.
 */
package app.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsarix.android.R;

import java.util.List;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionHolder> {

    private List<String> items;
    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    /**
     * Public and read on every tap, so setting it false makes all rows ignore taps until it is set
     * back to true.
     */
    public boolean clickEnabled = true;
    private Context context ;
    /**
     * Refers to whichever holder was bound most recently, which need not be the row the user last
     * touched.
     */
    public OptionHolder currentHolder ;

    public OptionsAdapter(List<String> items,Context context){
        this.items = items;
        this.context = context ;
        gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.listener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        currentHolder = holder ;
        holder.optionText.setText(Html.fromHtml(items.get(position)));

    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.options_row, parent, false);
        return new OptionHolder(view, listener);
    }
    public class OptionHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final TextView optionText ;


        public OptionHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            // Writes back to the adapter's field the listener that was current when this holder
            // was made. onClick reads that field at click time, so a listener set later still
            // receives clicks.
            listener = onItemClickListener;
            optionText = itemView.findViewById(R.id.option);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (!clickEnabled) return;

            if (listener != null){
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) if the row is no longer
                // tied to the data.
                listener.onItemClick(view, getAdapterPosition());
            }
        }

    }
    public  interface OnItemClickListener {
        void onItemClick(View view ,int position);
    }

    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture, so the detector goes on to report flings and taps
            // for it.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts only when it is mainly horizontal and both long and fast enough
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // Distances are in pixels and velocity in pixels per second. A move of 150
                    // across and 40 down at 300 px/s counts; a move of 80 across fails the
                    // distance check.
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        result = true;
                    }
                }
            } catch (Exception exception) {
                // Any exception while reading the events leaves result false.
                exception.printStackTrace();
            }
            return result;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }
}
