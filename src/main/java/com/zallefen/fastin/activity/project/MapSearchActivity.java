/*
 * Address picker. It builds a query from the region in the "address" extra plus the typed keyword.
 * The platform Geocoder is asked on a worker thread, and the matches are shown both as a list and
 * as markers on an AMap MapView. Tapping a row puts its name and coordinates into the result and
 * finishes. The MapView's lifecycle calls are forwarded from the matching activity callbacks, so
 * the map works only while those stay in step.
 */
package com.zallefen.fastin.activity.project;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.utils.StatusBarUtil;
import com.zallefen.fastin.utils.SystemUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds places for a typed address inside the region passed as "address" and returns the one
 * tapped: "addressTitle", "La" (latitude) and "Long" (longitude), all Strings. The lookup goes
 * through the platform Geocoder on a worker thread.
 */
public class MapSearchActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.rlv_list)
    RecyclerView rlvList;

    /**
     * The controller is taken from the MapView after map.onCreate. showResult clears it and draws
     * markers on it.
     */
    AMap aMap;
    /**
     * The region prefix for every query. After initView it is never null; it becomes "" when the
     * extra is missing.
     */
    String address;
    BaseQuickAdapter<Address, BaseViewHolder> addressAdapter;
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        tvTitle.setText("选择地址");
        // The MapView must receive onCreate with the saved state before getMap is called on it.
        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        initView();
    }

    public void initView() {
        address = getIntent().getStringExtra("address");
        if (address == null) {
            address = "";
        }
        edSearch.setHint("搜索" + address + "的地址");
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a lookup, and returning true consumes
                // it. Other editor actions keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // Rows show getPlaceName. Each row's click listener captures its own Address, so the
        // tapped item is the one returned.
        addressAdapter = new BaseQuickAdapter<Address, BaseViewHolder>(R.layout.item_home_string, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Address item) {
                TextView tvString = helper.getView(R.id.tv_string);
                LinearLayout layout = helper.getView(R.id.linearLayout);
                tvString.setText(getPlaceName(item));
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent data = new Intent();
                        data.putExtra("addressTitle", getPlaceName(item));
                        // Coordinates are sent as Strings, so the caller has to parse them; a
                        // latitude of 31.23 arrives as "31.23".
                        data.putExtra("La", String.valueOf(item.getLatitude()));
                        data.putExtra("Long", String.valueOf(item.getLongitude()));
                        // RESULT_OK goes with the data. The caller reads "addressTitle", "La" and
                        // "Long" in onActivityResult.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            }
        };
        // Inflated once, but attached to the adapter only in showResult, so before the first
        // search the list is simply blank.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_layout, null);
        TextView msgView = emptyView.findViewById(R.id.msg_tv);
        if (msgView != null) {
            msgView.setText("暂无相关数据~");
        }
        rlvList.setLayoutManager(new LinearLayoutManager(this));
        rlvList.setAdapter(addressAdapter);
    }

    @OnClick({R.id.iv_back, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                search();
                break;
        }
    }

    /**
     * Looks up region + keyword. The Geocoder may block on the network, so it runs off the main
     * thread; no result (or no geocoder) shows the empty view.
     */
    public void search() {
        String key = edSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("请输入地址");
            return;
        }
        SystemUtils.hideSoftKey(this, edSearch);
        if (getProcessDialog() != null) {
            getProcessDialog().show();
        }
        // Region and keyword are joined with no separator: "上海市" and "人民广场" give "上海市人民广场".
        String query = address + key;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> result = null;
                try {
                    // When no geocoder backend is present, result stays null and becomes an empty
                    // list below.
                    if (Geocoder.isPresent()) {
                        // Asks for at most 20 matches, with Chinese locale output.
                        result = new Geocoder(MapSearchActivity.this, Locale.CHINA).getFromLocationName(query, 20);
                    }
                } catch (IOException e) {
                    result = null;
                }
                // Never null. Because it is a new local variable, the Runnable below can capture
                // it.
                List<Address> list = result != null ? result : new ArrayList<Address>();
                // The adapter, the dialog and the map may only be touched on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(list);
                    }
                });
            }
        }).start();
    }

    public void showResult(List<Address> list) {
        if (getProcessDialog() != null) {
            getProcessDialog().dismiss();
        }
        // Setting the empty view here means an empty result shows "暂无相关数据~" instead of a blank
        // list.
        addressAdapter.setEmptyView(emptyView);
        addressAdapter.setNewData(list);
        // Markers from the previous search are removed before the new ones are added.
        aMap.clear();
        for (Address item : list) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(item.getLatitude(), item.getLongitude()));
            aMap.addMarker(markerOption);
        }
        if (list.size() > 0) {
            // The camera is centred on the first match and the zoom level is kept. With no match
            // the camera stays where it was.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude())));
        }
    }

    /**
     * The first address line is the full address; the feature name is the fallback.
     */
    String getPlaceName(Address item) {
        if (item.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(item.getAddressLine(0))) {
            return item.getAddressLine(0);
        }
        // Never returns null: with neither an address line nor a feature name, the row shows "".
        return item.getFeatureName() != null ? item.getFeatureName() : "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
    }
}
