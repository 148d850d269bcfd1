package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.R;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.model.DownloadableRemoteModel;

/**
 * Lists remotes that can be downloaded. A tap records the position in RemoteUtils and hands that
 * row's model to the listener.
 */
public class DownloadableRemoteAdapter extends RecyclerView.Adapter<DownloadableRemoteAdapter.RemoteDownloadViewHolder>{

    Context context;
    ArrayList<DownloadableRemoteModel> remotes;

    OnRemoteSelectedListener listener;

    /**
     * listener is called without a null check, so it must not be null.
     */
    public DownloadableRemoteAdapter(Context context, ArrayList<DownloadableRemoteModel> remotes, OnRemoteSelectedListener listener) {   // Sending the reference of the context and permanent data to use it for bind data to UI
        this.context = context;
        this.remotes = remotes;
        this.listener = listener;
    }

    @Override
    public RemoteDownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {   // Setting layout.
        // Inflated with a null parent, so the row layout params are not taken from the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.remote_item,null);        // View for layout.
        RemoteDownloadViewHolder remoteDownloadViewHolder = new RemoteDownloadViewHolder(view);
        return remoteDownloadViewHolder;
    }

    @Override
    public void onBindViewHolder(final RemoteDownloadViewHolder holder, final int position) {   // Setting the values in the UI component such as name and icon.
        final DownloadableRemoteModel downloadableRemoteModel = remotes.get(position);      // Item shown in this row.
        if (downloadableRemoteModel.isDownloaded()) {
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            holder.downloadIcon.setVisibility(View.GONE);
        }
        holder.name.setText(downloadableRemoteModel.getDisplayName());
        // Looks up the drawable by name in the app package. The result is 0 when the name matches
        // no drawable.
        int id = context.getResources().getIdentifier(downloadableRemoteModel.getImageName(), "drawable", context.getApplicationContext().getPackageName());
        holder.image.setImageResource(id);

        holder.row.setOnClickListener(new View.OnClickListener() {      // Stores the clicked position and passes the remote of that row to the listener.
            @Override
            public void onClick(View v) {
                // Stored before the listener runs, so the listener can read
                // RemoteUtils.selectedPosition.
                RemoteUtils.selectedPosition = position;
                // The list is read at click time, so this uses whatever model sits at that index
                // now.
                listener.onRemoteSelected(remotes.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {             // Total length of the items in the list
        return remotes.size();
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Receives the model of the tapped row.
     */
    public interface OnRemoteSelectedListener {
        void onRemoteSelected(DownloadableRemoteModel remote);
    }

    class RemoteDownloadViewHolder extends RecyclerView.ViewHolder{   // Class which store the reference of the ui components in layout
        TextView name;                            //Show the name for remote

        ImageView image;

        ImageView downloadIcon;

        LinearLayout row;

        public RemoteDownloadViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.id_remotename);                   // for storing the name of remote in list of remotes
            image = itemView.findViewById(R.id.id_image);
            downloadIcon = itemView.findViewById(R.id.id_download);
            row = itemView.findViewById(R.id.rc_row);
        }
    }
}
