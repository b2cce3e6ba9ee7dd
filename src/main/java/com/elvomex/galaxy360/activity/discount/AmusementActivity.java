/*
 * Shows a list of entertainment discount shops and tracks the device location while the screen is
 * visible. Each resume starts a location client whose fixes go to MyLocationListenner. That
 * listener stores the coordinates in WelcomeActivity's static fields, shows the city and asks
 * MKSearch to reverse geocode; MySearchListener then records the city and stops the client. Each
 * resume also runs MyTask, which fetches and parses the shop list off the main thread and hands it
 * to a new adapter. Clicks push either a classification screen or a shop detail screen onto
 * MainActivity's first fragment stack.
 */
package com.elvomex.galaxy360.activity.discount;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.activity.WelcomeActivity;
import com.elvomex.galaxy360.adapter.discount.AliteDiscountAdapter;
import com.elvomex.galaxy360.bean.AliteDiscontBean;
import com.elvomex.galaxy360.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 娱乐
 */

public class AmusementActivity extends BaseFragment {
    /**
     * Obtained in onCreate; both click handlers begin their transactions on it.
     */
    private FragmentManager fm;
    /**
     * Replaced by a fresh transaction on each click, so it only holds the last one begun.
     */
    private FragmentTransaction ft;
    private boolean isEnd; // 下一页判断
    private LocationClient mLocClient;
    /**
     * Filled in by each location fix and replaced with an empty object on every resume.
     */
    private LocationData locData = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    private MKSearch mSearch; // 搜索模块，也可去掉地图模块独立使用
    /**
     * Set on each fix, so it holds the latest position in integer microdegrees.
     */
    public static GeoPoint gp; // 根据百度地图的定位的经纬度反地址编码

    /**
     * Page counter that starts at 1 and is raised by one after each list load; together with
     * pagerSize it sets the isEnd threshold.
     */
    private int pager = 1;

    private int pagerSize = 10;

    /**
     * Inflated root kept across onCreateView calls, so the same widgets and listeners are reused
     * when the view is requested again.
     */
    View v;

    private ImageSpecialLoader imageSpecialLoader;

    ListView amusement_lsitview;

    TextView amusement_text;

    RelativeLayout amusement_layout;

    RelativeLayout amusement_search;

    RelativeLayout amusement_rl;

    Button amusement_btn;

    private ArrayList<AliteDiscontBean> discontList;

    private AliteDiscountAdapter aliteDiscountAdapter;

    /**
     * Written by MyTask for each parsed array entry, so after a load it holds the last item.
     */
    AliteDiscontBean bean;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fm = getFragmentManager();

