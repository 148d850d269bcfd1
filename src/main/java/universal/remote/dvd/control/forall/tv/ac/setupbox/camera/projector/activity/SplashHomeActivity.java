package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.model.AdsModel;

/**
 * The launcher: opens the saved remotes and finishes. It also holds the promo ads other screens
 * may show, and the status text the remote screens fill in dev mode.
 */
public class SplashHomeActivity extends AppCompatActivity {

    /**
     * Shared by every screen through the class; it stays empty until other code fills it.
     */
    public static ArrayList<AdsModel> filteredAds = new ArrayList<>();

    public static String statusText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SaveRemoteActivity.class));
        // Finishing here keeps the splash off the back stack, so Back from the saved remotes does
        // not return to it.
        finish();
    }
}
