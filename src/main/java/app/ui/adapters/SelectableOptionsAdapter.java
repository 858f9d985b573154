/*
 * Lists answer options as HTML text, marks the one that matches the answer stored for a question,
 * and forwards taps as adapter positions. The stored answer is read from QuizDatabase on every
 * bind. After the caller saves a new answer, refreshSelection rebinds all rows, so the highlight
 * moves without building a new adapter.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsarix.android.R;

import java.util.List;

import quiz.QuizDatabase;

public class SelectableOptionsAdapter extends RecyclerView.Adapter<SelectableOptionsAdapter.SelectableOptionHolder> {

    private List<String> items;
    private OnOptionClickListener listener;
    /**
     * Passed to getQuestionById as a question id, not used as a row index.
     */
    private int selectedIndex ;
    private Context context ;
    private QuizDatabase tracker ;

    public SelectableOptionsAdapter(List<String> items, int selectedIndex, Context context){
        this.items = items;
        this.selectedIndex = selectedIndex ;
        this.context = context ;
        tracker = new QuizDatabase(context);

    }

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener){
        this.listener = onOptionClickListener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Binds every row again, so the answer just stored is highlighted.
     */
    public void refreshSelection(){
        notifyDataSetChanged();
    }

    public OnOptionClickListener getOnOptionClickListener(){
        return listener;
    }

    @Override
    public void onBindViewHolder(SelectableOptionHolder holder, int position) {
        // Highlight the option whose prefix matches the stored answer
        if (tracker.getQuestionById(selectedIndex).getUserAnswer().equals(items.get(position).substring(0, 2))){
            holder.optionLayout.setBackgroundColor(Color.parseColor("#FFE8E8"));
        }
        else {
            holder.optionLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        holder.optionText.setText(Html.fromHtml(items.get(position)));

    }

    @Override
    public SelectableOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.options_row, parent, false);
        return new SelectableOptionHolder(view);
    }
    public class SelectableOptionHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final TextView optionText ;
        private final RelativeLayout optionLayout ;


        public SelectableOptionHolder(View itemView) {
            super(itemView);

            optionText = itemView.findViewById(R.id.option);
            optionLayout = itemView.findViewById(R.id.main_layout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The getter returns the same field used on the next line. With no listener set, taps
            // do nothing.
            if (getOnOptionClickListener() != null){
                listener.onOptionClick(getAdapterPosition());
            }
        }
    }
    public  interface OnOptionClickListener {
        void onOptionClick(int position);
    }
}
