/*
 * Lets the user pick one of three roles and continue to the matching certification screen. The
 * inline comment on type names them: 0 worker, 1 party A, 2 partner. A tap on a tile records the
 * choice in type and in the three flags, then calls updateView, which restyles all three tiles
 * from those flags. The confirm button reads only type to decide which activity to start and what
 * extra to pass. The view fields are filled by IdChoiceActivity_ViewBinding during
 * ButterKnife.bind in onCreate.
 */
package com.zallefen.fastin.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zallefen.fastin.R;
import com.zallefen.fastin.activity.firstparty.FirstPartyCertificationActivity;
import com.zallefen.fastin.base.BaseActivity;
import com.zallefen.fastin.bean.UserInfoBean;
import com.zallefen.fastin.utils.OnclickUtils;
import com.zallefen.fastin.utils.SpUtil;
import com.zallefen.fastin.utils.StatusBarUtil;

public class IdChoiceActivity extends BaseActivity {


    /**
     * The three RelativeLayout tiles are the click targets; the image and text views below them
     * are what updateView restyles for each tile.
     */
    @BindView(R.id.layout_idch_workers)
    RelativeLayout layoutWorkers;
    @BindView(R.id.layout_idch_party_a)
    RelativeLayout layoutPartyA;
    @BindView(R.id.layout_idch_panter)
    RelativeLayout layoutPanter;
    @BindView(R.id.iv_idch_workers_bg)
    ImageView ivWorkersBg;
    @BindView(R.id.iv_idch_workers_icon)
    ImageView ivWorkersIcon;
    @BindView(R.id.tv_idch_workers)
    TextView tvWorkers;
    @BindView(R.id.iv_idch_party_a_bg)
    ImageView ivPartyABg;
    @BindView(R.id.iv_idch_party_a_icon)
    ImageView ivPartyAIcon;
    @BindView(R.id.tv_idch_party_a)
    TextView tvPartyA;
    @BindView(R.id.iv_idch_panter_bg)
    ImageView ivPanterBg;
    @BindView(R.id.iv_idch_panter_icon)
    ImageView ivPanterIcon;
    @BindView(R.id.tv_idch_panter)
    TextView tvPanter;

