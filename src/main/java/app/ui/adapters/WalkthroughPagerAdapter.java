/*
 * Supplies ViewPager pages for a walkthrough, each an inflated layout with a message and an image.
 * instantiateItem builds the page, adds it to the pager and returns the view itself as the page
 * key. That is why isViewFromObject compares by identity and destroyItem removes the key object as
 * a view.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.welsarix.android.R;

import java.util.List;

import model.WalkthroughPage;

public class WalkthroughPagerAdapter extends PagerAdapter {
    private Context context;
    private List<WalkthroughPage> pages;
    private LayoutInflater inflater;

    public WalkthroughPagerAdapter(Context context, List<WalkthroughPage> pages){
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount(){
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new layout is inflated for every page the pager requests. With a null root, the
        // layout's own root layout parameters are not applied during inflation.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imageLayout = inflater.inflate(R.layout.custom_walkthrough_layout, null);

        ImageView iv_walk_image = imageLayout.findViewById(R.id.iv_walk_image);
        TextView tv_message = imageLayout.findViewById(R.id.tv_message);

        tv_message.setText(pages.get(position).getMessage());

        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // Sets fit-center scaling on this options object, which apply then passes to the request.
        options.fitCenter();

        Glide.with(context)
                .load(context.getResources().getDrawable(pages.get(position).getImageResId()))
                .apply(options)
                .into(iv_walk_image);

        ((ViewPager) container).addView(imageLayout, 0);

        return imageLayout;
    }
}
