/*
 * Shows saved remotes in a RecyclerView, each row with a name and a drawable found by its name at
 * run time. Taps and long presses are forwarded, with the position bound at that time, to
 * listeners supplied through the two setters. Those listeners start null and must be set before
 * the user can touch a row.
 */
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
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.listener.RemoteClickListener;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.listener.RemoteItemLongClickListener;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.model.RemoteModel;

public class RemoteAdapter extends RecyclerView.Adapter<RemoteAdapter.RemoteViewHolder>{

    Context context;
    /**
     * Held by reference, so changes the caller makes appear after a notify call on this adapter.
     */
    private ArrayList<RemoteModel> remotes;

    /**
     * Both listeners are called without a null check, so each must be set before its gesture can
     * occur.
     */
    RemoteClickListener clickListener;
    RemoteItemLongClickListener longClickListener;

    public RemoteAdapter(Context context, ArrayList<RemoteModel> remotes) {            //Constructor
        this.context = context;
        this.remotes = remotes;
    }

    public class RemoteViewHolder extends RecyclerView.ViewHolder {
        public TextView name;           // To know the title of the remote
        public ImageView image;            //To know the image
        LinearLayout row;

        public RemoteViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.id_image);
            name = view.findViewById(R.id.id_remotename);
            row = view.findViewById(R.id.rc_row);
        }
    }

    @Override
    public void onBindViewHolder(RemoteViewHolder viewHolder, final int position) {
        RemoteModel remote = remotes.get(position);
        viewHolder.name.setText(remote.getName());
        // getIdentifier resolves the drawable by name at run time and returns 0 when no drawable
        // has that name, as when the name has no file in res/drawable. setImageResource(0) then
        // leaves the icon empty.
        int id = context.getResources().getIdentifier(remote.getImageName(), "drawable", context.getPackageName());
        viewHolder.image.setImageResource(id);

        viewHolder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, not the holder's current
                // adapter position.
                clickListener.onItemClick(v, position);            // Setting the click listener for particular item in row
            }
        });

        viewHolder.row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onItemLongClick(v, position);    // Setting the long press  listener for particular item in row
                // Returning true consumes the long press, so the row's click listener does not
                // also fire when the finger lifts.
                return true;
            }
        });
    }
    @Override
    public RemoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the item root's layout_
        // attributes and leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.remote_item, parent, false);
        return new RemoteViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.remotes.size();    // Total number of items
    }

    //Method to set the click event
    public void setClickListener(RemoteClickListener clickListener) {
        // Replaces any earlier listener; each row's click handler reads this field when tapped, so
        // rows bound earlier also use the new one.
        this.clickListener = clickListener;
    }

    //Method to store the object to set long click listener on the particular
    public void setLongClickListener(RemoteItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
