package app.frame.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Each page is a freshly inflated view that also serves as the page key, so isViewFromObject
 * matches by identity and destroyItem removes that same view.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<String> imagePaths;


    public ImagePagerAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;

    }


    // Detaches the page view from the pager
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.manlhdp_fm_viewpager_layout, container, false);


        ImageView imageView = view
                .findViewById(R.id.swpie_img);

        // The position indexes imagePaths directly, and getCount reads the same list, so every
        // position the pager asks for lies within it.
        Glide.with(activity).load(imagePaths.get(position)).into(imageView);

        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