        Galaxy360Application app = Galaxy360Application
                .getInstance();
        // Creates and initializes the shared map manager only if it does not exist yet; onResume
        // repeats the same guard before MKSearch needs it.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(getActivity()
                    .getApplicationContext());
            app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only the first call inflates and wires listeners; later calls return the cached view as
        // it is.
        if (v == null) {
            v = inflater.inflate(R.layout.class_amusement, null);

            amusement_layout = (RelativeLayout) v
                    .findViewById(R.id.amusement_layout);

            amusement_search = (RelativeLayout) v
                    .findViewById(R.id.amusement_search);

            amusement_rl = (RelativeLayout) v
                    .findViewById(R.id.amusement_rl);

            amusement_btn = (Button) v.findViewById(R.id.amusement_btn);

            amusement_lsitview = (ListView) v.findViewById(R.id.amusement_lsitview);

            amusement_text = (TextView) v.findViewById(R.id.amusement_city);

            ImageView amusement_img = (ImageView) v.findViewById(R.id.amusement_img);

            // Each clickable view gets its own mOnClickListener instance, and that class
            // dispatches on the view id.
            amusement_layout.setOnClickListener(new mOnClickListener());

            amusement_search.setOnClickListener(new mOnClickListener());

            amusement_rl.setOnClickListener(new mOnClickListener());

            amusement_btn.setOnClickListener(new mOnClickListener());

            amusement_img.setOnClickListener(new mOnClickListener());

        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Galaxy360Application app = Galaxy360Application
                .getInstance();
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(getActivity()
                    .getApplicationContext());
            app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
        }
        // A new location client and search object are built on every resume, so the listeners'
        // calls on mSearch and mLocClient reach the current ones.
        mLocClient = new LocationClient(getActivity().getApplicationContext());
        locData = new LocationData();
        mSearch = new MKSearch();
        // 注册定位事件监听
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setPoiExtraInfo(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setPriority(LocationClientOption.NetWorkFirst);
        option.setPriority(LocationClientOption.GpsFirst);
        // Requests a fix every 2000 ms until the client is stopped, either by onPause or by a city
        // name from reverse geocoding.
        option.setScanSpan(2000);
        option.setPoiNumber(10);
        option.disableCache(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // 初始化搜索模块，注册事件监听
        mSearch.init(app.mBMapManager, new MySearchListener());
        // Reloads the shop list on every resume, not only the first time the screen is shown.
        setDate();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the stream of fixes while hidden; onResume builds and starts a new client anyway.
        mLocClient.stop();
    }


    private void setDate() {

        MyTask myTask = new MyTask();
        myTask.execute("near");
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and leaves the previous coordinates and city text in place.
            if (location == null)
                return;

            locData.latitude = location.getLatitude();
            locData.longitude = location.getLongitude();
            locData.accuracy = location.getRadius();
            locData.direction = location.getDerect();

            // GeoPoint takes integer microdegrees, so degrees are scaled by one million and
            // truncated: a latitude of 39.5 becomes 39500000.
            gp = new GeoPoint((int) (location.getLatitude() * 1e6),
                    (int) (location.getLongitude() * 1e6));

            // The answer arrives asynchronously in MySearchListener.onGetAddrResult, which may
            // stop this stream of fixes.
            mSearch.reverseGeocode(gp);

            Log.e("=========", "X:" + location.getLatitude() + "Y:" + location.getLongitude());

            // Other screens read these static fields as the latest coordinates, with x as latitude
            // and y as longitude.
            WelcomeActivity.x = location.getLatitude();

            WelcomeActivity.y = location.getLongitude();

            // The city shown here comes straight from the fix; the reverse geocode result sets
            // WelcomeActivity.city separately.
            amusement_text.setText(location.getCity());

        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }

    }

    /**
     * 反地理编码结果监听
     */
    public class MySearchListener implements MKSearchListener {

        @Override
        public void onGetAddrResult(MKAddrInfo result, int arg1) {
            // A nonzero error code or a missing result drops the callback and leaves the client
            // running, so the next fix retries.
            if (arg1 != 0 || result == null) {
                return;
            }

            MKGeocoderAddressComponent kk = result.addressComponents;

            // Assigned even when null, which leaves the static city null for other screens.
            WelcomeActivity.city = kk.city;

           Log.e("=====定位========", kk.province + WelcomeActivity.city
                    + kk.district + kk.street + kk.streetNumber);

            if (WelcomeActivity.city != null) {

                // Location fixes keep arriving every 2000 ms until reverse geocoding yields a city
                // name or the screen pauses, so a null city keeps it running while shown.
                mLocClient.stop();
            }
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

        }

        @Override
        public void onGetPoiDetailSearchResult(int arg0, int arg1) {

        }

        @Override
        public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

        }

    }

    class MyTask extends AsyncTask<String, Integer, ArrayList<AliteDiscontBean>> {
        ArrayList<AliteDiscontBean> Nearby = new ArrayList<AliteDiscontBean>();

        @Override
        protected ArrayList<AliteDiscontBean> doInBackground(String... params) {

            // LinkedHashMap keeps request parameters in insertion order; here the map holds the
            // single parameter sortid=3.
            HashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("sortid", "3");

            System.out.println("==========map==============" + map);
            String mString;

            try {
                mString = HttpUtils.excetuce("https://server.example/apps/zklist?", map);

                System.out.println("==============mString===============" + mString);

                JSONTokener jsonParser = new JSONTokener(mString);
                // A response that is not a JSON object makes this cast throw, which is caught
                // below and yields an empty list.
                JSONObject mJsonObject = (JSONObject) jsonParser.nextValue();
                // getJSONArray throws if tradeInfo is absent, while optString below yields an
                // empty string for any missing key.
                JSONArray mJsonArray = mJsonObject.getJSONArray("tradeInfo");
                for (int i = 0; i < mJsonArray.length(); i++) {
                    mJsonObject = mJsonArray.getJSONObject(i);
                    bean = new AliteDiscontBean();
                    bean.setStoreName(mJsonObject.optString("name"));
                    bean.setAddrees(mJsonObject.optString("address"));
                    bean.setContent(mJsonObject.optString("content"));
                    bean.setImage(mJsonObject.optString("img"));
                    bean.setAreaId(mJsonObject.optString("areaid"));
                    bean.setTelephone(mJsonObject.optString("tel"));
                    bean.setId(mJsonObject.optString("id"));
                    bean.setDiscount(mJsonObject.optString("sale"));
                    bean.setX(mJsonObject.optString("x"));
                    bean.setY(mJsonObject.optString("y"));
                    Nearby.add(bean);
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
            // On any failure the items parsed before it are returned, possibly none, and never
            // null, so onPostExecute can iterate.
            return Nearby;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(ArrayList<AliteDiscontBean> result) {
            // The screen may have been left before the list arrived.
            if (getActivity() == null) {
                return;
            }

            // The list is rebuilt from scratch, so each load replaces the shown items rather than
            // appending to them.
            discontList = new ArrayList<AliteDiscontBean>();

            for (int i = 0; i < result.size(); i++) {

                discontList.add(result.get(i));
            }

            pager++;

            // On the first load pager becomes 2 and the threshold is (2-1)*10 = 10, so 7 items set
            // isEnd; each resume runs a new load, and the second compares against 20.
            if (discontList.size() < (pager - 1) * pagerSize) {

                isEnd = true;
            }
            // A new image loader and adapter are created for each load.
            imageSpecialLoader = new ImageSpecialLoader(
                    getActivity(), FileUtils.getImgPath(3));

            aliteDiscountAdapter = new AliteDiscountAdapter(
                    discontList,
                    getActivity(),
                    imageSpecialLoader
            );

            // Item clicks read positions from this adapter's own list, so they match the rows
            // shown.
            amusement_lsitview.setAdapter(aliteDiscountAdapter);

            amusement_lsitview.setOnItemClickListener(new mOnItemClickListener());

            super.onPostExecute(result);
        }

    }

    /**
     * 控件的事件监听器
     */
    private class mOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // This case has no break and falls through, so the layout and the button both pop
                // the back stack.
                case R.id.amusement_layout:

                case R.id.amusement_btn:

                    MainActivity.popBackStack();

                    break;

                // The image, amusement_rl and search cases fall through to one branch that opens
                // ClassificationActivity.
                case R.id.amusement_img:

                case R.id.amusement_rl:

                case R.id.amusement_search:

                    ft = fm.beginTransaction();

                    // The fragment added below is whatever currentfragment returns after this push
                    // onto MainActivity's first stack.
                    MainActivity.fragmentStackArray.get(0).pushfragment(
                            new ClassificationActivity());

                    ft.add(R.id.content_framelayout,
                            MainActivity.fragmentStackArray.get(0)
                                    .currentfragment());
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    // The fragment is added rather than replaced, so this list stays underneath;
                    // the back-stack entry lets back remove it.
                    ft.addToBackStack(null);
                    ft.commit();

                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 列表项点击，进入商家详情
     */
    private class mOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // position indexes the adapter's list, which is the list the user tapped.
            AliteDiscontBean mAliteDiscountBean = aliteDiscountAdapter
                    .getAliteDiscontList().get(position);

            ft = fm.beginTransaction();

            Bundle b = new Bundle();

            // The shop id is the only argument the detail screen receives.
            b.putString("id", mAliteDiscountBean.getId());

            MainActivity.fragmentStackArray.get(0).pushfragment(
                    new ShopDetailsFragmentActivity()
            );

            // Arguments are set on the pushed fragment before the transaction adds and commits it.
            MainActivity.fragmentStackArray.get(0).currentfragment()
                    .setArguments(b);

            ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray
                    .get(0).currentfragment());

            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(null);
            ft.commit();
        }

    }

}
