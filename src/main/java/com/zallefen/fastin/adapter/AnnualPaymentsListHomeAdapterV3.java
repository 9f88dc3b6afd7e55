/*
 * Binds payment-statistics rows: each row shows the item's name, creation time and a price
 * prefixed with "+", plus one project name shared by every row. The shared name lives in a field,
 * so callers set it through setNewData(data, projectName), which stores it before handing the list
 * to the base adapter.
 */
package com.zallefen.fastin.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.PersonalStatisticsModel;
import com.zallefen.fastin.utils.SystemUtils;

import java.util.List;

public class AnnualPaymentsListHomeAdapterV3 extends BaseQuickAdapter<PersonalStatisticsModel, BaseViewHolder> {


     String projectName;


    public AnnualPaymentsListHomeAdapterV3(int layoutResId, List<PersonalStatisticsModel> data) {
        super(layoutResId, data);

    }

    /**
     * The name is assigned before super.setNewData because that call triggers the rebind; in the
     * other order, rows would redraw with the previous name. Until this overload is called,
     * projectName stays null.
     */
    public void setNewData(List<PersonalStatisticsModel> data, String projectName) {
        this.projectName=projectName;
        super.setNewData(data);
    }


    @Override
    protected void convert(BaseViewHolder helper, PersonalStatisticsModel item) {
        if (item == null) {
            return;
        }
        TextView tv_type = helper.getView(R.id.tv_type);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_name = helper.getView(R.id.tv_name);



        tv_type.setText(item.getName());
        tv_date.setText(item.getCreateTime());
        // Whatever SystemUtils.getPrice returns for the total gets a leading "+", e.g. a result of
        // "20.00" shows as "+20.00".
        tv_money.setText("+"+ SystemUtils.getPrice(item.getAllprice()));
        tv_name.setText(projectName);
    }


}
