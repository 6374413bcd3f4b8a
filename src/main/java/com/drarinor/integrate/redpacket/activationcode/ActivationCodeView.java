/*
 * Popup that lists the activation codes the player already holds and opens ReceiveCodeView for
 * redeeming more. Each show requests the list over HTTP and, on success, rebuilds the RecyclerView
 * adapter on the UI thread from EnvelopesRoleBean, using EmptyAdapter when the list is empty. The
 * redeem view is created once and reused, and its dismissal triggers the same local refresh, so
 * codes redeemed there appear here. Row clicks come back through OnActivationClick, where copy
 * puts the code on the clipboard.
 */
package com.drarinor.integrate.redpacket.activationcode;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.redpacket.bean.ActivationCodeBean;
import com.drarinor.integrate.redpacket.bean.EnvelopesRoleBean;
import com.drarinor.integrate.redpacket.common.HttpActions;
import com.drarinor.integrate.redpacket.common.RedPaketUtils;
import com.drarinor.integrate.redpacket.common.view.EnvBaseView;
import com.drarinor.integrate.util.LogUtil;
import com.drarinor.integrate.util.ResourceUtil;

import java.util.List;

/**
 * 激活码弹框
 */

public class ActivationCodeView extends EnvBaseView implements View.OnClickListener, OnActivationClick
{
    /**
     * Created lazily on the first redeem click and kept for later clicks, so its dismiss listener
     * is attached only once.
     */
    private ReceiveCodeView receiveCodeDlg;
    private RecyclerView recyclerView;

    public ActivationCodeView(Context context)
    {
        super(context);
    }

    @Override
    public void setChildView()
    {
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "cxy_activation_code"), null);
        recyclerView = (RecyclerView) view.findViewById(ResourceUtil.getId(mContext, "cxy_activation_recycle_view"));
        // 使用此选项可提高性能,此大小的更改不会影响视图的布局大小
        recyclerView.setHasFixedSize(true);
        // 使用线性布局管理器，也可以使用网格布局
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);


        // Both the redeem button and the back button route to onClick(View), which tells them
        // apart by id.
        int id = ResourceUtil.getId(mContext, "cxy_btn_activation_receive_code");
        view.findViewById(id).setOnClickListener(this);
        view.findViewById(ResourceUtil.getId(mContext, "cxy_activation_btn_back")).setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void show()
    {
        super.show();
        // The list is fetched on every show, after super.show, so the popup appears first and
        // fills in when the response arrives.
        requestActivationCode();
    }

    private void requestActivationCode()
    {
        HttpActions.activationCodeList(new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String response)
            {
                // The response text is not read; refreshData takes the list from
                // EnvelopesRoleBean, and it runs through the SDK context's runOnUiThread because
                // it replaces the adapter.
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
                LogUtil.e(err);
                RedPaketUtils.toast(SDKCXY.getInstance().getContext(), err);
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData()
    {
        // 填充ActivationAdapter
        List<ActivationCodeBean> activationCodeBeanList = EnvelopesRoleBean.getInstance()
                .getReceivedActivationCodeBeanList();
        // An empty list gets the one-row placeholder adapter, so the popup shows a message instead
        // of a blank list.
        if (activationCodeBeanList.isEmpty())
        {
            // 设置一个默认界面
            EmptyAdapter emptyAdapter = new EmptyAdapter();
            recyclerView.setAdapter(emptyAdapter);
        }
        else
        {
            // A new adapter is created on each refresh, with this view as its click listener;
            // onClick(ActivationClickType, int) looks the row up again from EnvelopesRoleBean by
            // position.
            ActivationAdapter activationAdapter = new ActivationAdapter(mContext, activationCodeBeanList);
            activationAdapter.setOnClick(this);
            recyclerView.setAdapter(activationAdapter);
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == ResourceUtil.getId(mContext, "cxy_btn_activation_receive_code"))
        {
            if (receiveCodeDlg == null)
            {
                receiveCodeDlg = new ReceiveCodeView(mContext);
                receiveCodeDlg.setOnDismissListener(onDismissListener);
            }

            // Prevents a second show when the button is pressed while the redeem view is already
            // open.
            if (!receiveCodeDlg.isShowing())
            {
                // 打开兑换界面
                receiveCodeDlg.show();
            }
        }
        if (view.getId() == ResourceUtil.getId(mContext, "cxy_activation_btn_back"))
        {
            // 关闭窗口
            dismiss();
        }
    }

    /**
     * When the redeem view closes, this refreshes from EnvelopesRoleBean without sending a new
     * request.
     */
    private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss()
        {
            // ReceiveCodeView关闭时需要做的事情
            refreshData();
        }
    };

    @Override
    public void onClick(ActivationClickType clickType, int position)
    {
        final ActivationCodeBean codeBean;
        switch (clickType)
        {
            case TYPE_COPY:
                // Copy reads the code at the reported position, parses its text into a Uri and
                // hands that to RedPaketUtils.copyToClip.
                codeBean = EnvelopesRoleBean.getInstance().getReceivedActivationCodeBeanList().get(position);
                String str = codeBean.getCode();
                Uri uri = Uri.parse(str);
                RedPaketUtils.copyToClip(mContext, uri);
                LogUtil.d("复制到剪切版");
                break;
            // Only copy and more are handled, and more only logs because the adapter has already
            // expanded the text; any other type falls through the switch with no effect.
            case TYPE_MORE:
                LogUtil.d("显示更多奖励");
                break;
        }
    }
}
