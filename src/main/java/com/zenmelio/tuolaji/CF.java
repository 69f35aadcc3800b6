/*
 * Fragment whose content depends on the "frag" argument set by getInstanceByTag. "home" shows the
 * "sm" asset names and opens HO at the tapped index. "classify" lists categories from
 * Constant.imageList, fetches the chosen one through RequestThread and shows the parsed images ten
 * per page. "manage" shows the files saved under Constant.SAVE_PATH and opens MO. "more" shows a
 * single entry that opens a store search. For classify, replies go from handler to callBack, which
 * rebuilds imageUrls, the page counts and the grid; fullList cuts the slice for currentPage.
 */
package com.zenmelio.tuolaji;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenmelio.tuolaji.bean.CImage;
import com.zenmelio.tuolaji.bean.IB;
import com.zenmelio.tuolaji.constant.Constant;
import com.zenmelio.tuolaji.mydapter.ClassiAdapter;
import com.zenmelio.tuolaji.mydapter.HAdapter;
import com.zenmelio.tuolaji.mydapter.MAdapter;
import com.zenmelio.tuolaji.mydapter.PCAdapter;
import com.zenmelio.tuolaji.util.RequestThread;
import com.zenmelio.tuolaji.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class CF extends Fragment {

	private String currentFragTag;
	private RequestThread thread;
	private CallBack callBack;
	private View view;
	private ClassiAdapter classifyAdapter;
	private GridView manageGrid;
	private RelativeLayout noContentLayout;
	private MAdapter managerAdapter;
	/**
	 * One-based page number within the current category; reset to 1 on every new reply.
	 */
	private int currentPage = 1;
	private int totalPage;
	/**
	 * Full parsed result for the selected category; null until the first reply arrives.
	 */
	private List<CImage> classifyImage;
	/**
	 * URLs in the same order as classifyImage, so a full-list index selects the matching URL.
	 */
	private ArrayList<String> imageUrls;
	private final int pageCount = 10;
	/**
	 * The grid's slice of classifyImage; the paging buttons clear and refill this same list so
	 * notifyDataSetChanged picks up the change.
	 */
	private List<CImage> currentImageList;
	/**
	 * Index of the selected category in Constant.imageList; as a field it survives recreation of
	 * the view, so the last pick is restored.
	 */
	private int position;
	private ArrayList<String> nativeImages;
	private View currentView;
	/**
	 * Results from RequestThread: GET_DATA_OK carries the response text of the latest thread to
	 * the callBack, GET_DATA_FAILED and NET_ERROR only show a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.GET_DATA_OK:
				// Only the reply to the latest request fills the grid.
				if (msg.arg1 == thread.getId()) {
					callBack.request(String.valueOf(msg.obj));
				}
				break;
			case Constant.GET_DATA_FAILED:
				Toast.makeText(getActivity(), R.string.get_data_failed,
						Toast.LENGTH_SHORT).show();
				break;
			case Constant.NET_ERROR:
				Toast.makeText(getActivity(), R.string.net_error,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fragments must be made here, because onCreate reads the tag back from the "frag" argument
	 * and getArguments is null when no Bundle was set.
	 */
	public static CF getInstanceByTag(String tag) {
		CF fragment = new CF();
		Bundle bundle = new Bundle();
		bundle.putString("frag", tag);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentFragTag = getArguments().getString("frag");
	};

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		// With an unmatched tag, view is returned as it was, which is null on the first call.
		if (currentFragTag.equals("home")) {
			view = inflater.inflate(R.layout.home, null);
			GridView gridView = (GridView) view.findViewById(R.id.home_grid);
			String[] images = null;
			try {
				// If the listing fails, images stays null and HAdapter receives null.
				images = getActivity().getAssets().list("sm");
			} catch (IOException e) {
				e.printStackTrace();
			}
			HAdapter adapter = new HAdapter(getActivity(), images);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), HO.class);
					// HO indexes the "jpg" asset list with this value, so the order of "sm" is
					// assumed to match the order of "jpg".
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});

		} else if (currentFragTag.equals("classify")) {
			final Gson gson = new Gson();
			view = inflater.inflate(R.layout.classify, null);
			final ListView ivList = (ListView) view
					.findViewById(R.id.classify_list);
			final GridView gridView = (GridView) view
					.findViewById(R.id.classify_grid);
			final ImageView leftImage = (ImageView) view
					.findViewById(R.id.iv_classify_pre);
			final ImageView rightImage = (ImageView) view
					.findViewById(R.id.iv_classify_next);
			final TextView currentText = (TextView) view
					.findViewById(R.id.tv_page_current);
			final TextView totalText = (TextView) view
					.findViewById(R.id.tv_page_total);
			// This is the shared static list, so the selection flags are reset each time this view
			// is built.
			final List<IB> ibs = Constant.imageList;
			currentImageList = new ArrayList<CImage>();

			final PCAdapter paperAdater = new PCAdapter(getActivity(), ibs);
			for (int i = 0; i < ibs.size(); i++) {
				ibs.get(i).setSelected(false);
			}
			// position is 0 on first creation; later it holds the last picked category.
			ibs.get(position).setSelected(true);
			ivList.setAdapter(paperAdater);
			// The first request fetches the currently selected category.
			thread = new RequestThread(getActivity(), handler, ibs
					.get(position).getCode());
			thread.start();
			// callBack must be set before the handler delivers GET_DATA_OK; it is assigned right
			// after the thread starts and runs on the main thread, so it is in place before the
			// message is handled.
			callBack = new CallBack() {

				@Override
				public void request(String result) {
					try {
						classifyImage = gson.fromJson(result,
								new TypeToken<List<CImage>>() {
								}.getType());
					} catch (JsonSyntaxException e) {
						classifyImage = null;
					}
					// A reply that is no image list, or a "null" or blank one that parses to
					// null, is shown as an empty category.
					if (classifyImage == null) {
						classifyImage = new ArrayList<CImage>();
					}
					imageUrls = new ArrayList<String>();
					for (int i = 0; i < classifyImage.size(); i++) {
						CImage image = classifyImage.get(i);
						imageUrls.add(image.getwPath());
					}
					currentPage = 1;
					currentText.setText(String.valueOf(currentPage));
					// Ceiling division: 23 images give 23 % 10 = 3, so the count is 23 / 10 + 1 =
					// 3 pages; 20 images give 2; an empty list gives 0.
					totalPage = (classifyImage.size() % pageCount == 0) ? classifyImage
							.size() / pageCount : classifyImage.size()
							/ pageCount + 1;
					Log.d("debug", "classifyImage.size = "
							+ classifyImage.size() + "  totalPage = "
							+ totalPage);
					totalText.setText(String.valueOf(totalPage));
					currentImageList.clear();
					currentImageList.addAll(fullList());
					classifyAdapter = new ClassiAdapter(getActivity(),
							currentImageList);
					gridView.setAdapter(classifyAdapter);
				}
			};
			ivList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					for (int i = 0; i < ibs.size(); i++) {
						ibs.get(i).setSelected(false);
					}
					ibs.get(index).setSelected(true);
					position = index;
					paperAdater.notifyDataSetChanged();
					// Each click starts a new request; an earlier one that replies last is
					// dropped by the handler.
					thread = new RequestThread(getActivity(), handler, ibs
							.get(index).getCode());
					thread.start();
				}
			});

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					Intent intent = new Intent(getActivity(), NO.class);
					// Converts the grid index to a full-list index: on page 3 with index 4 this
					// gives (3 - 1) * 10 + 4 = 24 within imageUrls.
					intent.putExtra("position", (currentPage - 1) * pageCount + index);
					intent.putStringArrayListExtra("list", imageUrls);
					startActivity(intent);
				}
			});

			leftImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Page 1 is the lower bound; before any reply currentPage is 1, so this also
					// stops the button from running before classifyAdapter exists.
					if (currentPage == 1) {
						Toast.makeText(getActivity(), R.string.first_page,
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						currentPage--;
					}
					currentText.setText(String.valueOf(currentPage));
					currentImageList.clear();
					currentImageList.addAll(fullList());
					classifyAdapter.notifyDataSetChanged();
				}
			});
			rightImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Also the last page with totalPage 0: an empty result, or no reply yet.
					if (currentPage >= totalPage) {
						Toast.makeText(getActivity(), R.string.last_page,
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						currentPage++;
					}
					currentText.setText(String.valueOf(currentPage));
					currentImageList.clear();
					currentImageList.addAll(fullList());
					classifyAdapter.notifyDataSetChanged();
				}
			});
		} else if (currentFragTag.equals("manage")) {
			view = inflater.inflate(R.layout.home, null);
			manageGrid = (GridView) view.findViewById(R.id.home_grid);
			noContentLayout = (RelativeLayout) view
					.findViewById(R.id.rl_no_content);

			nativeImages = new ArrayList<String>();
			// Lists the files in the save folder; the grid is hidden and the no-content layout
			// shown when the list is empty.
			nativeImages.addAll(Utils.getFilesPath(Constant.SAVE_PATH));
			if (nativeImages.size() == 0) {
				manageGrid.setVisibility(View.GONE);
				noContentLayout.setVisibility(View.VISIBLE);
			} else {
				manageGrid.setVisibility(View.VISIBLE);
				noContentLayout.setVisibility(View.GONE);
			}
			managerAdapter = new MAdapter(getActivity(), nativeImages);
			manageGrid.setAdapter(managerAdapter);

			manageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					Intent intent = new Intent(getActivity(), MO.class);
					// The index is the position of the file in the saved-file list.
					intent.putExtra("position", index);
					startActivity(intent);
				}
			});

		} else if (currentFragTag.equals("more")) {
			// Unlike the other tabs, this one inflates against container without attaching it.
			view = inflater.inflate(R.layout.more, container, false);
			ListView appList = (ListView) view.findViewById(R.id.listapp);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", getString(R.string.appdev));
			// SimpleAdapter binds by position: "img" holds the text and goes to R.id.tv, and
			// "info" holds the drawable id and goes to R.id.img.
			map.put("info", R.drawable.more_app);

			list.add(map);
			SimpleAdapter adapter = new SimpleAdapter(getActivity(), list,
					R.layout.list_app, new String[] { "img", "info" },
					new int[] { R.id.tv, R.id.img });
			appList.setAdapter(adapter);
			appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int index, long id) {
					String url = "market://search?q=pub:ExamplePublisher";
					Intent marketIntent = new Intent("android.intent.action.VIEW");
					marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					marketIntent.setData(Uri.parse(url));
					// The market: scheme opens a store app; if no activity handles it, the same
					// search is offered as a web link through a chooser.
					try {
						startActivity(marketIntent);
					} catch (ActivityNotFoundException e) {
						Intent webIntent = new Intent(
								"android.intent.action.VIEW");
						webIntent
								.setData(Uri
										.parse("http://market.android.com/search?q=pub:ExamplePublisher"));
						startActivity(Intent.createChooser(webIntent,
								getString(R.string.more)));
					}
				}
			});
		}

		return view;
	}

	/**
	 * Re-reads the save folder into the same list the adapter holds. nativeImages is set only once
	 * the manage view has been built, so on the other tabs this does nothing.
	 */
	public void invalitView() {
		if (nativeImages != null) {
			nativeImages.clear();
			nativeImages.addAll(Utils.getFilesPath(Constant.SAVE_PATH));
			managerAdapter.notifyDataSetChanged();
			if (nativeImages.size() == 0) {
				manageGrid.setVisibility(View.GONE);
				noContentLayout.setVisibility(View.VISIBLE);
			} else {
				manageGrid.setVisibility(View.VISIBLE);
				noContentLayout.setVisibility(View.GONE);
			}
		}
	}

	private List<CImage> fullList() {
		// Slice bounds for currentPage: on page 3 of 23 items, start is 20, and since 30 > 23 the
		// end is 23, so 3 items are returned. An empty list on page 1 gives start 0 and end 0,
		// which is an empty slice.
		int startPage = (currentPage - 1) * pageCount;
		int endPage;
		if ((currentPage * pageCount) > classifyImage.size()) {
			endPage = classifyImage.size();
		} else {
			endPage = (currentPage * pageCount);
		}
		List<CImage> newList = new ArrayList<CImage>();
		for (int i = startPage; i < endPage; i++) {
			CImage image = classifyImage.get(i);
			newList.add(image);
		}
		return newList;
	}

	/**
	 * Lets handler pass the reply text to the closure built in onCreateView, which holds that
	 * view's widgets.
	 */
	private interface CallBack {
		void request(String result);
	}
}
