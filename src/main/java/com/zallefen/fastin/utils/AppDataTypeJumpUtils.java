/*
 * Routes a tapped home-screen module to its screen. The module bean's integer type picks an
 * Activity, and for some types an extra in the Intent or a check on the user's role decides what
 * opens. Both static entry points first drop types of zero or below. They then consult
 * OnclickUtils.isFastClick2 and return early when it reports false. handleHomeDataJump runs two
 * switch statements in turn over the same type, and their case values do not overlap, so one call
 * starts at most one Activity. itemHomeDataJump applies the same guards and reads the type but
 * opens no screen.
 */
package com.zallefen.fastin.utils;

import android.content.Context;
import android.content.Intent;

import com.zallefen.fastin.activity.firstparty.FirstPartyCertificationActivity;
import com.zallefen.fastin.activity.personal.FeedBackActivity;
import com.zallefen.fastin.activity.personal.InsuranceWorkerActivity;
import com.zallefen.fastin.activity.personal.PersonalIdentityAuthTwoActivity;
import com.zallefen.fastin.activity.personal.PersonalOnlineTrianListActivity;
import com.zallefen.fastin.activity.personal.PersonalOrderListActivity;
import com.zallefen.fastin.activity.personal.PersonalPlatformListActivity;
import com.zallefen.fastin.activity.personal.PersonalProjectListActivity;
import com.zallefen.fastin.activity.personal.PersonalReleaseListActivity;
import com.zallefen.fastin.activity.personal.PersonalSettingActivity;
import com.zallefen.fastin.activity.personal.ResumeModifyActivity;
import com.zallefen.fastin.activity.personal.SignedContractListActivity;
import com.zallefen.fastin.activity.project.PersonalEvaluateListActivity;
import com.zallefen.fastin.activity.project.PersonalFeebackListActivity;
import com.zallefen.fastin.activity.project.ProjectContactRecordActivity;
import com.zallefen.fastin.activity.team.MyTeamListActivity;
import com.zallefen.fastin.bean.PersonalModuleBean;
import com.zallefen.fastin.bean.UserInfoBean;

/**
 * Holds no state: every method is static and starts screens through the Context the caller passes
 * in.
 */
public class AppDataTypeJumpUtils {


