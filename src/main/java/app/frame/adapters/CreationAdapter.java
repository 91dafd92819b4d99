/*
 * Backs a list of saved creations in which each entry of paths is either an image file path or
 * null, and a null marks a native ad row. Image rows load a thumbnail with Glide and wire four
 * actions. Tapping opens a full-screen pager over viewerPaths, delete goes through
 * DeleteClickListener, share sends the file through a chooser, and set-as passes the file to
 * setWallpaper. Both lists are held by reference. The delete listeners also edit them through the
 * package-visible fields, so paths and viewerPaths must stay in step.
 */
package app.frame.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AppConfig;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_Splash_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import utils.AdCounter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter {

    /**
     * Returned for null entries of paths; the two view type values only need to differ from each
     * other.
     */
    private final int VIEW_TYPE_AD = 2;
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * This empty list is replaced by the constructor, so the adapter works on the caller's list
     * itself.
     */
    public ArrayList<String> paths = new ArrayList<>();
    /**
     * Holds the image paths shown by the full-screen pager; it does not carry the null ad entries
     * that paths does.
     */
    public ArrayList<String> viewerPaths;

    /**
     * Package-visible so DeleteClickListener and DeleteConfirmListener can build their dialog,
     * send their broadcast and show their toast from it.
     */
    Activity activity;


    public CreationAdapter(Activity activity, ArrayList<String> paths, ArrayList<String> viewerPaths) {

        this.activity = activity;
        this.paths = paths;
        this.viewerPaths = viewerPaths;
    }

    @SuppressLint("WrongConstant")
    private void setWallpaper(String name, String path) {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            wallpaperManager.setBitmap(BitmapFactory.decodeFile(path, options));

            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null path is the marker for an ad row, so callers insert null wherever a native ad
        // should appear.
        return paths.get(position) == null ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ITEM) {
            CreatedHolder createdHolder = (CreatedHolder) holder;

            createdHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The translucent platform theme makes the dialog fill the screen over the
                    // list.
                    final Dialog dialog = new Dialog(holder.itemView.getContext(), android.R.style.Theme_Translucent);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.manlhdp_fm_dialog_image);

                    // The banner slot in the dialog is filled only when AdAvailability reports ads
                    // can be shown; otherwise it stays empty.
                    if (AdAvailability.isAvailable(activity)) {
                        AdManager.showBanner(activity, dialog.findViewById(R.id.relAd_smallnativetemp));
                    }
                    ViewPager pager = dialog.findViewById(R.id.view_pager);
                    pager.setAdapter(new ImagePagerAdapter(activity, viewerPaths));
                    // The pager list has no entry for the one row ahead of the images in paths.
                    // Tapping the row at position 3 therefore opens pager page 2.
                    pager.setCurrentItem(position - 1);

                    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        // Shows an interstitial every few pages, then returns to the page before
                        @Override
                        public void onPageSelected(int page) {

                            if (AppConfig.getAdFlag() == 1) {
                                // AdCounter.count is static and shared by every dialog. With
                                // viewPagerInterval 3 and count just reset to 1, the next two
                                // selections raise it to 2 and 3, and the third selection shows
                                // the interstitial.
                                if (AdCounter.count % MANLHDP_Splash_Activity.viewPagerInterval == 0) {
                                    AdCounter.count = 1;
                                    AdManager.showInterstitial(activity,
                                            new AdManager.AdCallback() {
                                                @Override
                                                public void onComplete() {
                                                    // Moving the pager with setCurrentItem fires
                                                    // onPageSelected again, so this step-back also
                                                    // counts toward the next interstitial.
                                                    pager.setCurrentItem(page - 1);
                                                }
                                            }
                                    );
                                } else {
                                    AdCounter.count += 1;

                                    Log.e("#ELSE", "else");
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int value) {
                        }

                    });

                    // The header back control is the way out besides the back key, which also
                    // works because the dialog is cancelable.
                    dialog.findViewById(R.id.headerimageback).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });


                    dialog.show();


                }
            });
            Glide
                    .with(activity)
                    .load(paths.get(position))
                    .into(createdHolder.image);

            // The position captured here can go stale after a removal. DeleteConfirmListener calls
            // notifyDataSetChanged, which rebinds every row and renews these listeners with
            // current positions.
            createdHolder.deleteButton.setOnClickListener(new DeleteClickListener(CreationAdapter.this, position));

            createdHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");

                    share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)+ " Created By : http://play.google.com/store/apps/details?id=" + activity.getPackageName());

                    // The chooser receives a file URI built straight from the stored path,
                    // together with the app name and store link as text.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(position))));
                    activity.startActivity(Intent.createChooser(share, "Share Image using"));
                }
            });


            createdHolder.setAsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setWallpaper("Awesome",paths.get(position));
                }
            });
        }



        else if (viewType == VIEW_TYPE_AD) {

            AdHolder adHolder = (AdHolder) holder;

            // Fills the ad row's container with a native ad; the "list_" argument is passed
            // through to AdManager.
            AdManager.showNativeAd(activity, adHolder.adContainer,"list_");

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType yields only these two values, so the final return of null is not reached
        // for this adapter's data.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.manlhdp_fm_my_creation, parent, false);
            return new CreationAdapter.CreatedHolder(v);
        } else if (viewType == VIEW_TYPE_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.manlhdp_ad_item_ad, parent, false);
            return new AdHolder(v);

        }
        return null;
    }

    /**
     * Holds the thumbnail, the three action buttons and the tappable frame for an image row;
     * onBindViewHolder reads these package-visible fields directly.
     */
    public class CreatedHolder extends RecyclerView.ViewHolder {

        RoundedImageView image;
        LinearLayout deleteButton, shareButton, setAsButton;
        RelativeLayout itemLayout;

        public CreatedHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.itemofframe);


            image = itemView.findViewById(R.id.frame);
            deleteButton = itemView.findViewById(R.id.imgDelete);
            shareButton = itemView.findViewById(R.id.imgShare);
            setAsButton = itemView.findViewById(R.id.imgSetAs);
        }
    }

    /***************************** ADS RELATED CODE ********************************/

    public class AdHolder extends RecyclerView.ViewHolder {
        /**
         * The container into which AdManager.showNativeAd places the native ad for this row.
         */
        private final RelativeLayout adContainer;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.relAd_bignative);
        }
    }
}
