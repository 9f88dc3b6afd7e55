/*
 * Builds fixed menu lists for the personal and home screens: each method creates a new ArrayList
 * and fills it with PersonalModuleBean entries of an int id, a Chinese label and a drawable loaded
 * through the given Context. Nothing is cached or shared between calls, so every call loads its
 * drawables again and returns its own list, which the caller may modify. Ids are not unique across
 * methods, and the same number can carry a different label in another list, so a click handler
 * must know which list an entry came from. Entries keep the order in which they are added here.
 */
package com.zallefen.fastin.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zallefen.fastin.R;
import com.zallefen.fastin.bean.PersonalModuleBean;

import java.util.ArrayList;
import java.util.List;

public class PersonalModuleUtils {

    //我要接单模块列表
    public static List<PersonalModuleBean> getWorkersModuleByOrder(Context mContext) {
        // Ids run 1, 2, 3, 5, 7. Id 7 (我的认证) is also the first entry of getOtherModuleByOrder,
        // while ids 1–3 and 5 mean other things in getWorkersHomeByOrder.
        List<PersonalModuleBean> mList = new ArrayList<>();
        mList.add(new PersonalModuleBean(1, "我的接单", ContextCompat.getDrawable(mContext,R.mipmap.ic_my_order)));
        mList.add(new PersonalModuleBean(2, "我的团队", ContextCompat.getDrawable(mContext,R.mipmap.ic_my_team)));
        mList.add(new PersonalModuleBean(3, "在线培训", ContextCompat.getDrawable(mContext,R.mipmap.ic_online_training)));
        mList.add(new PersonalModuleBean(5, "合同上传", ContextCompat.getDrawable(mContext,R.mipmap.ic_signed_contract_net)));
        mList.add(new PersonalModuleBean(7, "我的认证", ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_resume)));
        return mList;
    }

    //我的项目
    public static List<PersonalModuleBean> getProjectModuleByOrder(Context mContext) {
        List<PersonalModuleBean> mList = new ArrayList<>();
        // Ids 12 and 13 label 未开始项目 and 在建项目 here, whereas the A and Partner project lists use 12
        // for 在建项目 and 13 for 在保项目. The first two entries share one icon.
        mList.add(new PersonalModuleBean(12, "未开始项目", ContextCompat.getDrawable(mContext,R.mipmap.ic_project_under_construction)));
        mList.add(new PersonalModuleBean(13, "在建项目", ContextCompat.getDrawable(mContext,R.mipmap.ic_project_under_construction)));
        mList.add(new PersonalModuleBean(14, "在保项目", ContextCompat.getDrawable(mContext,R.mipmap.ic_insurance_program)));
        mList.add(new PersonalModuleBean(15, "待评价项目", ContextCompat.getDrawable(mContext,R.mipmap.ic_evaluation_good_normal)));
        return mList;
    }

    //我的
    public static List<PersonalModuleBean> getOtherModuleByOrder(Context mContext) {
        List<PersonalModuleBean> mList = new ArrayList<>();
        mList.add(new PersonalModuleBean(7, "我的认证", ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_resume)));
        mList.add(new PersonalModuleBean(8, "申请甲方", ContextCompat.getDrawable(mContext,R.mipmap.ic_apply_party_a)));
        mList.add(new PersonalModuleBean(9, "申请城市合伙人", ContextCompat.getDrawable(mContext,R.mipmap.ic_persomal_city_partner_entrance)));
        mList.add(new PersonalModuleBean(10, "客服反馈", ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_cusser)));
        mList.add(new PersonalModuleBean(11, "设置", ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_set)));
        return mList;
    }

    //fastin甲方配置
    public static List<PersonalModuleBean> getOtherModuleByFastIn(Context mContext) {
        // Yields ids 8–11, which is getOtherModuleByOrder without its leading id 7 entry.
        List<PersonalModuleBean> mList = new ArrayList<>();
        mList.add(new PersonalModuleBean(8, "申请甲方", ContextCompat.getDrawable(mContext,R.mipmap.ic_apply_party_a)));
        mList.add(new PersonalModuleBean(9, "申请城市合伙人", ContextCompat.getDrawable(mContext,R.mipmap.ic_persomal_city_partner_entrance)));
        mList.add(new PersonalModuleBean(10, "客服反馈", ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_cusser)));
        mList.add(new PersonalModuleBean(11, "设置", ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_set)));
        return mList;
    }

    //分角色首页数据
    public static List<PersonalModuleBean> getWorkersHomeByOrder(Context mContext, int roleID) {
        List<PersonalModuleBean> mList = new ArrayList<>();
        // Role ids of 4 or more get two publishing entries (ids 5 and 6), and anything lower,
        // including zero or negatives, gets the four ids 1–4. For example, roleID 4 yields a list
        // of size 2 and roleID 3 a list of size 4.
        if(roleID >= 4){
            mList.add(new PersonalModuleBean(5, "发布普通项目", ContextCompat.getDrawable(mContext,R.mipmap.ic_home_look_workers)));
            mList.add(new PersonalModuleBean(6, "发布安的快项目", ContextCompat.getDrawable(mContext,R.mipmap.ic_home_fastin)));
        }else{
            mList.add(new PersonalModuleBean(1, "我要装", ContextCompat.getDrawable(mContext,R.mipmap.ic_home_look_workers)));
            mList.add(new PersonalModuleBean(2, "我会装", ContextCompat.getDrawable(mContext,R.mipmap.ic_home_look_project)));
            mList.add(new PersonalModuleBean(3, "我会管", ContextCompat.getDrawable(mContext,R.mipmap.ic_home_team_manger)));
            mList.add(new PersonalModuleBean(4, "我会算", ContextCompat.getDrawable(mContext,R.mipmap.ic_home_calculate_bg)));
        }
        return mList;
    }
    //招工模块列表
    public static List<PersonalModuleBean> getWorkersModuleByOrderA(Context mContext) {
        List<PersonalModuleBean> mList = new ArrayList<>();
        // Three entries with ids 17, 18 and 19; the Partner list starts with these same three.
        mList.add(new PersonalModuleBean(17, "我的招工", ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_recruit_workers)));
        mList.add(new PersonalModuleBean(18, "招工联系", ContextCompat.getDrawable(mContext,R.mipmap.ic_recruit_phone)));
        mList.add(new PersonalModuleBean(19, "资质认证", ContextCompat.getDrawable(mContext,R.mipmap.ic_quality_a)));
        return mList;
    }
    //我的
    public static List<PersonalModuleBean> getOtherModuleByFastInA(Context mContext) {
        List<PersonalModuleBean> mList = new ArrayList<>();
        // Only ids 10 and 11, the last two entries of getOtherModuleByFastIn.
        mList.add(new PersonalModuleBean(10, "客服反馈", ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_cusser)));
        mList.add(new PersonalModuleBean(11, "设置", ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_set)));
        return mList;
    }
    //我的项目
    public static List<PersonalModuleBean> getProjectModuleByProjectA(Context mContext) {
        List<PersonalModuleBean> mList = new ArrayList<>();
        // Skips id 14 and has the same four entries as getProjectModuleByProjectPartner.
        mList.add(new PersonalModuleBean(12, "在建项目", ContextCompat.getDrawable(mContext,R.mipmap.ic_project_under_construction)));
        mList.add(new PersonalModuleBean(13, "在保项目", ContextCompat.getDrawable(mContext,R.mipmap.ic_insurance_program)));
        mList.add(new PersonalModuleBean(15, "已完成项目", ContextCompat.getDrawable(mContext,R.mipmap.completed_projects)));
        mList.add(new PersonalModuleBean(16, "项目评价", ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_project_evaluate_a)));
        return mList;
    }

    //合伙人模块列表
    public static List<PersonalModuleBean> getWorkersModuleByOrderPartner(Context mContext) {
        List<PersonalModuleBean> mList = new ArrayList<>();
        // Ids are not in ascending order (17, 18, 19, 5, 21, 22, 20), so a position in the list
        // cannot stand in for an id.
        mList.add(new PersonalModuleBean(17, "我的招工", ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_recruit_workers)));
        mList.add(new PersonalModuleBean(18, "招工联系", ContextCompat.getDrawable(mContext,R.mipmap.ic_recruit_phone)));
        mList.add(new PersonalModuleBean(19, "资质认证", ContextCompat.getDrawable(mContext,R.mipmap.ic_quality_a)));
        mList.add(new PersonalModuleBean(5, "合同上传", ContextCompat.getDrawable(mContext,R.mipmap.ic_signed_contract_net)));
        // Reuses the ic_insurance_program icon that the project lists use for 在保项目.
        mList.add(new PersonalModuleBean(21, "工人保险", ContextCompat.getDrawable(mContext,R.mipmap.ic_insurance_program)));
        mList.add(new PersonalModuleBean(22, "售后服务", ContextCompat.getDrawable(mContext,R.mipmap.ic_sale_panter)));
        mList.add(new PersonalModuleBean(20, "工人评分管理", ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_project_evaluate_a)));
        return mList;
    }

    //我的项目
    public static List<PersonalModuleBean> getProjectModuleByProjectPartner(Context mContext) {
        List<PersonalModuleBean> mList = new ArrayList<>();
        // Same ids, labels and icons as getProjectModuleByProjectA, so a change meant for both
        // must be made in both.
        mList.add(new PersonalModuleBean(12, "在建项目", ContextCompat.getDrawable(mContext,R.mipmap.ic_project_under_construction)));
        mList.add(new PersonalModuleBean(13, "在保项目", ContextCompat.getDrawable(mContext,R.mipmap.ic_insurance_program)));
        mList.add(new PersonalModuleBean(15, "已完成项目", ContextCompat.getDrawable(mContext,R.mipmap.completed_projects)));
        mList.add(new PersonalModuleBean(16, "项目评价", ContextCompat.getDrawable(mContext,R.mipmap.ic_personal_project_evaluate_a)));
        return mList;
    }
}
