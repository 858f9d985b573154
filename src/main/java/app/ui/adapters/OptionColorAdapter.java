/*
 * Renders answer options as HTML text and tints each row's background to show an answered
 * question. Each option is matched by its first two characters against the selected and correct
 * prefixes. Those prefixes are fixed at construction, so a different state needs a new adapter.
 */
package app.ui.adapters;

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

public class OptionColorAdapter extends RecyclerView.Adapter<OptionColorAdapter.ColorOptionHolder> {

    private List<String> items ;
    private String selectedPrefix ;
    private String correctPrefix ;

    public OptionColorAdapter(List<String> items, String selectedPrefix, String correctPrefix){
        this.items = items ;
        this.selectedPrefix = selectedPrefix ;
        this.correctPrefix = correctPrefix ;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ColorOptionHolder holder, int position) {
        holder.optionText.setText(Html.fromHtml(items.get(position)));

        // Each option starts with a two-character prefix that identifies it
        if (items.get(position).substring(0,2).equals(correctPrefix) && !(selectedPrefix.equals(""))){
            holder.mainLayout.setBackgroundColor(Color.parseColor("#1A00FF00"));
        }
        else if (selectedPrefix.equals(items.get(position).substring(0,2))){
            holder.mainLayout.setBackgroundColor(Color.parseColor("#FFE8E8"));
        }
        else if ((selectedPrefix.equals("")) && correctPrefix.equals(items.get(position).substring(0,2))){
            holder.mainLayout.setBackgroundColor(Color.parseColor("#BEF0FB"));
        }
        else{
            holder.mainLayout.setBackgroundColor(Color.WHITE);
        }

    }

    @Override
    public ColorOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.options_row, parent, false);
        return new ColorOptionHolder(view);
    }
    public class ColorOptionHolder extends RecyclerView.ViewHolder {

        private final TextView optionText;
        private final RelativeLayout mainLayout ;

        public ColorOptionHolder(View itemView) {
            super(itemView);

            optionText = itemView.findViewById(R.id.option);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }

    }
}
