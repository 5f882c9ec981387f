/*
 * Collects a shipping address for redeeming one product and submits it as an exchange order.
 * initView reads the ProductBean extra, wires the views, loads the province, city and area tree
 * from an asset into three parallel lists, and fills the product summary. Tapping the region row
 * hides the keyboard and opens a three-level picker over those lists. The picker writes its
 * selection into province_id, city_id, district_id and the region label. The confirm button checks
 * the four inputs in order and only then calls createProductOrder, which sends the encoded form
 * and shows a dialog on success or the server message otherwise.
 */
package com.university.link.app.acty.personal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.university.base.utils.ToastUtil;
import com.university.common.base.BaseActivity;
import com.university.link.R;
import com.university.link.app.bean.JsonBean;
import com.university.link.app.bean.ProductBean;
import com.university.link.app.model.CoinExchangeModel;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.ExchangeDialog;
import com.university.link.base.utils.GetJsonDataUtil;
import com.university.link.base.utils.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class InputPersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText receiverNameEditText;

    private EditText receiverMobileEditText;

    private TextView selectAddressEditText;

    private EditText addressEditText;

    private TextView productNamTextView;

    private TextView coinTextView;

    private ImageView productImageView;

    private ProductBean productBean;

    private RelativeLayout selectAddressRelativeLayout;

    private View view;

    /**
     * Three parallel picker levels: options2Items.get(p) lists the cities of province p, and
     * options3Items.get(p).get(c) lists the areas of city c in that province, so the same indexes
     * must address all three lists.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Together with city_id and district_id, this holds the picker's display text for the chosen
     * level, not a numeric code. Each is null until a selection is made and is sent as is in the
     * order request.
     */
    private String province_id;

    private String city_id;

    private String district_id;

    /**
     * Sent to mHandler once the address tree has been built, or when parsing the asset fails.
     */
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either view id opens the picker; in initView only the row registers this listener.
        if (id == R.id.et_select_address || id == R.id.rl_select_address) {
            ShowPickerView();
        }
    }

    @Override
    public int getLayoutId() {
        // Inflates the same layout into a standalone view kept in view, whose window token
        // ShowPickerView passes when hiding the keyboard; the method still returns the id for the
        // base class.
        view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_input_personal_info, null);
        return R.layout.activity_input_personal_info;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    private void createProductOrder() {
        try {
            // Starts from the shared request arguments and adds the product id and the trimmed
            // form fields; the region fields carry the picker text chosen earlier.
            final Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
            commonarguments.put("product_id", productBean.getProduct_id());
            commonarguments.put("receiver_name", receiverNameEditText.getText().toString().trim());
            commonarguments.put("receiver_mobile", receiverMobileEditText.getText().toString().trim());
            commonarguments.put("province_id", province_id);
            commonarguments.put("city_id", city_id);
            commonarguments.put("district_id", district_id);
            commonarguments.put("address", addressEditText.getText().toString().trim());
            // The whole map is serialized to JSON, passed through DesEcbUtil.encode with a fixed
            // key and sent as the single APIDATA parameter; the reply is decoded with the same key
            // before parsing.
            String json = JSON.toJSONString(commonarguments);
            final Map<String, Object> newParams = new HashMap<>();
            String encode = DesEcbUtil.encode("p@ssw0rd", json);
            newParams.put("APIDATA", encode);
            // The subscription is added to mRxManager. Code "10000" means success and shows the
            // exchange dialog; any other code shows the server msg if present, and errors reaching
            // the throwable handler show a network toast.
            mRxManager.add(CoinExchangeModel.createProductOrder(newParams).subscribe(result -> {
                String resultString = DesEcbUtil.decodeValue("p@ssw0rd", result);
                JSONObject jsonObject = JSON.parseObject(resultString);
                if ("10000".equals(jsonObject.getString("code"))) {
                    ExchangeDialog.getInstance(mContext).showExchangeDialog(this);
                } else if (!TextUtils.isEmpty(jsonObject.getString("msg"))) {
                    showToast(jsonObject.getString("msg"));
                }
                }, throwable -> {
                showToast("网络异常");
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // Read first because setViewData depends on productBean.
        productBean = (ProductBean) getIntent().getSerializableExtra("productBean");

        mImmersionBar.statusBarDarkFont(true).titleBarMarginTop(R.id.title).init();

        ((TextView)findViewById(R.id.tv_common_title)).setText("礼品兑换");
        findViewById(R.id.ll_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        productImageView = (ImageView)findViewById(R.id.iv_product_image);

        // Checks run in order and stop at the first failure: name, mobile, region, then detailed
        // address, and only when all pass is the order submitted. The field references are
        // assigned below, which works because this runs only on a later click.
        findViewById(R.id.ll_exchange_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(receiverNameEditText.getText().toString().trim())) {
                    ToastUtil.showLongToast(mContext, "请输入收货人姓名");
                } else if (TextUtils.isEmpty(receiverMobileEditText.getText().toString().trim())) {
                    ToastUtil.showLongToast(mContext, "请输入收货人手机号");
                } else if (selectAddressEditText.getText().toString().trim().equals("请选择")) {
                    ToastUtil.showLongToast(mContext, "请选择地区");
                } else if (TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
                    ToastUtil.showLongToast(mContext, "请输入详细地址");
                } else {
                    createProductOrder();
                }
            }
        });

        receiverNameEditText = (EditText)findViewById(R.id.et_receiver_name);
        receiverMobileEditText = (EditText)findViewById(R.id.et_receiver_mobile);
        productNamTextView = (TextView)findViewById(R.id.tv_product_name);
        coinTextView = (TextView)findViewById(R.id.tv_coin);

        addressEditText = (EditText)findViewById(R.id.et_address);

        selectAddressRelativeLayout = (RelativeLayout)findViewById(R.id.rl_select_address);
        selectAddressRelativeLayout.setOnClickListener(this);

        selectAddressEditText = (TextView)findViewById(R.id.et_select_address);

        // Builds the picker lists before any click can open the picker.
        initJsonData();

        setViewData();
    }

    /**
     * Each product field is set only when non-empty, so the layout's defaults stay otherwise. The
     * coin count gets a unit suffix, e.g. "120" is shown as 120 followed by that suffix.
     */
    private void setViewData() {
        if (!TextUtils.isEmpty(productBean.getCover_url())) {
            GlideUtil.glideRound(productBean.getCover_url(), productImageView);
        }

        if (!TextUtils.isEmpty(productBean.getProduct_name())) {
            productNamTextView.setText(productBean.getProduct_name());
        }

        if (!TextUtils.isEmpty(productBean.getCoin_num())) {
            coinTextView.setText(productBean.getCoin_num() + "学币");
        }
    }

    /**
     * Hides the keyboard, then builds a fresh picker on each call over the current three lists.
     */
    private void ShowPickerView() {// 弹出选择器

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " "
                        + options2Items.get(options1).get(option2)
                        + " "
                        + options3Items.get(options1).get(option2).get(options3);

                // The three indexes come from one selection, so they address the parallel lists in
                // step. For example, picks 0, 1, 2 give the first province, its second city and
                // that city's third area.
                province_id = options1Items.get(options1).getPickerViewText();
                city_id = options2Items.get(options1).get(option2);
                district_id = options3Items.get(options1).get(option2).get(options3);

                // Replacing the placeholder here is what lets the confirm check pass; black text
                // marks it as a real value.
                selectAddressEditText.setText(tx);
                selectAddressEditText.setTextColor(Color.BLACK);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Turns the asset into the three picker lists. It assigns options1Items but appends to
     * options2Items and options3Items, so it relies on running once, as initView does; a second
     * call would misalign the levels.
     */
    private void initJsonData() {
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String JsonData = getJsonDataUtil.getJson(this,"province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        options1Items = jsonBean;

        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c=0; c < jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null ||jsonBean.get(i).getCityList().get(c).getArea().size()==0){
                    City_AreaList.add("");
                }else {

                    for (int d=0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                // One area list per city, in the same order as CityList, so index c matches in
                // both levels.
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Sent after the loops even when parseData has already posted a failure and returned an
        // empty list.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Parses the asset text as a JSON array and maps each element to a JsonBean with Gson by
     * re-serializing it. On any error it prints the trace, posts MSG_LOAD_FAILED and returns the
     * beans parsed so far, possibly none, so the result is never null.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }
}
