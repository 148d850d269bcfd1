package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.listener;

import android.view.View;

/**
 * Receives a tap on a saved remote's row.
 */
public interface RemoteClickListener {
    /**
     * position is the tapped row's adapter position.
     */
    void onItemClick(View view, int position);
}