    /**
     * 首页模块点击事件
     */
    public static void handleHomeDataJump(Context mContext, PersonalModuleBean data, UserInfoBean userInfoBean) {
        // A type of zero or below has no destination, so nothing opens and the click check below
        // is never consulted.
        if (data.getType() <= 0) {
            return;
        }
        // When isFastClick2 returns false the tap is ignored and no screen starts.
        if (!OnclickUtils.isFastClick2()) {
            return;
        }
        // This first switch covers account and profile modules. A type it does not match falls
        // through to the second switch, which covers order, project and record lists.
        switch (data.getType()) {
            case 3://   在线培训
                mContext.startActivity(new Intent(mContext, PersonalOnlineTrianListActivity.class));
                break;
            case 4://  实名认证
                mContext.startActivity(new Intent(mContext, PersonalIdentityAuthTwoActivity.class));
                break;
            case 5://  我的合同
                mContext.startActivity(new Intent(mContext, SignedContractListActivity.class));
                break;
            case 6://  添加简历
                mContext.startActivity(new Intent(mContext, ResumeModifyActivity.class));
                break;
            case 7://  平台认证
                mContext.startActivity(new Intent(mContext, PersonalPlatformListActivity.class));
                break;
            case 8://  平台主:发包
                // A role id below 2 is sent to real-name verification first, for example roleId 1
                // shows the toast, opens PersonalIdentityAuthTwoActivity and returns. With a null
                // userInfoBean both checks are skipped and the certification screen opens
                // directly.
                if (userInfoBean != null && userInfoBean.getRoleId() < 2) {
                    ToastShowImg.showText(mContext, "请先实名认证!");
                    mContext.startActivity(new Intent(mContext, PersonalIdentityAuthTwoActivity.class));
                    return;
                }
                // Role 2 with workerPlatformProof equal to 0 only shows a waiting message and
                // opens nothing. Any other proof value, or a role above 2, reaches the
                // certification screen.
                if (userInfoBean != null && userInfoBean.getRoleId() == 2 && userInfoBean.getWorkerPlatformProof() == 0) {
                    ToastShowImg.showText(mContext, "有平台证明审核中，请耐心等待。");
                    return;
                }
                mContext.startActivity(new Intent(mContext, FirstPartyCertificationActivity.class));
                break;
            case 9://  平台主合作
                // Repeats the two role checks from case 8, with the same toasts and early returns.
                if (userInfoBean != null && userInfoBean.getRoleId() < 2) {
                    ToastShowImg.showText(mContext, "请先实名认证!");
                    mContext.startActivity(new Intent(mContext, PersonalIdentityAuthTwoActivity.class));
                    return;
                }
                if (userInfoBean != null && userInfoBean.getRoleId() == 2 && userInfoBean.getWorkerPlatformProof() == 0) {
                    ToastShowImg.showText(mContext, "有平台证明审核中，请耐心等待。");
                    return;
                }
                Intent orderIntent9 = new Intent(mContext, FirstPartyCertificationActivity.class);
                // The isPartner extra set to true is the only difference from the Intent that case
                // 8 builds.
                orderIntent9.putExtra("isPartner", true);
                mContext.startActivity(orderIntent9);
                break;
            case 2://  我的团队
                mContext.startActivity(new Intent(mContext, MyTeamListActivity.class));
                break;
            case 10://  意见反馈
                mContext.startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case 11://  系统设置
                mContext.startActivity(new Intent(mContext, PersonalSettingActivity.class));
                break;

        }
        // Cases 8 and 9 never get here because they return early. Every other type that passed the
        // guards does reach this switch, but none of its values repeat one from the first switch,
        // so nothing is started twice.
        switch (data.getType()) {
            case 1://     我的接单
                mContext.startActivity(new Intent(mContext, PersonalOrderListActivity.class));
                break;
            case 22://     反馈列表
                Intent orderIntent2 = new Intent(mContext, PersonalFeebackListActivity.class);
                // Type 22 opens the feedback list with tab_index 0.
                orderIntent2.putExtra("tab_index", 0);
                mContext.startActivity(orderIntent2);
                break;
            case 12://     进行中
                // The tab_index extra for PersonalProjectListActivity maps type 12 to 1, 13 to 2,
                // 15 to 3 and 14 to 4. Types 14 and 15 are therefore swapped relative to tab
                // order.
                Intent orderIntent3 = new Intent(mContext, PersonalProjectListActivity.class);
                orderIntent3.putExtra("tab_index", 1);
                mContext.startActivity(orderIntent3);
                break;
            case 13://     已完工
                Intent orderIntent4 = new Intent(mContext, PersonalProjectListActivity.class);
                orderIntent4.putExtra("tab_index", 2);
                mContext.startActivity(orderIntent4);
                break;
            case 15://     待评价
                Intent orderIntent5 = new Intent(mContext, PersonalProjectListActivity.class);
                orderIntent5.putExtra("tab_index", 3);
                mContext.startActivity(orderIntent5);
                break;
            case 14://     已结算
                Intent orderIntent6 = new Intent(mContext, PersonalProjectListActivity.class);
                orderIntent6.putExtra("tab_index", 4);
                mContext.startActivity(orderIntent6);
                break;
            case 16://     评价
                Intent orderIntent16 = new Intent(mContext, PersonalEvaluateListActivity.class);
                mContext.startActivity(orderIntent16);
                break;
            case 17://     发包
                Intent orderIntent17 = new Intent(mContext, PersonalReleaseListActivity.class);
                mContext.startActivity(orderIntent17);
                break;
            case 18://     项目电话记录
                mContext.startActivity(new Intent(mContext, ProjectContactRecordActivity.class));
                break;
            case 19://     平台证明
                Intent orderIntent19 = new Intent(mContext, FirstPartyCertificationActivity.class);
                // Type 19 opens the same certification screen as cases 8 and 9, but with the extra
                // type set to 1 and without any role check.
                orderIntent19.putExtra("type", 1);
                mContext.startActivity(orderIntent19);
                break;
            case 20://     雇主评价
                Intent orderIntent20 = new Intent(mContext, PersonalEvaluateListActivity.class);
                // Type 20 opens the same evaluation list as type 16, adding only the extra type
                // set to 1.
                orderIntent20.putExtra("type", 1);
                mContext.startActivity(orderIntent20);
                break;
            case 21://    保费清单
                mContext.startActivity(new Intent(mContext, InsuranceWorkerActivity.class));
                break;
        }
    }

    /**
     * 首页模块点击事件
     */
    public static void itemHomeDataJump(Context mContext, PersonalModuleBean data, UserInfoBean userInfoBean) {
        // Applies the same two guards as handleHomeDataJump, in the same order.
        if (data.getType() <= 0) {
            return;
        }
        if (!OnclickUtils.isFastClick2()) {
            return;
        }
        data.getType();
    }


}
