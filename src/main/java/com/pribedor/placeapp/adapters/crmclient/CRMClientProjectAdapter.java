/*
 * RecyclerView adapter that shows projects in rows inflated from item_crm_client_project. The
 * static bind fills a row and can also be used on any other view of that layout. A row click is
 * reported to the optional listener with the row's adapter position. The project list is kept as
 * the reference given, not copied.
 */
package com.pribedor.placeapp.adapters.crmclient;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.placeapp.objects.crmclient.Project;
import com.sikiwis.allianzcie.R;

import java.util.Date;
import java.util.List;

/**
 * The client's projects, a row each with the name and the begin date.
 */
public class CRMClientProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface IOnItemClicklistener {
		void onItemClick(int position);
	}

	private final Context mContext;
	private final List<Project> mProjects;
	/**
	 * May stay null; clicks are then ignored.
	 */
	private IOnItemClicklistener mItemListener;

	public CRMClientProjectAdapter(Context context, List<Project> projects) {
		mContext = context;
		mProjects = projects;
	}

	public void setItemListener(IOnItemClicklistener listener) {
		mItemListener = listener;
	}

	/** Shows the project's name and begin date in a view of R.layout.item_crm_client_project. */
	public static void bind(View view, Project project) {
		((TextView) view.findViewById(R.id.tv_name)).setText(project.getName());
		((TextView) view.findViewById(R.id.tv_date)).setText(DateFormat.getDateFormat(view.getContext())
				.format(new Date(project.getBeginDate())));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
		final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(mContext)
				.inflate(R.layout.item_crm_client_project, parent, false)) {
		};
		// The position is read when the click happens, not when the holder is made, so it stays
		// right after rows are recycled. It can be RecyclerView.NO_POSITION (-1) during layout
		// changes, and that value is passed on as is.
		holder.itemView.setOnClickListener(v -> {
			if (mItemListener != null)
				mItemListener.onItemClick(holder.getAdapterPosition());
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// bind formats getBeginDate as epoch milliseconds with the device's short date format.
		bind(holder.itemView, mProjects.get(position));
	}

	@Override
	public int getItemCount() {
		return mProjects.size();
	}
}
