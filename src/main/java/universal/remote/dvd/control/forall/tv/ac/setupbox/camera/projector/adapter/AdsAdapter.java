package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.R;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.model.AdsModel;

/**
 * Shows promo tiles from a list of AdsModel. Each tile is a square sized from the measured width
 * of its image area, and a tap opens that tile's play URL.
 */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdViewHolder>{

    /**
     * Shared by all rows and instances. A value of 0 means no width has been measured yet, and the
     * first measured width is then reused everywhere.
     */
    public static int imageWidth = 0;
    Context context;
    List<AdsModel> ads=new ArrayList<>();

    public AdsAdapter(Context context, List<AdsModel> ads){                 // Constructor
        this.context = context;
        this.ads = ads;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.splash_row_ad_data, parent, false);     // Setting layout for ad
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdViewHolder holder, final int position) {   // Setting the values for the ad row.
        // A non-recyclable holder is never reused, so a late layout callback or image callback
        // cannot write into a row that now shows another item.
        holder.setIsRecyclable(false);
        // Stays hidden until the image callback onSuccess() reveals it.
        holder.adImageContainer.setVisibility(View.INVISIBLE);
        holder.appNameText.setText(ads.get(position).getName());
        // Rows bound before any measurement each register their own listener. Each listener
        // removes itself after the first layout, and the last width written wins.
        if (imageWidth == 0) {
            (holder.adImageLayout.getViewTreeObserver()).addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists only from API 16. Older versions need
                    // the older method name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.adImageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        holder.adImageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // The measured width is only valid after layout has run, which is why it is
                    // read inside this callback.
                    imageWidth = holder.adImageLayout.getMeasuredWidth();
                    resizeViews(holder);
                }
            });
        } else {
            resizeViews(holder);
        }

        Picasso.with(context).load(ads.get(position).getImgurl()).into(holder.adImage, new Callback() {       // Loads the ad image from its URL into the ImageView.

            @Override
            public void onError() {

            }

            // Only onSuccess() reveals the image container and hides the progress bar. onError() leaves the row
            // as it is.
            @Override
            public void onSuccess() {
                System.gc();
                holder.adImageContainer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.appNameText.setVisibility(View.VISIBLE);
            }
        });

        holder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity. If no
                // app handles the URI, the tap does nothing.
                RemoteUtils.openLink(context, ads.get(position).getPlayurl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads.size();          // total ads to be shown.
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adImageLayout;
        RelativeLayout adImageContainer;           // ad image container.
        TextView appNameText;                   //show the ad name on the UI.
        ImageView adImage;                     //ad image after loading.
        ImageView cornerAdImage;               //image over the corner of the ad image.

        ProgressBar progressBar;                                 //Progress before ad appears on the screen.

        public AdViewHolder(View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.iv_ad_image);
            adImageContainer = itemView.findViewById(R.id.fl_ad_image);
            cornerAdImage = itemView.findViewById(R.id.iv_corner_ad);

            progressBar = itemView.findViewById(R.id.progressBar);   //Responsible to show the View <Progressbar>
            appNameText = itemView.findViewById(R.id.tv_app_name);
            adImageLayout = itemView.findViewById(R.id.rll_ad_image);
        }
    }

    /**
     * The container is a square of imageWidth. The corner image is imageWidth/3.6 wide and 90/87
     * of that tall. For example, 360 gives a width of 100 and a height of 103, since 103.44 is
     * truncated.
     */
    private void resizeViews(final AdViewHolder holder) {
        holder.adImageContainer.getLayoutParams().height = imageWidth;
        holder.adImageContainer.getLayoutParams().width = imageWidth;
        holder.cornerAdImage.getLayoutParams().height = (int) (((double) imageWidth / 3.6d) * 90.0d / 87.0d);           //new height and width of the corner image.
        holder.cornerAdImage.getLayoutParams().width = (int) (((double) imageWidth / 3.6d));
    }
}
