/*
 * Runs a two-step region picker that ends by handing a chosen place name back to its caller. On
 * creation a background task sends the top-level region name to a web endpoint, parses the JSON
 * reply into named entries and fills one list view with their names. A tap on that list maps the
 * row position to a fixed province label, stores it in `name` and starts a second task for that
 * label. The second task refills the same list view and installs a listener that maps province
 * plus position to a "city" extra and a result code, then closes the activity. Each raw reply is
 * also appended to a text file on external storage, and two header views open MainActivity.
 */
package com.elvomex.galaxy360.activity.discount;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * State here is shared by the two fetch tasks and the two list listeners, all of which touch it on
 * the UI thread except the parsing loop: the single list view both stages reuse, the last parsed
 * entry, the label list behind the current adapter, and the province label that links the first
 * tap to the second.
 */
public class AllthecitiesActivity extends Activity {
	ListView all_listView;
	LayoutInflater inflater;
	RelativeLayout all_layout;
	Button all_btn;

	File aFile;

	/**
	 * Scratch entry written by the parsing loops of both tasks; every loop iteration makes a fresh
	 * object and adds it to that task's own list, so after a fetch this field just holds the last
	 * row parsed and nothing reads it back.
	 */
	City_Name mCity_Name;

	/**
	 * Labels behind the current adapter, replaced with a new list in every onPostExecute; because
	 * a new list is made each time, the adapter from the previous stage keeps its own list rather
	 * than seeing the new names.
	 */
	ArrayList<String> mArrayList;

