/*
 * Shows one row per group of questions, with the group's chapter title and a three-part bar of
 * correct, wrong and unanswered shares. It also shows the percent correct. Binding recounts the
 * group each time, so the figures follow the current user answers whenever a row is rebound. Taps
 * are passed to an OnRowClickListener as the row position.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsarix.android.R;

import java.util.List;

import model.Question;

public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.RowHolder> {

    /**
     * Each inner list is one row. The title is taken from its first question, so an inner list
     * must not be empty.
     */
    private List<List<Question>> rows ;
    private Context context ;
    private OnRowClickListener listener ;

    public StatsAdapter(Context context , List<List<Question>> rows){
        this.context = context ;
        this.rows = rows ;
    }
    public void setOnRowClickListener(OnRowClickListener onRowClickListener){
        this.listener = onRowClickListener ;
    }



    @Override
    public int getItemCount() {
        return rows.size();
    }

    public OnRowClickListener getOnRowClickListener(){
        return listener;
    }

    @Override
    public void onBindViewHolder(StatsAdapter.RowHolder holder, int position) {
        holder.titleText.setText(rows.get(position).get(0).getChapterName());
        int greenCount = 0 ;
        int redCount = 0 ;
        int whiteCount =  0 ;
        // A question counts as correct when its answer equals the user answer. It counts as wrong
        // when they differ and an answer was given, and as unanswered when the user answer is
        // empty.
        for (Question q : rows.get(position)){
            if (q.getAnswer().equals(q.getUserAnswer())){
                greenCount++ ;
            }
            if (!q.getAnswer().equals(q.getUserAnswer()) && !q.getUserAnswer().equals("")){
                redCount++ ;
            }
            if (q.getUserAnswer().equals("")){
                whiteCount++ ;
            }
        }
        // Bar weights: share of correct, wrong and unanswered questions in the row
        float greenWeight = ((greenCount * 100f) / rows.get(position).size())/100f;
        float redWeight = ((redCount * 100f) / rows.get(position).size())/100f;
        float whiteWeight = ((whiteCount * 100f) / rows.get(position).size())/100f;

        // The height of 16 is in raw pixels, as LayoutParams takes pixels.
        LinearLayout.LayoutParams greenParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 16, greenWeight);
        holder.greenText.setLayoutParams(greenParams);
        LinearLayout.LayoutParams redParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 16, redWeight);
        holder.redText.setLayoutParams(redParams);
        LinearLayout.LayoutParams whiteParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 16, whiteWeight);
        holder.whiteText.setLayoutParams(whiteParams);

        // Integer division truncates, so 2 correct out of 3 shows "66%".
        holder.percentText.setText((((greenCount * 100) / rows.get(position).size()))+ "%");




    }

    @Override
    public StatsAdapter.RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_random_layout, parent, false);
        return new RowHolder(view);
    }


    public class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView greenText ;
        private final TextView redText ;
        private final TextView whiteText ;
        private final TextView percentText ;
        private final TextView titleText ;


        public RowHolder(View itemView) {
            super(itemView);
            greenText = itemView.findViewById(R.id.tv_green);
            redText = itemView.findViewById(R.id.tv_red);
            whiteText = itemView.findViewById(R.id.tv_white);
            titleText = itemView.findViewById(R.id.tv_title);
            percentText = itemView.findViewById(R.id.tv_percentage);
            itemView.setOnClickListener(this);



        }

        @Override
        public void onClick(View view) {
            // Without a listener, taps on a row are ignored.
            if (getOnRowClickListener() != null){
                listener.onRowClick(getAdapterPosition());
            }
        }
    }
    public interface OnRowClickListener{
        void onRowClick(int pos);
    }
}
