/*
 * Lists company names in a RecyclerView. Tapping a row hides the keyboard and starts
 * LetsStartActivity with extras. Those extras combine the tapped name with the device id and image
 * name held in static fields of SelectCompanyActivity. setCompanyNames swaps in a copied list and
 * shows either SelectCompanyActivity's static remoteList or its noDataText. Because of this, those
 * static views must be assigned before the first call. The context passed in must be an Activity,
 * because the tap handler casts it.
 */
package universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.R;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.LetsStartActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.activity.SelectCompanyActivity;
import universal.remote.dvd.control.forall.tv.ac.setupbox.camera.projector.extra.RemoteUtils;

public class CompanyNameAdapter extends RecyclerView.Adapter<CompanyNameAdapter.CompanyViewHolder> {

    Context context;
    ArrayList<String> companyNames = new ArrayList<>();


    public CompanyNameAdapter(Context context, ArrayList<String> companyNames){       // Constructors for initializing initial data
        this.context= context;
        // The caller's list is kept by reference, so later changes to it show up after a notify;
        // setCompanyNames copies instead.
        this.companyNames =companyNames;
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {    // Setting layout.
        // Passing null as the parent means the layout_ attributes on the item's root view are not
        // applied.
        View view=LayoutInflater.from(context).inflate(R.layout.company_name_item,null);        // View for layout.
        return new CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CompanyViewHolder holder, final int position) {   // Setting the values in the UI component.
        holder.companyName.setText(companyNames.get(position));
        holder.companyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {           // Onclick Listener which cover whole  the row if clicked on particular company
                // The cast needs context to be an Activity; any other Context type throws
                // ClassCastException when a row is tapped.
                hideKeyboard((Activity) context);
                Intent intent = new Intent(context, LetsStartActivity.class);
                // deviceId and imageName are read from SelectCompanyActivity's static fields at
                // tap time, so they hold whatever that activity last stored.
                intent.putExtra("id", SelectCompanyActivity.deviceId);
                intent.putExtra("imagename", SelectCompanyActivity.imageName);
                // The file name is built by RemoteUtils from the current device id and the tapped
                // company name.
                intent.putExtra("filename", RemoteUtils.companyFileName(SelectCompanyActivity.deviceId, companyNames.get(position)));
                intent.putExtra("name", companyNames.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {             // Total length of the items in the list
        return companyNames.size();
    }

    public static void hideKeyboard(Activity activity) { // Hides the soft keyboard of the activity.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new unattached View is used so that the call below has a view.
        // Its window token is then null.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public class CompanyViewHolder extends  RecyclerView.ViewHolder{   // Class which store the reference of the ui components in layout

        TextView companyName;       //Show the name for remote

        LinearLayout companyRow;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            companyName = itemView.findViewById(R.id.id_remotename);
            companyRow = itemView.findViewById(R.id.mainlout);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. RecyclerView only uses this value when stable ids are enabled.
        return 0;
    }

    public void setCompanyNames(ArrayList<String> companyNames) {       // activity communicate with the adapter.
        // Building a new list means later changes to the caller's list do not reach the adapter; a
        // null argument throws in addAll.
        this.companyNames = new ArrayList<>();
        this.companyNames.addAll(companyNames);
        notifyDataSetChanged();

        // For example, a filter that matches no company gives size 0, so the list becomes GONE and
        // the no-data text becomes VISIBLE. Three matches show the list and hide the text.
        if (this.companyNames.size() > 0) {
            SelectCompanyActivity.remoteList.setVisibility(View.VISIBLE);
            SelectCompanyActivity.noDataText.setVisibility(View.GONE);
        } else {
            SelectCompanyActivity.remoteList.setVisibility(View.GONE);
            SelectCompanyActivity.noDataText.setVisibility(View.VISIBLE);
        }

    }
}