	/**
	 * Province label chosen in the first stage, assigned only from the string literals in
	 * mOnItemClickListener and read by mOnItemClickListener2 with ==. That reference comparison
	 * matches because Java interns identical literals to one object; a label built at run time,
	 * such as text taken from the server reply, would match no branch. It stays null until the
	 * first tap, and a null value matches nothing in stage two.
	 */
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base Activity setup has to run before any window or view call below.
		super.onCreate(savedInstanceState);
		// Feature requests must be made before content is added to the window, so this call has to
		// stay ahead of setContentView or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.all_the_citles);
		// initView looks views up by id in the layout just set, so it must follow setContentView
		// or every lookup returns null.
		initView();
		// Starts the first fetch last; the task only touches all_listView in onPostExecute, which
		// runs after onCreate returns, by which time initView has assigned it.
		setDate();
	}

	/**
	 * Binds the views of the inflated layout and attaches click handling to the two header views;
	 * it expects the layout to contain all_layout, all_btn and all_listView, otherwise the
	 * listener calls below throw on null.
	 */
	private void initView() {
		aFile = Environment.getExternalStorageDirectory();
		inflater = LayoutInflater.from(this);
		all_layout = (RelativeLayout) findViewById(R.id.all_layout);
		all_btn = (Button) findViewById(R.id.all_btn);
		all_listView = (ListView) findViewById(R.id.all_listView);

		// Each view gets its own listener instance, which is harmless because mOnClickListener
		// holds no state and chooses its action from the clicked view's id.
		all_layout.setOnClickListener(new mOnClickListener());
		all_btn.setOnClickListener(new mOnClickListener());
	}

	/**
	 * Starts the first stage by fetching the top-level region; the reply is expected to list
	 * provinces in the same order that mOnItemClickListener maps by position.
	 */
	private void setDate() {
		MyTask myTask = new MyTask();
		// execute runs doInBackground off the UI thread and then onPostExecute on it; an AsyncTask
		// instance may run only once, which is why every request in this class creates a new task
		// object.
		myTask.execute("中国");
	}
	
	/**
	 * First-stage task: takes a region name, returns the parsed entries, and in onPostExecute
	 * shows their names with the province-picking listener attached.
	 */
	class MyTask extends AsyncTask<String, Integer, ArrayList<City_Name>> {
		/**
		 * Instance field, so each new task starts with an empty list; rows parsed before a failure
		 * stay in it and are still returned.
		 */
		ArrayList<City_Name> aCity_Name = new ArrayList<City_Name>();
		/**
		 * Sends the first argument as the only request parameter, keyed "name", and parses the
		 * reply. At least one argument is required: arg0[0] is read before the try block, so an
		 * empty call would throw out of the task rather than be caught.
		 */
		protected ArrayList<City_Name> doInBackground(String... arg0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", arg0[0]);
			// System.out output on Android lands in logcat, so this only traces the request
			// parameters there.
			System.out.println("=========map==========" + map);
			try {
				// The helper is given the endpoint and the parameter map and its returned text is
				// treated as the reply body; any exception it throws lands in the catch below,
				// leaving the list empty.
				String mString = HttpUtils.excetuce(
						"https://server.example/apps/area?", map);
				System.out.println("===============>>>>>>>>>>" + mString);

				// The raw reply is saved before parsing starts, so even a reply that later fails
				// to parse ends up in the file.
				writeToSDcardFile("aaa.txt","/a",mString);
				
				// The tokenizer reads one JSON value from the start of the text; anything after it
				// is ignored.
				JSONTokener jsonParser = new JSONTokener(mString);

				// The cast requires the reply to be a JSON object; a top-level array or a plain
				// value throws ClassCastException, which the catch turns into an empty result.
				JSONObject myjsonObject = (JSONObject) jsonParser.nextValue();

				// getJSONArray throws JSONException when "tradeInfo" is absent or not an array,
				// again ending with an empty list. For example a reply
				// {"tradeInfo":[{"id":1,"name":"A"},{"id":2,"name":"B"}]} yields two entries, A at
				// position 0 and B at position 1.
				JSONArray mJsonArray = myjsonObject.getJSONArray("tradeInfo");

				// Rows are read in array order; if row 3 lacks "id" or "name", getInt or getString
				// throws and the list keeps rows 0 to 2 only.
				for (int i = 0; i < mJsonArray.length(); i++) {
					JSONObject mJsonObject = mJsonArray.getJSONObject(i);

					mCity_Name = new City_Name();
					// getInt accepts a number or a numeric string such as "7"; any other text
					// throws and stops the loop.
					mCity_Name.setId(mJsonObject.getInt("id"));
					mCity_Name.setNameString(mJsonObject.getString("name"));

					// List position equals array index here, and both tap handlers later select
					// purely by that position.
					aCity_Name.add(mCity_Name);
				}
			} catch (Exception e) {
				// Failures are only printed; the method still returns the list, so onPostExecute
				// never receives null, only a possibly short or empty list.
				e.printStackTrace();
			}
			return aCity_Name;
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		/**
		 * Runs on the UI thread, so touching the list view is allowed here; the ids parsed earlier
		 * are dropped and only the names are shown, leaving row position as the only key the tap
		 * handlers can use.
		 */
		protected void onPostExecute(
				final ArrayList<City_Name> result) {

			// With an empty result the list view ends up with no rows, and no tap can then reach
			// the listener installed below.
			mArrayList = new ArrayList<String>();
			for (int i = 0; i < result.size(); i++) {
				mArrayList.add(result.get(i).getNameString());
			}

			// ArrayAdapter inflates R.layout.all_item for each row and writes the name into its
			// R.id.cities text view; its getItemId returns the row position, so the id handed to
			// the click listeners equals the position.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					AllthecitiesActivity.this, R.layout.all_item,
					R.id.cities, mArrayList);

			// Setting the adapter replaces whatever the list showed before, in place, without
			// opening a new screen.
			all_listView.setAdapter(adapter);
			
			// Installing the province listener after the data is in place; it replaces any
			// listener previously set on this view.
			all_listView.setOnItemClickListener(new mOnItemClickListener());

			super.onPostExecute(result);
		}
	}
	
	/**
	 * Second-stage task with the same request, file write and parsing as MyTask; only
	 * onPostExecute differs, attaching mOnItemClickListener2 so the list becomes a city picker. A
	 * change to the request or parsing has to be made in both classes to keep the stages
	 * consistent.
	 */
	class MyCask extends AsyncTask<String, Integer, ArrayList<City_Name>> {
		ArrayList<City_Name> aCity_Name = new ArrayList<City_Name>();
		/**
		 * Here the argument is the province label chosen in the first stage, so the reply is
		 * expected to list that province's cities.
		 */
		protected ArrayList<City_Name> doInBackground(String... arg0) {
			HashMap<String, String> map = new HashMap<String, String>();
			// The same label is stored in name by the caller, so the request parameter and the
			// later branch selection always refer to one province.
			map.put("name", arg0[0]);
			System.out.println("=========map==========" + map);
			try {
				String mString = HttpUtils.excetuce(
						"https://server.example/apps/area?", map);
				System.out.println("===============>>>>>>>>>>" + mString);

				// Same file as the first stage, so this reply is appended after the region reply;
				// the file grows with every fetch and nothing in this class ever truncates it.
				writeToSDcardFile("aaa.txt","/a",mString);
				
				JSONTokener jsonParser = new JSONTokener(mString);

				JSONObject myjsonObject = (JSONObject) jsonParser.nextValue();

				// The reply is read under the same "tradeInfo" key as the first stage; a missing
				// key again leaves an empty city list.
				JSONArray mJsonArray = myjsonObject.getJSONArray("tradeInfo");

				for (int i = 0; i < mJsonArray.length(); i++) {
					JSONObject mJsonObject = mJsonArray.getJSONObject(i);

					// Overwrites the shared scratch field already left by the first stage; no
					// other code depends on its previous value.
					mCity_Name = new City_Name();
					mCity_Name.setId(mJsonObject.getInt("id"));
					mCity_Name.setNameString(mJsonObject.getString("name"));

					aCity_Name.add(mCity_Name);
				}
			} catch (Exception e) {
				// As in MyTask, a failure leaves a possibly empty list, and an empty city list
				// offers nothing to tap, so the activity stays open until left by other means.
				e.printStackTrace();
			}
			return aCity_Name;
		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		/**
		 * Runs on the UI thread after the city fetch; converts entries to names exactly as the
		 * first stage does.
		 */
		protected void onPostExecute(
				final ArrayList<City_Name> result) {

			mArrayList = new ArrayList<String>();
			for (int i = 0; i < result.size(); i++) {
				mArrayList.add(result.get(i).getNameString());
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					AllthecitiesActivity.this, R.layout.all_item,
					R.id.cities, mArrayList);

			// Swaps the province list for the city list on the same view, so the user stays on one
			// screen across both stages.
			all_listView.setAdapter(adapter);
			
			// From here on a tap ends the activity, and the province listener can no longer be
			// reached.
			all_listView.setOnItemClickListener(new mOnItemClickListener2());

			super.onPostExecute(result);
		}
	}

	/**
	 * Dispatches clicks by view id; both known ids open MainActivity with an explicit intent. The
	 * picker is not finished and sets no result on this path, so it stays on the back stack below
	 * the new activity.
	 */
	private class mOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			// Tapping the header layout area opens MainActivity.
			case R.id.all_layout:
				Intent intent = new Intent(AllthecitiesActivity.this,
						MainActivity.class);
				startActivity(intent);
				break;
			// The button leads to the same screen as the layout area; the two cases differ only in
			// which view was clicked.
			case R.id.all_btn:
				Intent intent2 = new Intent(AllthecitiesActivity.this,
						MainActivity.class);
				startActivity(intent2);
				break;
			// Clicks from any other view that shares this listener do nothing.
			default:
				break;
			}
		}
	}

	/**
	 * Maps the tapped row to one of 34 fixed province labels, positions 0 through 33; each branch
	 * starts a new MyCask for that label and stores the same literal in name. A position above 33
	 * matches no branch, so nothing is fetched and the list stays as it is.
	 */
	private class mOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Logs the position while the branches test id; with ArrayAdapter the two are equal,
			// so either identifies the row.
			System.out.println("===============id=====================" + position);
			// Worked example: tapping the third row gives id 2, which starts a fetch for "河北省" and
			// sets name to that literal, so the later city tap is routed to the matching branch of
			// mOnItemClickListener2.
			if (id == (long) 0) {
				MyCask myTask = new MyCask();
				// name is assigned after execute, which is still in time: onPostExecute and the
				// city listener both run on the UI thread after this method returns, so name is
				// set before any city tap can be handled.
				myTask.execute("北京");
				name = "北京";
			} else if (id == (long) 1) {
				// A second tap before the first fetch completes starts another task; each task
				// replaces the adapter when it finishes, so the later finisher decides which list
				// is shown, while name holds the last label tapped.
				MyCask myTask = new MyCask();
				myTask.execute("天津");
				name = "天津";
			} else if (id == (long) 2) {
				MyCask myTask = new MyCask();
				myTask.execute("河北省");
				name = "河北省";
			} else if (id == (long) 3) {
				MyCask myTask = new MyCask();
				myTask.execute("山西省");
				name = "山西省";
			} else if (id == (long) 4) {
				MyCask myTask = new MyCask();
				myTask.execute("内蒙古自治区");
				name = "内蒙古自治区";
			} else if (id == (long) 5) {
				MyCask myTask = new MyCask();
				myTask.execute("辽宁省");
				name = "辽宁省";
			} else if (id == (long) 6) {
				MyCask myTask = new MyCask();
				myTask.execute("吉林省");
				name = "吉林省";
			} else if (id == (long) 7) {
				MyCask myTask = new MyCask();
				myTask.execute("黑龙江省");
				name = "黑龙江省";
			} else if (id == (long) 8) {
				// Municipality rows such as this one lead to a one-row city list in the second
				// stage, since their branch in mOnItemClickListener2 handles position 0 only.
				MyCask myTask = new MyCask();
				myTask.execute("上海");
				name = "上海";
			} else if (id == (long) 9) {
				MyCask myTask = new MyCask();
				myTask.execute("江苏省");
				name = "江苏省";
			} else if (id == (long) 10) {
				MyCask myTask = new MyCask();
				myTask.execute("浙江省");
				name = "浙江省";
			} else if (id == (long) 11) {
				MyCask myTask = new MyCask();
				myTask.execute("安徽省");
				name = "安徽省";
			} else if (id == (long) 12) {
				MyCask myTask = new MyCask();
				myTask.execute("福建省");
				name = "福建省";
			} else if (id == (long) 13) {
				MyCask myTask = new MyCask();
				myTask.execute("江西省");
				name = "江西省";
			} else if (id == (long) 14) {
				MyCask myTask = new MyCask();
				myTask.execute("山东省");
				name = "山东省";
			} else if (id == (long) 15) {
				MyCask myTask = new MyCask();
				myTask.execute("河南省");
				name = "河南省";
			} else if (id == (long) 16) {
				MyCask myTask = new MyCask();
				myTask.execute("湖北省");
				name = "湖北省";
			} else if (id == (long) 17) {
				MyCask myTask = new MyCask();
				myTask.execute("湖南省");
				name = "湖南省";
			} else if (id == (long) 18) {
				MyCask myTask = new MyCask();
				myTask.execute("广东省");
				name = "广东省";
			} else if (id == (long) 19) {
				MyCask myTask = new MyCask();
				myTask.execute("广西壮族自治区");
				name = "广西壮族自治区";
			} else if (id == (long) 20) {
				MyCask myTask = new MyCask();
				myTask.execute("海南省");
				name = "海南省";
			} else if (id == (long) 21) {
				MyCask myTask = new MyCask();
				myTask.execute("重庆");
				name = "重庆";
			} else if (id == (long) 22) {
				MyCask myTask = new MyCask();
				myTask.execute("四川省");
				name = "四川省";
			} else if (id == (long) 23) {
				MyCask myTask = new MyCask();
				myTask.execute("贵州省");
				name = "贵州省";
			} else if (id == (long) 24) {
				MyCask myTask = new MyCask();
				myTask.execute("云南省");
				name = "云南省";
			} else if (id == (long) 25) {
				MyCask myTask = new MyCask();
				myTask.execute("西藏自治区");
				name = "西藏自治区";
			} else if (id == (long) 26) {
				MyCask myTask = new MyCask();
				myTask.execute("陕西省");
				name = "陕西省";
			} else if (id == (long) 27) {
				MyCask myTask = new MyCask();
				myTask.execute("甘肃省");
				name = "甘肃省";
			} else if (id == (long) 28) {
				MyCask myTask = new MyCask();
				myTask.execute("青海省");
				name = "青海省";
			} else if (id == (long) 29) {
				MyCask myTask = new MyCask();
				myTask.execute("宁夏回族自治区");
				name = "宁夏回族自治区";
			} else if (id == (long) 30) {
				MyCask myTask = new MyCask();
				myTask.execute("新疆维吾尔自治区");
				name = "新疆维吾尔自治区";
			} else if (id == (long) 31) {
				MyCask myTask = new MyCask();
				myTask.execute("台湾省");
				name = "台湾省";
			} else if (id == (long) 32) {
				MyCask myTask = new MyCask();
				myTask.execute("香港特别行政区");
				name = "香港特别行政区";
			} else if (id == (long) 33) {
				MyCask myTask = new MyCask();
				myTask.execute("澳门特别行政区");
				name = "澳门特别行政区";
			}
		}
	}
	
	/**
	 * Resolves a city tap in two steps: the outer chain picks the province by the label stored in
	 * name, the inner chain picks an entry by row position. A hit builds a new Intent carrying a
	 * fixed "city" string and calls setResult with that branch's code; finish() then runs after
	 * the chain whatever matched, so any tap closes the picker.
	 */
	private class mOnItemClickListener2 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Logs the row id, which equals the position for this adapter.
			System.out.println("=======================" + id);
			// Reference comparison against the same interned literal that mOnItemClickListener
			// stored; a label obtained any other way would skip every branch and just finish.
			if (name == "北京") {
				// Beijing handles position 0 only; a tap on any later row sets no result and still
				// finishes.
				if (id == (long) 0) {
					Intent i = new Intent();
					// The returned string is fixed in code, not read from the tapped row, so what
					// the caller receives depends only on province and position, not on the text
					// the server sent.
					i.putExtra("city", "北京市");
					System.out.println("================i===============" + i);
					// setResult only stores the code and data; the caller receives them in
					// onActivityResult once this activity finishes, and only if it was launched
					// with startActivityForResult.
					setResult(0, i);
				}
			}else if (name == "天津") {
				// Tianjin, like Beijing, answers position 0 alone, with code 1.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "天津市");
					setResult(1, i);
				}
			}else if (name == "河北省") {
				// Hebei handles 11 positions, 0 to 10; for example position 3 returns "邯郸市" with
				// code 23, and position 11 or later returns nothing before finishing.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "石家庄市");
					setResult(20, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "唐山市");
					setResult(21, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "秦皇岛市");
					setResult(22, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "邯郸市");
					setResult(23, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "邢台市");
					setResult(24, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "保定市");
					setResult(25, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "张家口市");
					setResult(26, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "承德市");
					setResult(27, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "沧州市");
					setResult(28, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "廊坊市");
					setResult(29, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "衡水市");
					setResult(210, i);
				}
			}else if (name == "山西省") {
				// Shanxi handles positions 0 to 10; position 0 returns "太原市" with code 30 and
				// position 10 returns "吕梁市" with code 310.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "太原市");
					setResult(30, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "大同市");
					setResult(31, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "阳泉市");
					setResult(32, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "长治市");
					setResult(33, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "晋城市");
					setResult(34, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "朔州市");
					setResult(35, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "晋中市");
					setResult(36, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "运城市");
					setResult(37, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "忻州市");
					setResult(38, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "临汾市");
					setResult(39, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "吕梁市");
					setResult(310, i);
				}
			}else if (name == "内蒙古自治区") {
				// Inner Mongolia handles 12 positions, 0 to 11; position 9 returns "兴安盟" with code
				// 49.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "呼和浩特市");
					setResult(40, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "包头市");
					setResult(41, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "乌海市");
					setResult(42, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "赤峰市");
					setResult(43, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "通辽市");
					setResult(44, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "鄂尔多斯市");
					setResult(45, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "呼伦贝尔市");
					setResult(46, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "巴彦淖尔市");
					setResult(47, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "乌兰察布市");
					setResult(48, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "兴安盟");
					setResult(49, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "锡林郭勒盟");
					setResult(410, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "阿拉善盟");
					setResult(411, i);
				}
			}else if (name == "辽宁省") {
				// Liaoning handles 14 positions, 0 to 13; position 1 returns "大连市" with code 51.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "沈阳市");
					setResult(50, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "大连市");
					setResult(51, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "鞍山市");
					setResult(52, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "抚顺市");
					setResult(53, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "本溪市");
					setResult(54, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "丹东市");
					setResult(55, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "锦州市");
					setResult(56, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "营口市");
					setResult(57, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "阜新市");
					setResult(58, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "辽阳市");
					setResult(59, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "盘锦市");
					setResult(510, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "铁岭市");
					setResult(511, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "朝阳市");
					setResult(512, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "葫芦岛市");
					setResult(513, i);
				}
			}else if (name == "吉林省") {
				// Jilin handles 9 positions, 0 to 8; position 8 returns "延边朝鲜族自治州" with code 68,
				// and a tenth row would match nothing.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "长春市");
					setResult(60, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "吉林市");
					setResult(61, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "四平市");
					setResult(62, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "辽源市");
					setResult(63, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "通化市");
					setResult(64, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "白山市");
					setResult(65, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "松原市");
					setResult(66, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "白城市");
					setResult(67, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "延边朝鲜族自治州");
					setResult(68, i);
				}
			}else if (name == "黑龙江省") {
				// Heilongjiang handles 13 positions, 0 to 12; position 12 returns "大兴安岭地区" with
				// code 712.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "哈尔滨市");
					setResult(70, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "齐齐哈尔市");
					setResult(71, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "鸡西市");
					setResult(72, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "鹤岗市");
					setResult(73, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "双鸭山市");
					setResult(74, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "大庆市");
					setResult(75, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "伊春市");
					setResult(76, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "佳木斯市");
					setResult(77, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "七台河市");
					setResult(78, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "牡丹江市");
					setResult(79, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "黑河市");
					setResult(710, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "绥化市");
					setResult(711, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "大兴安岭地区");
					setResult(712, i);
				}
			}else if (name == "上海") {
				// Shanghai handles position 0 only, returning "上海市" with code 81.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "上海市");
					setResult(81, i);
				}
			}else if (name == "江苏省") {
				// Jiangsu handles 13 positions, 0 to 12; position 4 returns "苏州市" with code 94.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "南京市");
					setResult(90, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "无锡市");
					setResult(91, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "徐州市");
					setResult(92, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "常州市");
					setResult(93, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "苏州市");
					setResult(94, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "南通市");
					setResult(95, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "连云港市");
					setResult(96, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "淮安市");
					setResult(97, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "盐城市");
					setResult(98, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "扬州市");
					setResult(99, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "镇江市");
					setResult(910, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "泰州市");
					setResult(911, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "宿迁市");
					setResult(912, i);
				}
			}else if (name == "浙江省") {
				// Zhejiang handles 11 positions, 0 to 10; position 0 returns "杭州市" with code 100.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "杭州市");
					setResult(100, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "宁波市");
					setResult(101, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "温州市");
					setResult(102, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "嘉兴市");
					setResult(103, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "湖州市");
					setResult(104, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "绍兴市");
					setResult(105, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "金华市");
					setResult(106, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "衢州市");
					setResult(107, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "舟山市");
					setResult(108, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "台州市");
					setResult(109, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "丽水市");
					setResult(1010, i);
				}
			}else if (name == "安徽省") {
				// Anhui handles 17 positions, 0 to 16; position 12 returns "巢湖市" with code 1112,
				// so the city list must keep that row for later rows to stay aligned.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "合肥市");
					setResult(110, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "芜湖市");
					setResult(111, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "蚌埠市");
					setResult(112, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "淮南市");
					setResult(113, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "马鞍山市");
					setResult(114, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "淮北市");
					setResult(115, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "铜陵市");
					setResult(116, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "安庆市");
					setResult(117, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "黄山市");
					setResult(118, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "滁州市");
					setResult(119, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "阜阳市");
					setResult(1110, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "宿州市");
					setResult(1111, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "巢湖市");
					setResult(1112, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "六安市");
					setResult(1113, i);
				}else if (id == (long) 14) {
					Intent i = new Intent();
					i.putExtra("city", "亳州市");
					setResult(1114, i);
				}else if (id == (long) 15) {
					Intent i = new Intent();
					i.putExtra("city", "池州市");
					setResult(1115, i);
				}else if (id == (long) 16) {
					Intent i = new Intent();
					i.putExtra("city", "宣城市");
					setResult(1116, i);
				}
			}else if (name == "福建省") {
				// Fujian handles 9 positions, 0 to 8; position 1 returns "厦门市" with code 121.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "福州市");
					setResult(120, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "厦门市");
					setResult(121, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "莆田市");
					setResult(122, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "三明市");
					setResult(123, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "泉州市");
					setResult(124, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "漳州市");
					setResult(125, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "南平市");
					setResult(126, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "龙岩市");
					setResult(127, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "宁德市");
					setResult(128, i);
				}
			}else if (name == "江西省") {
				// Jiangxi handles 11 positions, 0 to 10; position 10 returns "上饶市" with code 1310.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "南昌市");
					setResult(130, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "景德镇市");
					setResult(131, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "萍乡市");
					setResult(132, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "九江市");
					setResult(133, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "新余市");
					setResult(134, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "鹰潭市");
					setResult(135, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "赣州市");
					setResult(136, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "吉安市");
					setResult(137, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "宜春市");
					setResult(138, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "抚州市");
					setResult(139, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "上饶市");
					setResult(1310, i);
				}
			}else if (name == "山东省") {
				// Shandong handles 17 positions, 0 to 16; position 1 returns "青岛市" with code 141.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "济南市");
					setResult(140, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "青岛市");
					setResult(141, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "淄博市");
					setResult(142, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "枣庄市");
					setResult(143, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "东营市");
					setResult(144, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "烟台市");
					setResult(145, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "潍坊市");
					setResult(146, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "济宁市");
					setResult(147, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "泰安市");
					setResult(148, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "威海市");
					setResult(149, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "日照市");
					setResult(1410, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "莱芜市");
					setResult(1411, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "临沂市");
					setResult(1412, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "德州市");
					setResult(1413, i);
				}else if (id == (long) 14) {
					Intent i = new Intent();
					i.putExtra("city", "聊城市");
					setResult(1414, i);
				}else if (id == (long) 15) {
					Intent i = new Intent();
					i.putExtra("city", "滨州市");
					setResult(1415, i);
				}else if (id == (long) 16) {
					Intent i = new Intent();
					i.putExtra("city", "菏泽市");
					setResult(1416, i);
				}
			}else if (name == "河南省") {
				// Henan handles 18 positions, 0 to 17, the alignment resting on the server keeping
				// this exact order; position 8 returns "济源市" with code 158.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "郑州市");
					setResult(150, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "开封市");
					setResult(151, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "洛阳市");
					setResult(152, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "平顶山市");
					setResult(153, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "安阳市");
					setResult(154, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "鹤壁市");
					setResult(155, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "新乡市");
					setResult(156, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "焦作市");
					setResult(157, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "济源市");
					setResult(158, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "濮阳市");
					setResult(159, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "许昌市");
					setResult(1510, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "漯河市");
					setResult(1511, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "三门峡市");
					setResult(1512, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "南阳市");
					setResult(1513, i);
				}else if (id == (long) 14) {
					Intent i = new Intent();
					i.putExtra("city", "商丘市");
					setResult(1514, i);
				}else if (id == (long) 15) {
					Intent i = new Intent();
					i.putExtra("city", "信阳市");
					setResult(1515, i);
				}else if (id == (long) 16) {
					Intent i = new Intent();
					i.putExtra("city", "周口市");
					setResult(1516, i);
				}else if (id == (long) 17) {
					Intent i = new Intent();
					i.putExtra("city", "驻马店市");
					setResult(1517, i);
				}
			}else if (name == "湖北省") {
				// Hubei handles 17 positions, 0 to 16; position 0 returns "武汉市" with code 160, and
				// positions 13 to 16 return the directly administered entries ending with "神农架林区".
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "武汉市");
					setResult(160, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "黄石市");
					setResult(161, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "十堰市");
					setResult(162, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "宜昌市");
					setResult(163, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "襄樊市");
					setResult(164, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "鄂州市");
					setResult(165, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "荆门市");
					setResult(166, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "孝感市");
					setResult(167, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "荆州市");
					setResult(168, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "黄冈市");
					setResult(169, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "咸宁市");
					setResult(1610, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "随州市");
					setResult(1611, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "恩施土家族苗族自治州");
					setResult(1612, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "仙桃市");
					setResult(1613, i);
				}else if (id == (long) 14) {
					Intent i = new Intent();
					i.putExtra("city", "潜江市");
					setResult(1614, i);
				}else if (id == (long) 15) {
					Intent i = new Intent();
					i.putExtra("city", "天门市");
					setResult(1615, i);
				}else if (id == (long) 16) {
					Intent i = new Intent();
					i.putExtra("city", "神农架林区");
					setResult(1616, i);
				}
			}else if (name == "湖南省") {
				// Hunan handles 14 positions, 0 to 13; position 13 returns "湘西土家族苗族自治州" with code
				// 1713.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "长沙市");
					setResult(170, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "株洲市");
					setResult(171, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "湘潭市");
					setResult(172, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "衡阳市");
					setResult(173, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "邵阳市");
					setResult(174, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "岳阳市");
					setResult(175, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "常德市");
					setResult(176, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "张家界市");
					setResult(177, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "益阳市");
					setResult(178, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "郴州市");
					setResult(179, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "永州市");
					setResult(1710, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "怀化市");
					setResult(1711, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "娄底市");
					setResult(1712, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "湘西土家族苗族自治州");
					setResult(1713, i);
				}
			}else if (name == "广东省") {
				// Guangdong handles 21 positions, 0 to 20; position 2 returns "深圳市" with code 182
				// and position 16 returns "东莞市" with code 1816.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "广州市");
					setResult(180, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "韶关市");
					setResult(181, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "深圳市");
					setResult(182, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "珠海市");
					setResult(183, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "汕头市");
					setResult(184, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "佛山市");
					setResult(185, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "江门市");
					setResult(186, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "湛江市");
					setResult(187, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "茂名市");
					setResult(188, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "肇庆市");
					setResult(189, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "惠州市");
					setResult(1810, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "梅州市");
					setResult(1811, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "汕尾市");
					setResult(1812, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "河源市");
					setResult(1813, i);
				}else if (id == (long) 14) {
					Intent i = new Intent();
					i.putExtra("city", "阳江市");
					setResult(1814, i);
				}else if (id == (long) 15) {
					Intent i = new Intent();
					i.putExtra("city", "清远市");
					setResult(1815, i);
				}else if (id == (long) 16) {
					Intent i = new Intent();
					i.putExtra("city", "东莞市");
					setResult(1816, i);
				}else if (id == (long) 17) {
					Intent i = new Intent();
					i.putExtra("city", "中山市");
					setResult(1817, i);
				}else if (id == (long) 18) {
					Intent i = new Intent();
					i.putExtra("city", "潮州市");
					setResult(1818, i);
				}else if (id == (long) 19) {
					Intent i = new Intent();
					i.putExtra("city", "揭阳市");
					setResult(1819, i);
				}else if (id == (long) 20) {
					Intent i = new Intent();
					i.putExtra("city", "云浮市");
					setResult(1820, i);
				}
			}else if (name == "广西壮族自治区") {
				// Guangxi handles 14 positions, 0 to 13; position 2 returns "桂林市" with code 192.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "南宁市");
					setResult(190, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "柳州市");
					setResult(191, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "桂林市");
					setResult(192, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "梧州市");
					setResult(193, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "北海市");
					setResult(194, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "防城港市");
					setResult(195, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "钦州市");
					setResult(196, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "贵港市");
					setResult(197, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "玉林市");
					setResult(198, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "百色市");
					setResult(199, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "贺州市");
					setResult(1910, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "河池市");
					setResult(1911, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "来宾市");
					setResult(1912, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "崇左市");
					setResult(1913, i);
				}
			}else if (name == "海南省") {
				// Hainan handles 21 positions, 0 to 20, mixing cities, counties and island groups;
				// position 1 returns "三亚市" with code 201.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "海口市");
					setResult(200, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "三亚市");
					setResult(201, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "五指山市");
					setResult(202, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "琼海市");
					setResult(203, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "儋州市");
					setResult(204, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "文昌市");
					setResult(205, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "万宁市");
					setResult(206, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "东方市");
					setResult(207, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "定安县");
					setResult(208, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "屯昌县");
					setResult(209, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "澄迈县");
					setResult(2010, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "临高县");
					setResult(2011, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "白沙黎族自治县");
					setResult(2012, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "昌江黎族自治县");
					setResult(2013, i);
				}else if (id == (long) 14) {
					Intent i = new Intent();
					i.putExtra("city", "乐东黎族自治县");
					setResult(2014, i);
				}else if (id == (long) 15) {
					Intent i = new Intent();
					i.putExtra("city", "陵水黎族自治县");
					setResult(2015, i);
				}else if (id == (long) 16) {
					Intent i = new Intent();
					i.putExtra("city", "保亭黎族苗族自治县");
					setResult(2016, i);
				}else if (id == (long) 17) {
					Intent i = new Intent();
					i.putExtra("city", "琼中黎族苗族自治县");
					setResult(2017, i);
				}else if (id == (long) 18) {
					Intent i = new Intent();
					i.putExtra("city", "西沙群岛");
					setResult(2018, i);
				}else if (id == (long) 19) {
					Intent i = new Intent();
					i.putExtra("city", "南沙群岛");
					setResult(2019, i);
				}else if (id == (long) 20) {
					Intent i = new Intent();
					i.putExtra("city", "中沙群岛的岛礁及其海域");
					setResult(2020, i);
				}
			}else if (name == "重庆") {
				// Chongqing handles position 0 only, returning "重庆市".
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "重庆市");
					setResult(210, i);
				}
			}else if (name == "四川省") {
				// Sichuan handles 21 positions, 0 to 20; position 0 returns "成都市" with code 220
				// and position 20 returns "凉山彝族自治州" with code 2220.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "成都市");
					setResult(220, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "自贡市");
					setResult(221, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "攀枝花市");
					setResult(222, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "泸州市");
					setResult(223, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "德阳市");
					setResult(224, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "绵阳市");
					setResult(225, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "广元市");
					setResult(226, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "遂宁市");
					setResult(227, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "内江市");
					setResult(228, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "乐山市");
					setResult(229, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "南充市");
					setResult(2210, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "眉山市");
					setResult(2211, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "宜宾市");
					setResult(2212, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "广安市");
					setResult(2213, i);
				}else if (id == (long) 14) {
					Intent i = new Intent();
					i.putExtra("city", "达州市");
					setResult(2214, i);
				}else if (id == (long) 15) {
					Intent i = new Intent();
					i.putExtra("city", "雅安市");
					setResult(2215, i);
				}else if (id == (long) 16) {
					Intent i = new Intent();
					i.putExtra("city", "巴中市");
					setResult(2216, i);
				}else if (id == (long) 17) {
					Intent i = new Intent();
					i.putExtra("city", "资阳市");
					setResult(2217, i);
				}else if (id == (long) 18) {
					Intent i = new Intent();
					i.putExtra("city", "阿坝藏族羌族自治州");
					setResult(2218, i);
				}else if (id == (long) 19) {
					Intent i = new Intent();
					i.putExtra("city", "甘孜藏族自治州");
					setResult(2219, i);
				}else if (id == (long) 20) {
					Intent i = new Intent();
					i.putExtra("city", "凉山彝族自治州");
					setResult(2220, i);
				}
			}else if (name == "贵州省") {
				// Guizhou handles 9 positions, 0 to 8; position 2 returns "遵义市" with code 232.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "贵阳市");
					setResult(230, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "六盘水市");
					setResult(231, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "遵义市");
					setResult(232, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "安顺市");
					setResult(233, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "铜仁地区");
					setResult(234, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "黔西南布依族苗族自治州");
					setResult(235, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "毕节地区");
					setResult(236, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "黔东南苗族侗族自治州");
					setResult(237, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "黔南布依族苗族自治州");
					setResult(238, i);
				}
			}else if (name == "云南省") {
				// Yunnan handles 16 positions, 0 to 15; position 12 returns "大理白族自治州" with code
				// 2412.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "昆明市");
					setResult(240, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "曲靖市");
					setResult(241, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "玉溪市");
					setResult(242, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "保山市");
					setResult(243, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "昭通市");
					setResult(244, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "丽江市");
					setResult(245, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "普洱市");
					setResult(246, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "临沧市");
					setResult(247, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "楚雄彝族自治州");
					setResult(248, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "红河哈尼族彝族自治州");
					setResult(249, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "文山壮族苗族自治州");
					setResult(2410, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "西双版纳傣族自治州");
					setResult(2411, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "大理白族自治州");
					setResult(2412, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "德宏傣族景颇族自治州");
					setResult(2413, i);
				}else if (id == (long) 14) {
					Intent i = new Intent();
					i.putExtra("city", "怒江傈僳族自治州");
					setResult(2414, i);
				}else if (id == (long) 15) {
					Intent i = new Intent();
					i.putExtra("city", "迪庆藏族自治州");
					setResult(2415, i);
				}
			}else if (name == "西藏自治区") {
				// Tibet handles 7 positions, 0 to 6; position 0 returns "拉萨市" with code 250.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "拉萨市");
					setResult(250, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "昌都地区");
					setResult(251, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "山南地区");
					setResult(252, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "日喀则地区");
					setResult(253, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "那曲地区");
					setResult(254, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "阿里地区");
					setResult(255, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "林芝地区");
					setResult(256, i);
				}
			}else if (name == "陕西省") {
				// Shaanxi handles 10 positions, 0 to 9; position 0 returns "西安市" with code 260,
				// position 9 "商洛市" with code 269.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "西安市");
					setResult(260, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "铜川市");
					setResult(261, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "宝鸡市");
					setResult(262, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "咸阳市");
					setResult(263, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "渭南市");
					setResult(264, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "延安市");
					setResult(265, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "汉中市");
					setResult(266, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "榆林市");
					setResult(267, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "安康市");
					setResult(268, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "商洛市");
					setResult(269, i);
				}
			}else if (name == "甘肃省") {
				// Gansu handles 14 positions, 0 to 13; position 1 returns "嘉峪关市" with code 271.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "兰州市");
					setResult(270, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "嘉峪关市");
					setResult(271, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "金昌市");
					setResult(272, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "白银市");
					setResult(273, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "天水市");
					setResult(274, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "武威市");
					setResult(275, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "张掖市");
					setResult(276, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "平凉市");
					setResult(277, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "酒泉市");
					setResult(278, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "庆阳市");
					setResult(279, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "定西市");
					setResult(2710, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "陇南市");
					setResult(2711, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "临夏回族自治州");
					setResult(2712, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "甘南藏族自治州");
					setResult(2713, i);
				}
			}else if (name == "青海省") {
				// Qinghai handles 8 positions, 0 to 7; position 0 returns "西宁市" with code 280.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "西宁市");
					setResult(280, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "海东地区");
					setResult(281, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "海北藏族自治州");
					setResult(282, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "黄南藏族自治州");
					setResult(283, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "海南藏族自治州");
					setResult(284, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "果洛藏族自治州");
					setResult(285, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "玉树藏族自治州");
					setResult(286, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "海西蒙古族藏族自治州");
					setResult(287, i);
				}
			}else if (name == "宁夏回族自治区") {
				// Ningxia handles 5 positions, 0 to 4; position 4 returns "中卫市" with code 294, and
				// any later row only finishes.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "银川市");
					setResult(290, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "石嘴山市");
					setResult(291, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "吴忠市");
					setResult(292, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "固原市");
					setResult(293, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "中卫市");
					setResult(294, i);
				}
			}else if (name == "新疆维吾尔自治区") {
				// Xinjiang handles 18 positions, 0 to 17; position 0 returns "乌鲁木齐市" with code 300
				// and position 11 returns "伊犁哈萨克自治州" with code 3011.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "乌鲁木齐市");
					setResult(300, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "克拉玛依市");
					setResult(301, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "吐鲁番地区");
					setResult(302, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "哈密地区");
					setResult(303, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "昌吉回族自治州");
					setResult(304, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "博尔塔拉蒙古自治州");
					setResult(305, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "巴音郭楞蒙古自治州");
					setResult(306, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "阿克苏地区");
					setResult(307, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "克孜勒苏柯尔克孜自治州");
					setResult(308, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "喀什地区");
					setResult(309, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "和田地区");
					setResult(3010, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "伊犁哈萨克自治州");
					setResult(3011, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "塔城地区");
					setResult(3012, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "阿勒泰地区");
					setResult(3013, i);
				}else if (id == (long) 14) {
					Intent i = new Intent();
					i.putExtra("city", "石河子市");
					setResult(3014, i);
				}else if (id == (long) 15) {
					Intent i = new Intent();
					i.putExtra("city", "阿拉尔市");
					setResult(3015, i);
				}else if (id == (long) 16) {
					Intent i = new Intent();
					i.putExtra("city", "图木舒克市");
					setResult(3016, i);
				}else if (id == (long) 17) {
					Intent i = new Intent();
					i.putExtra("city", "五家渠市");
					setResult(3017, i);
				}
			}else if (name == "台湾省") {
				// Taiwan has the longest table, 24 positions, 0 to 23; position 10 returns "宜兰县"
				// with code 3110.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "台北市");
					setResult(3124, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "高雄市");
					setResult(311, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "台南市");
					setResult(312, i);
				}else if (id == (long) 3) {
					Intent i = new Intent();
					i.putExtra("city", "台中市");
					setResult(313, i);
				}else if (id == (long) 4) {
					Intent i = new Intent();
					i.putExtra("city", "金门县");
					setResult(314, i);
				}else if (id == (long) 5) {
					Intent i = new Intent();
					i.putExtra("city", "南投县");
					setResult(315, i);
				}else if (id == (long) 6) {
					Intent i = new Intent();
					i.putExtra("city", "基隆市");
					setResult(316, i);
				}else if (id == (long) 7) {
					Intent i = new Intent();
					i.putExtra("city", "新竹市");
					setResult(317, i);
				}else if (id == (long) 8) {
					Intent i = new Intent();
					i.putExtra("city", "嘉义市");
					setResult(318, i);
				}else if (id == (long) 9) {
					Intent i = new Intent();
					i.putExtra("city", "台北县");
					setResult(319, i);
				}else if (id == (long) 10) {
					Intent i = new Intent();
					i.putExtra("city", "宜兰县");
					setResult(3110, i);
				}else if (id == (long) 11) {
					Intent i = new Intent();
					i.putExtra("city", "新竹县");
					setResult(3111, i);
				}else if (id == (long) 12) {
					Intent i = new Intent();
					i.putExtra("city", "桃园县");
					setResult(3112, i);
				}else if (id == (long) 13) {
					Intent i = new Intent();
					i.putExtra("city", "苗栗县");
					setResult(3113, i);
				}else if (id == (long) 14) {
					Intent i = new Intent();
					i.putExtra("city", "台中县");
					setResult(3114, i);
				}else if (id == (long) 15) {
					Intent i = new Intent();
					i.putExtra("city", "彰化县");
					setResult(3115, i);
				}else if (id == (long) 16) {
					Intent i = new Intent();
					i.putExtra("city", "嘉义县");
					setResult(3116, i);
				}else if (id == (long) 17) {
					Intent i = new Intent();
					i.putExtra("city", "云林县");
					setResult(3117, i);
				}else if (id == (long) 18) {
					Intent i = new Intent();
					i.putExtra("city", "台南县");
					setResult(3118, i);
				}else if (id == (long) 19) {
					Intent i = new Intent();
					i.putExtra("city", "高雄县");
					setResult(3119, i);
				}else if (id == (long) 20) {
					Intent i = new Intent();
					i.putExtra("city", "屏东县");
					setResult(3120, i);
				}else if (id == (long) 21) {
					Intent i = new Intent();
					i.putExtra("city", "台东县");
					setResult(3121, i);
				}else if (id == (long) 22) {
					Intent i = new Intent();
					i.putExtra("city", "花莲县");
					setResult(3122, i);
				}else if (id == (long) 23) {
					Intent i = new Intent();
					i.putExtra("city", "澎湖县");
					setResult(3123, i);
				}
			}else if (name == "香港特别行政区") {
				// Hong Kong handles 3 positions, 0 to 2; position 1 returns "九龙" with code 321.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "香港岛");
					setResult(320, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "九龙");
					setResult(321, i);
				}else if (id == (long) 2) {
					Intent i = new Intent();
					i.putExtra("city", "新界");
					setResult(322, i);
				}
			}else if (name == "澳门特别行政区") {
				// Macau handles 2 positions, 0 and 1; position 1 returns "离岛" with code 331, and
				// this is the last branch before finish.
				if (id == (long) 0) {
					Intent i = new Intent();
					i.putExtra("city", "澳门半岛");
					setResult(330, i);
				}else if (id == (long) 1) {
					Intent i = new Intent();
					i.putExtra("city", "离岛");
					setResult(331, i);
				}
			}
			// Runs for every tap, matched or not; when no branch matched and setResult was never
			// called, Android hands the caller RESULT_CANCELED with no data.
			finish();
		}
	}

	// Appends the text to a file inside the given directory on external storage.
	public void writeToSDcardFile(String fileName,String name,String saveString){
        // Writes only when the storage state is exactly MEDIA_MOUNTED; read-only or absent storage
        // skips the write without any notice.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            try {
            	// A local root is fetched here, so the method does not depend on initView having
            	// run first.
            	File aFile = Environment.getExternalStorageDirectory();
            	// The directory name is appended straight onto the root path, so it must begin
            	// with a separator: root R with "/a" gives R/a, while "a" would give a sibling
            	// path Ra.
            	File dir = new File(aFile.getAbsolutePath()+name);
            	if(!dir.exists()){
            		// mkdir creates only the last path level and its result is not checked; if it
            		// fails, opening the stream below throws and the catch ends the method.
            		dir.mkdir();
            	}

            	// Builds the file path from the directory's path text plus the platform separator,
            	// so "aaa.txt" ends up at R/a/aaa.txt.
            	File myFile =new File(dir+File.separator+fileName);   
            	if(!myFile.exists()){
            		// An empty file is created on first use; later calls find it present and skip
            		// this.
            		myFile.createNewFile();
            	}

            	// Append mode means each call adds to the end of the file; successive replies are
            	// joined back to back with no separator between them.
            	FileOutputStream fOut=new FileOutputStream(myFile,true);   
            	// getBytes uses the platform default charset, UTF-8 on Android, so non-ASCII text
            	// in the reply is stored as UTF-8 bytes; a null text throws here and is swallowed
            	// by the catch.
            	fOut.write(saveString.getBytes());
            	fOut.close(); 
            	// Reached only when every step above succeeded, since any exception jumps straight
            	// to the catch, which discards it.
            	Toast.makeText(this, "hhhh",6000).show();
            }catch (Exception e){
            }
        }
    }
}