    UserInfoBean userInfoBean;
    /**
     * type drives the confirm branch, while the three flags drive updateView. Each selection case
     * in onViewClicked sets all four together, so exactly one flag is true and it matches type.
     * The starting state is 0 with isWorkers true.
     */
    int type=0;//0 工人 1 甲方 2合伙人
    boolean isWorkers=true;
    boolean isPanter=false;
    boolean isPartyA=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_choice);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        initView();
        initData();
    }

    public void initView() {}

    /**
     * Loads the stored user through SpUtil into userInfoBean; onCreate calls it after the views
     * are bound.
     */
    public void initData() {
        userInfoBean= SpUtil.getUser(this);
    }


    @OnClick({R.id.layout_idch_party_a,R.id.layout_idch_panter,R.id.layout_idch_workers,R.id.tv_confirm})
    public void onViewClicked (View view){
        // Clicks that OnclickUtils.isFastClick2 rejects are dropped before the switch, on top of
        // the debouncing the binding's listeners already apply.
        if (!OnclickUtils.isFastClick2()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_idch_workers:
                // Tapping the tile that is already selected returns without redrawing. Otherwise
                // type and the flags are switched and all three tiles are restyled; the same
                // pattern repeats for the other two tiles.
                if(type==0)
                    return;
                type=0;
                isPanter=false;
                isPartyA=false;
                isWorkers=true;
                updateView();
                break;
            case R.id.layout_idch_party_a:
                if(type==1)
                    return;
                type=1;
                isPanter=false;
                isPartyA=true;
                isWorkers=false;
                updateView();
                break;
            case R.id.layout_idch_panter:
                if(type==2)
                    return;
                type=2;
                isPanter=true;
                isPartyA=false;
                isWorkers=false;
                updateView();
                break;
            // Confirm routes by type. 0 opens PersonalIdentityAuthTwoActivity. 1 and 2 both open
            // FirstPartyCertificationActivity and differ only in the isPartner extra: false for 1,
            // true for 2. No finish call is made, so this screen stays beneath the new one.
            case R.id.tv_confirm:
                if(type==0){
                    startActivity(new Intent(IdChoiceActivity.this, PersonalIdentityAuthTwoActivity.class));
                }else if(type==1){
                    Intent orderIntent9=new Intent(IdChoiceActivity.this, FirstPartyCertificationActivity.class);
                    orderIntent9.putExtra("isPartner",false);
                    startActivity(orderIntent9);
                }else if(type==2){
                    Intent orderIntent9=new Intent(IdChoiceActivity.this, FirstPartyCertificationActivity.class);
                    orderIntent9.putExtra("isPartner",true);
                    startActivity(orderIntent9);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restyles every tile from its own flag, not only the changed one, so the old selection is
     * dimmed in the same pass. Example: going from type 0 to 2, the workers tile gets the bdbdbd
     * background, its normal icon and alpha 0.4, and the partner tile gets the 42d0e5 set at alpha
     * 1.
     */
    public void updateView(){
        if(isWorkers){
            ivWorkersBg.setImageDrawable(ContextCompat.getDrawable(IdChoiceActivity.this, R.drawable.shape_42d0e5_10));
            ivWorkersIcon.setImageDrawable(ContextCompat.getDrawable(IdChoiceActivity.this, R.mipmap.ic_id_choice_worker_select));
            tvWorkers.setTextColor(ContextCompat.getColor(IdChoiceActivity.this, R.color.color_42d0e5));
            // Alpha is set back to 1 here because the else branch lowers it to 0.4. Without this,
            // a tile selected again after being dimmed would stay faded.
            ivWorkersBg.setAlpha(1);
        }else{
            ivWorkersBg.setAlpha(0.4f);
            ivWorkersBg.setImageDrawable(ContextCompat.getDrawable(IdChoiceActivity.this, R.drawable.shape_bdbdbd_10));
            ivWorkersIcon.setImageDrawable(ContextCompat.getDrawable(IdChoiceActivity.this, R.mipmap.ic_id_choice_worker_normal));
            tvWorkers.setTextColor(ContextCompat.getColor(IdChoiceActivity.this, R.color.color_bdbdbd));
        }
        if(isPartyA){
            ivPartyABg.setImageDrawable(ContextCompat.getDrawable(IdChoiceActivity.this, R.drawable.shape_42d0e5_10));
            ivPartyAIcon.setImageDrawable(ContextCompat.getDrawable(IdChoiceActivity.this, R.mipmap.ic_id_choice_party_a_select));
            tvPartyA.setTextColor(ContextCompat.getColor(IdChoiceActivity.this, R.color.color_42d0e5));
            ivPartyABg.setAlpha(1);
        }else{
            ivPartyABg.setAlpha(0.4f);
            ivPartyABg.setImageDrawable(ContextCompat.getDrawable(IdChoiceActivity.this, R.drawable.shape_bdbdbd_10));
            ivPartyAIcon.setImageDrawable(ContextCompat.getDrawable(IdChoiceActivity.this, R.mipmap.ic_id_choice_party_a_normal));
            tvPartyA.setTextColor(ContextCompat.getColor(IdChoiceActivity.this, R.color.color_bdbdbd));
        }
        if(isPanter){
            ivPanterBg.setImageDrawable(ContextCompat.getDrawable(IdChoiceActivity.this, R.drawable.shape_42d0e5_10));
            ivPanterIcon.setImageDrawable(ContextCompat.getDrawable(IdChoiceActivity.this, R.mipmap.ic_id_choice_partner_select));
            tvPanter.setTextColor(ContextCompat.getColor(IdChoiceActivity.this, R.color.color_42d0e5));
            ivPanterBg.setAlpha(1);
        }else{
            ivPanterBg.setAlpha(0.4f);
            ivPanterBg.setImageDrawable(ContextCompat.getDrawable(IdChoiceActivity.this, R.drawable.shape_bdbdbd_10));
            ivPanterIcon.setImageDrawable(ContextCompat.getDrawable(IdChoiceActivity.this, R.mipmap.ic_id_choice_partner_normal));
            tvPanter.setTextColor(ContextCompat.getColor(IdChoiceActivity.this, R.color.color_bdbdbd));
        }
    }
}
