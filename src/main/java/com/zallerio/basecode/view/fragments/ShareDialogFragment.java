/*
 * Shows a dialog that lists every app able to receive a plain-text share, as a three-column grid
 * of icons and labels. onCreateView restores the arguments and sets up the dialog window, then
 * shareContent builds the shared intent and the resolveInfo list. The inner adapter reads that
 * list for its count, icons, labels and tap targets, so shareContent must run before the adapter
 * is attached. Tapping an item sends the intent to that app, records the share in analytics and
 * dismisses the dialog.
 */
package com.zallerio.basecode.view.fragments;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.FirebaseAnalyticClass;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;

import java.util.List;
import java.util.Objects;

public class ShareDialogFragment extends DialogFragment {

	private String title;
	private String url;
	private GoogleAnalyticsMethods googleAnalyticsMethod;
	/**
	 * One entry per app matching the share intent; adapter positions index straight into it.
	 */
	private List<ResolveInfo> resolveInfo;
	private Intent intent;
	private String contentType;
	private String guID;

	/**
	 * Stores the values both in fields and in the arguments, and onCreateView reloads them from
	 * the arguments so a recreated dialog keeps them.
	 */
	public static ShareDialogFragment newInstance(String title, String url, String contentType, String guID) {
		final ShareDialogFragment fragment = new ShareDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("url", url);
		args.putString("contentType", contentType);
		args.putString("guID", guID);
		fragment.setArguments(args);
		fragment.title = title;
		fragment.url = url;
		fragment.contentType = contentType;
		fragment.guID = guID;
		return fragment;

	}

	/**
	 * Override the method for fragment init
	 */
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_share_dialog, container, false);
		Bundle args = getArguments();
		if (args != null) {
			title = args.getString("title");
			url = args.getString("url");
			contentType = args.getString("contentType");
			guID = args.getString("guID");
		}

		// Any failure, such as requireNonNull finding no dialog, is caught and the inflated layout
		// is returned without the app grid.
		try {
			Window window = Objects.requireNonNull(getDialog()).getWindow();
			if (window != null) {
				window.requestFeature(Window.FEATURE_NO_TITLE);
			}
			WindowManager.LayoutParams wmlp = Objects.requireNonNull(getDialog().getWindow()).getAttributes();
			if (getActivity() != null)
				getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.advertisementBGColor)));
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			getDialog().getWindow().setAttributes(wmlp);
			googleAnalyticsMethod = new GoogleAnalyticsMethods(getActivity());
			// Must come before the adapter is attached, because the adapter reads resolveInfo and
			// intent.
			shareContent();

			RecyclerView shareRecyclerview = (RecyclerView) rootView.findViewById(R.id.share_recycler);
			RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
			shareRecyclerview.setLayoutManager(layoutManager);

			ShareDialogAdapter adapter = new ShareDialogAdapter();

			shareRecyclerview.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	private void shareContent() {
		// An ACTION_SEND intent of type text/plain; queryIntentActivities with flags 0 lists the
		// apps that can handle it.
		intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, title);
		intent.putExtra(Intent.EXTRA_TEXT, url);
		intent.setType("text/plain");
		if (getActivity() != null) {
			resolveInfo = getActivity().getPackageManager().queryIntentActivities(intent, 0);
		}
	}

	private class ShareDialogAdapter extends RecyclerView.Adapter<ShareDialogAdapter.MyViewHolder> {

		@NonNull
		@Override
		public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_item_layout, parent, false);

			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
			if (getActivity() != null) {
				// Loads each app's icon and label from the package manager on every bind.
				holder.imageView.setImageDrawable(resolveInfo.get(position).loadIcon(getActivity().getPackageManager()));
				holder.textView.setText(resolveInfo.get(position).loadLabel(getActivity().getPackageManager()).toString());
			}
		}

		@Override
		public int getItemCount() {
			return resolveInfo.size();
		}

		/**
		 * Records the share in Google Analytics and Firebase, but only while attached and when a
		 * title exists.
		 */
		private void sendGoogleAnalytics(String activityName) {
			if (getContext() != null)
				if (title != null) {
					googleAnalyticsMethod.sendShareAnalytics(activityName, title);
					FirebaseAnalyticClass.shareEvent(contentType, guID);
				}
		}

		class MyViewHolder extends RecyclerView.ViewHolder {

			private ImageView imageView;
			private TextView textView;

			private MyViewHolder(View itemView) {
				super(itemView);

				imageView = itemView.findViewById(R.id.share_image);
				textView = itemView.findViewById(R.id.share_name);
				RelativeLayout relativeLayout = itemView.findViewById(R.id.ll_share_item_container);

				textView.setTypeface(AppController.getInstance().latoRegular);

				relativeLayout.setOnClickListener(view -> {

					// getAdapterPosition picks the app for this row.
					String packageName1 = resolveInfo.get(getAdapterPosition()).activityInfo.packageName;

					// The same intent object is reused, and each tap overwrites its target package
					// so only the chosen app receives it.
					intent.setPackage(packageName1);
					if (getActivity() != null) {
						getActivity().startActivity(intent);
						String activityName = resolveInfo.get(getAdapterPosition()).loadLabel(getActivity().getPackageManager()).toString();
						sendGoogleAnalytics(activityName);
					}
					// The dialog closes after every tap, even when no activity was available to
					// start the share.
					dismiss();
				});


			}
		}
	}
}
