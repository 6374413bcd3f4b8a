/*
 * Redeem popup that shows redeemable activation codes in a two-column grid, with the rule text as
 * a full-width footer. Each show, and each list reload after a successful redemption, rebuilds a
 * ReceiveCodeAdapter from the balance, redeemable list and rule held in EnvelopesRoleBean. A
 * redeem click records the row position and opens a confirmation dialog, and confirming sends the
 * redemption request. On success, the locally stored balance is lowered by the code's price and
 * the list is reloaded over HTTP.
 */
package com.drarinor.integrate.redpacket.activationcode;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.redpacket.bean.ActivationCodeBean;
import com.drarinor.integrate.redpacket.bean.EnvelopesRoleBean;
import com.drarinor.integrate.redpacket.common.HttpActions;
import com.drarinor.integrate.redpacket.common.RedPaketUtils;
import com.drarinor.integrate.redpacket.common.dlg.EnvTipsDlg;
import com.drarinor.gamecenter.sdk.envelopes.dlg.OnDialogClickListener;
import com.drarinor.integrate.redpacket.common.view.EnvBaseView;
import com.drarinor.integrate.redpacket.dlg.EnvDlgFactory;
import com.drarinor.integrate.util.LogUtil;
import com.drarinor.integrate.util.ResourceUtil;

import java.util.List;

/**
 * 激活码兑换界面
 */

public class ReceiveCodeView extends EnvBaseView implements View.OnClickListener, OnActivationClick
{
    private EnvTipsDlg               confirmDlg;
    private RecyclerView             recyclerView;
    private GridLayoutManager        gridLayoutManager;
    private RelativeLayout           relativeLayout;
    /**
     * The list the current adapter was built from; positions reported by the adapter index into
     * it, and it is replaced only together with the adapter in refreshData.
     */
    private List<ActivationCodeBean> beanList;
    // 用于兑换的激活码
    private int                      mPosition = -1;

    public ReceiveCodeView(Context context)
    {
        super(context);
    }

    @Override
    public void setChildView()
    {
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "cxy_activation_code_receive"), null);
        ImageButton btnBack = (ImageButton) view.findViewById(ResourceUtil.getId(mContext, "cxy_activation_btn_back"));
        btnBack.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(ResourceUtil.getId(mContext,
            "cxy_activation_recycle_view_receive"));
        // 使用此选项可提高性能,此大小的更改不会影响视图的布局大小
        recyclerView.setHasFixedSize(true);
        // 使用网格布局管理器
        gridLayoutManager = new GridLayoutManager(mContext, 2);
        // Two columns; refreshData installs a span lookup that stretches the footer across both.
        recyclerView.setLayoutManager(gridLayoutManager);

        // Anchor used when showing the confirmation dialog.
        relativeLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(mContext, "cxy_activation_rl"));

        setContentView(view);
    }

    @Override
    public void show()
    {
        super.show();
        // Data is read from EnvelopesRoleBean as it stands at show time; no request is made here.
        refreshData();
    }

    private void refreshData()
    {
        int moneyFu = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money();
        // 课兑换激活码列表
        beanList = EnvelopesRoleBean.getInstance().getCanReceiveActivationCodeBeanList();
        // 激活码兑换规则
        String rule = EnvelopesRoleBean.getInstance().getEnvConfigBean().getActivationRule();
        // A fresh adapter each time, so its balance snapshot and its enabled buttons follow the
        // balance just read.
        final ReceiveCodeAdapter receiveCodeAdapter = new ReceiveCodeAdapter(mContext, beanList, moneyFu, rule);
        receiveCodeAdapter.setOnActivationClick(this);
        // 控制跨度
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // The footer takes every span (2) and content rows take 1, so 3 codes lay out as a
                // row of 2, a row of 1, and then the rule on its own row.
                return receiveCodeAdapter.isBottomView(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setAdapter(receiveCodeAdapter);
    }

    @Override
    public void onClick(View view)
    {
        // Only the back button registers this listener, so any click here closes the popup.
        dismiss();
    }

    @Override
    public void onClick(ActivationClickType clickType, int position)
    {
        switch (clickType)
        {
            case TYPE_RECEIVE:
                // The position is kept for requestReceive, which runs later when the dialog is
                // confirmed; the dialog is given the price in yuan.
                mPosition = position;
                showConfirmDlg(beanList.get(position).getMoneyYuan());
                break;
            // More only logs because the adapter expands the text itself; copy is not handled in
            // this view.
            case TYPE_MORE:
                LogUtil.d("点击展开");
                break;
        }
    }

    private void showConfirmDlg(String moneyYuan)
    {
        confirmDlg = EnvDlgFactory.showReceiveConfirmDlg(mContext, moneyYuan, new OnDialogClickListener() {
            @Override
            public void onClick(PopupWindow window)
            {
                // 点击确定,执行网络请求
                requestReceive();
            }
        });
        // confirmDlg is replaced by whatever the factory returns on each call, and it is shown at
        // relativeLayout only if it is not already showing.
        if (!confirmDlg.isShowing())
        {
            confirmDlg.show(relativeLayout);
        }
    }

    private void requestReceive()
    {
        //## 请求接口兑换激活码
        LogUtil.d("请求接口兑换激活码");
        // With no recorded position, the request is sent with code id 0.
        int codeId = 0;
        if (mPosition != -1)
        {
            codeId = beanList.get(mPosition).getId();
        }
        HttpActions.receiveActivationCode(codeId, new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String response)
            {
                SDKCXY.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        RedPaketUtils.toast(SDKCXY.getInstance().getContext(), "兑换成功");
                        // The local balance is reduced by the redeemed code's price before the
                        // list is reloaded, so 500 minus 200 leaves 300. At this point beanList
                        // still holds the list the position came from, because only refreshData
                        // replaces it.
                        if (mPosition != -1)
                        {
                            // 刷新本地富贵值
                            int moneyFu = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money();
                            int codeMoney = beanList.get(mPosition).getMoney();
                            moneyFu = moneyFu - codeMoney;
                            EnvelopesRoleBean.getInstance().getEnvConfigBean().setUser_money(moneyFu);
                        }
                        // Reloads the list from the server; its success calls refreshData, which
                        // builds a new adapter with the reduced balance.
                        requestActivationCode();
                    }
                });
            }

            @Override
            public void onFailed(String err)
            {
                // On failure only a toast is shown, and the balance and list stay as they were.
                RedPaketUtils.toast(SDKCXY.getInstance().getContext(), err);
            }
        });

    }

    /**
     * 激活码列表请求
     */
    private void requestActivationCode()
    {
        // Same list request as ActivationCodeView; the response is not read here either, since
        // refreshData reads EnvelopesRoleBean.
        HttpActions.activationCodeList(new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String response)
            {
                SDKCXY.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        refreshData();
                    }
                });
            }

            @Override
            public void onFailed(String err)
            {
                RedPaketUtils.toast(SDKCXY.getInstance().getContext(), err);
            }
        });
    }
}
