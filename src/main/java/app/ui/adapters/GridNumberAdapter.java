/*
 * Shows a list of strings as a grid, one custom_grid_layout cell per string. onCreateViewHolder
 * inflates a cell and caches its text view in the holder. onBindViewHolder writes the string at
 * the position into that cached view, so a recycled cell is simply overwritten.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsarix.android.R;

import java.util.List;

public class GridNumberAdapter extends RecyclerView.Adapter<GridNumberAdapter.GridNumberHolder> {

    /**
     * Kept by reference, so changes the caller makes appear only after the adapter is notified of
     * them.
     */
    private List<String> items ;
    private Context context ;

    public GridNumberAdapter(Context context , List<String> items){
        this.context = context ;
        this.items = items ;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GridNumberHolder holder, int position) {
        holder.numberText.setText(items.get(position));
    }

    @Override
    public GridNumberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_grid_layout, parent, false);
        return new GridNumberHolder(view);
    }
    public class GridNumberHolder extends RecyclerView.ViewHolder{

        private final TextView numberText ;


        public GridNumberHolder(View itemView) {
            super(itemView);

            // Looked up once per cell here, so binding does not search the view tree on every
            // scroll.
            numberText = itemView.findViewById(R.id.question_number_textView);

        }
    }
}
