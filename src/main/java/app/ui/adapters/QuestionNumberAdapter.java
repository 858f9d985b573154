/*
 * Displays each string of a list in its own custom_grid_layout cell. onCreateViewHolder inflates
 * the cell and caches its text view, and onBindViewHolder writes the string at that position into
 * it, replacing whatever a recycled cell showed.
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

public class QuestionNumberAdapter extends RecyclerView.Adapter<QuestionNumberAdapter.QuestionNumberHolder> {

    /**
     * Held by reference, so edits to the caller's list appear only after the adapter is notified.
     */
    private List<String> items ;
    private Context context ;

    public QuestionNumberAdapter(Context context , List<String> items){
        this.context = context ;
        this.items = items ;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(QuestionNumberHolder holder, int position) {
        holder.numberText.setText(items.get(position));
    }

    @Override
    public QuestionNumberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_grid_layout, parent, false);
        return new QuestionNumberHolder(view);
    }
    public class QuestionNumberHolder extends RecyclerView.ViewHolder{

        private final TextView numberText ;


        public QuestionNumberHolder(View itemView) {
            super(itemView);

            // Found once per cell, so later binds only set text.
            numberText = itemView.findViewById(R.id.question_number_textView);

        }
    }
}
