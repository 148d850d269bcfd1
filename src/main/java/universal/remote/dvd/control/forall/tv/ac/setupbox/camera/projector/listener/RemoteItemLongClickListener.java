package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.listener;

import android.view.View;

/**
 * Receives a long press on a saved remote's row.
 */
public interface RemoteItemLongClickListener {
    /**
     * position is the pressed row's adapter position.
     */
    void onItemLongClick(View view, int position);
}
